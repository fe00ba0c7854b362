/*
 * Shows an express company's logo and name, passed in as a serialized ExpressCompany extra, and
 * hooks its homepage and phone views to click listeners that receive the activity and the company.
 */
package com.valratra.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.ExpressCompany;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CompanyLogoResolver;

/**
 * 公司简介
 *
 */
public class CompanyInfoActivity extends BaseActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setAbContentView(R.layout.layout_companyinfo);
        
    	AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor(R.color.white));
        mAbTitleBar.setLogoLine(R.drawable.line);
        
		ExpressCompany company = (ExpressCompany)this.getIntent().getSerializableExtra("company");
		// Without a company, only the title bar styling is applied.
		if (company != null ) { 
			mAbTitleBar.setTitleText(company.getName());
			// Any exception while binding, such as one from the logo lookup, is printed, and the
			// remaining views are left as laid out.
			try {
				final Resources res = context.getResources(); 
				// The logo is looked up by the company's code, not its name.
				int logoId = CompanyLogoResolver.getLogoResId(res, company.getCode());  
				
				ImageView logo = (ImageView)this.findViewById(R.id.express_logo);
				logo.setImageResource(logoId);
				
				TextView name = (TextView) this.findViewById(R.id.express_name);
				name.setText(company.getName());
				findViewById(R.id.btn_homepage).setOnClickListener(new HomepageClickListener(this, company));
				findViewById(R.id.express_phone).setOnClickListener(new ExpressPhoneClickListener(this, company));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
