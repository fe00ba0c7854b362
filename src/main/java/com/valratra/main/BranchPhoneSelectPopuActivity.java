/*
 * Popup that offers one button per phone number of a BranchLocation passed as the "branchlocation"
 * extra, each wired to CallPhoneClickListener, plus a cancel button. Without that extra it closes
 * at once.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valratra.bean.BranchLocation;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.StringUtils;

import java.util.ArrayList;

public class BranchPhoneSelectPopuActivity extends BaseActivity {

	private Button cancelButton;
	private ViewGroup buttonLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_phone_menu_layout);
		getTitleBar().setVisibility(View.GONE);
		buttonLayout = (ViewGroup) findViewById(R.id.btn_layout);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new BranchSelectCloseListener(this));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("branchlocation")) {
			BranchLocation branchLocation = (BranchLocation) bundle
					.getSerializable("branchlocation");
			ArrayList<String> phones = new ArrayList<String>();
			// Mobile numbers come first, then the landline field, and StringUtils.splitPhones
			// splits each into separate numbers.
			phones.addAll(StringUtils.splitPhones(branchLocation
					.getMobilePhone()));
			phones.addAll(StringUtils.splitPhones(branchLocation.getPhone()));
			if (phones.isEmpty()) {
				// With no numbers, the cancel button's text is replaced with no_branch_phone, and
				// no phone buttons are added.
				cancelButton.setText(getString(R.string.no_branch_phone));
			}
			for (int i = 0; i < phones.size(); i++) {
				View child = mInflater.inflate(R.layout.include_btn, null);
				Button phoneButton = (Button) child.findViewById(R.id.btn_phone);
				phoneButton.setText(phones.get(i));
				phoneButton.setOnClickListener(new CallPhoneClickListener(this,phoneButton));
				buttonLayout.addView(child);
			}
		} else {
			finish();
		}
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no button takes reach this method and close the popup.
		finish();
		return true;
	}
}
