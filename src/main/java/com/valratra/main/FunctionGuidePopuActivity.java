/*
 * Shows the fucation_guide_two layout as a popup. A touch outside does not dismiss it, but any
 * touch event it receives closes it.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.MotionEvent;

import com.valratra.main.base.BaseActivity;

public class FunctionGuidePopuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fucation_guide_two);

        setFinishOnTouchOutside(false);
    }
    
	// 触摸任意位置关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
