/*
 * Builds a courier order form from a phone number, a sender address and an optional receiver
 * address, then posts it for the courier passed in the launching intent. The sender address is
 * prefilled from cache. Either address can also be picked in another activity, which answers
 * through onActivityResult with request code 1006. Either send button runs checkAndSend, which
 * validates the input before sendOrder shows progress and hands the request and a
 * SendOrderCallback to RequestHelper.
 */
package com.valratra.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.bean.AddFrequentAddr;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.SendOrderRequest;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CacheManager;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;

import java.util.List;

public class MakeOrderActivity extends BaseActivity implements View.OnClickListener {
	AbTitleBar titleBar;
	private CourierLocation courier;
	//输入框
	EditText senderAddrEdit, receiverAddrEdit, phoneEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_make_courier_order);
		titleBar = getTitleBar();
		titleBar.setTitleText(getString(R.string.send_order_title));
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);

		// The courier must arrive as the "courier" extra, because sendOrder reads its fields
		// without a null check.
		courier = (CourierLocation) getIntent().getSerializableExtra("courier");

		initViews();

	}

	private void initViews(){
		MakeOrderEditorListener listener;

		phoneEdit = (EditText)findViewById(R.id.my_phone);
		senderAddrEdit =  (EditText)findViewById(R.id.my_sender_adder);
		receiverAddrEdit =  (EditText)findViewById(R.id.my_receiver_adder);
		senderAddrEdit.setOnClickListener(this);
		receiverAddrEdit.setOnClickListener(this);
		findViewById(R.id.m_send_btn).setOnClickListener(this);
		findViewById(R.id.m_receive_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);

		// The field first gets the current user id and is then overwritten by the device phone
		// number when that is non-empty; each time the cursor is moved to the end of the text.
		phoneEdit.setText(EkdApplication.getCurrentUserId());
		phoneEdit.setSelection(EkdApplication.getCurrentUserId().length());
		String nativePhoneNumber = EkdApplication.getNativePhoneNumber();
		if(!TextUtils.isEmpty(nativePhoneNumber)){
			phoneEdit.setText(nativePhoneNumber);
			phoneEdit.setSelection(nativePhoneNumber.length());
		}
		listener = new MakeOrderEditorListener(this);
		phoneEdit.setOnEditorActionListener(listener);

		// A cached default sender address wins; only when it is absent is the list cached under
		// the MD5 of "send_addr_cache_" plus the uuid read, and its first item's content is cast
		// to AddFrequentAddr.
		Object locAddress = CacheManager.getInstance(activity)
				.getString("def_sendaddr");
		if (locAddress != null) {
			String address = (String) locAddress;
			senderAddrEdit.setText(address);
		} else {
			Object lstObject = CacheManager.getInstance(activity)
					.getObject(
							AbMd5.MD5("send_addr_cache_"
									+ EkdApplication.getUuid()));
			if (lstObject != null) {
				List<ContentItem> lstData = (List<ContentItem>) lstObject;
				if (lstData != null && !lstData.isEmpty()) {
					AddFrequentAddr data = (AddFrequentAddr) lstData.get(0)
							.getContent();
					String senderAddr = data.addrContent;
					senderAddrEdit.setText(senderAddr);
				}
			}

		}
	}

	//添加发送按钮
	public void addSendButton() {
		titleBar.clearRightView();
		TextView editButton = new TextView(activity);
		editButton.setBackgroundResource(R.drawable.button_selector_send);
		// Id 1007 is matched in onClick and leads to the same checkAndSend path as send_btn.
		final int id = 1007;
		editButton.setId(id);
		editButton.setGravity(Gravity.CENTER);
		editButton.setTextSize(18);
		editButton.setTextColor(getResources().getColor(R.color.white));
		titleBar.addRightView(editButton);

		editButton.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v){
		switch(v.getId()){
		case R.id.send_btn:
		case 1007:
			checkAndSend();
			break;
		case R.id.my_sender_adder:
		case R.id.m_send_btn:
			// Both pickers share request code 1006, so onActivityResult tells the two results
			// apart by result code alone.
			CommonUtils.startActivityForResult(activity,
					SenderAddrActivity.class,
					1006, null, false);
			break;
		case R.id.my_receiver_adder:
		case R.id.m_receive_btn:
			CommonUtils.startActivityForResult(activity,
					ReceiverAddrActivity.class,
					1006, null, false);
			break;
		default:
			break;
		}
	}

	//检查并且发送
	final void checkAndSend(){
		String phone = phoneEdit.getText().toString().trim();
		// Validation stops at the first failure with a toast; the receiver address is neither
		// trimmed nor required here, because sendOrder fills in a placeholder.
		if(phone == null || !CommonUtils.isValidPhoneNumber(phone)){
			AbToastUtil.showToast(context, getString(R.string.tip_show_number));
			return;
		}

		String senderAddr = senderAddrEdit.getText().toString().trim();
		if (TextUtils.isEmpty(senderAddr)) {
			AbToastUtil.showToast(context, getString(R.string.input_send_addr_msg));
			return;
		}
		String receiverAddr = receiverAddrEdit.getText().toString();

		sendOrder(phone, senderAddr, receiverAddr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{

			if(requestCode == 1006){
				//1 发件地址  0收件地址
				if(resultCode == 1){
					AddFrequentAddr bean = (AddFrequentAddr) data.getExtras().getSerializable("addr");
					senderAddrEdit.setText(bean.addrContent);
				}else{
					AddFrequentAddr bean = (AddFrequentAddr) data.getExtras().getSerializable("addr");
					receiverAddrEdit.setText(bean.addrContent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	//发送快递员订单
	public void sendOrder(String phone, String sendAddr, String receiverAddr){

		if(TextUtils.isEmpty(receiverAddr)){
			// An empty receiver address is replaced by a fixed placeholder text, so the request
			// never carries an empty receiver.
			receiverAddr="暂无";
		}

		showProgress(getString(R.string.loading));

		// The request combines the courier's UUID, id, name, company and branch with the phone and
		// both addresses; the sender address is also handed to the callback.
		RequestHelper.postWithParams(new SendOrderRequest(courier.UUID, courier.getCourierId(), courier.getCourierName(), courier.getCom(), phone, sendAddr.trim(), receiverAddr, courier.branchId), Constants.SEND_ORDER_URL, true, new SendOrderCallback(this, sendAddr));
		
	}

}
