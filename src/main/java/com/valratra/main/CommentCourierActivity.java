/*
 * Lets the user rate a courier for a delivered order. onCreate reads the serialized UserOrder from
 * the intent extras and wires the views. The three speed labels set speedLevel and swap their
 * highlight, and the comment button runs submitComment and then sendComment. submitComment checks
 * that a star rating was given and that the network is up, filling in a default text when the box
 * is empty. sendComment posts an AddCommentRequest as JSON and hands the reply to CommentCallback.
 * The order field must be set before initViews or sendComment run, since both read it.
 */
package com.valratra.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.AddCommentRequest;
import com.valratra.bean.UserOrder;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;

/**
 * 
* 类说明:评论快递员
 */
public class CommentCourierActivity extends BaseActivity implements View.OnClickListener {
	
	UserOrder order;
	TextView orderTimeView;
	TextView maxSpeedView,mediumSpeedView,smallSpeedView,lengthView;
	EditText contentEdit;
	/**
	 * Speed grade sent with the comment: "1" for the fast label, "2" for medium, "3" for slow. It
	 * starts at "1" until a label is clicked.
	 */
	String speedLevel="1";
	RatingBar ratingBar;
	Button commentButton;
	/**
	 * Created with the field initializers, so it holds this activity before onCreate runs;
	 * initViews attaches it to the content box.
	 */
	TextWatcher textWatcher=new CommentTextWatcher(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setAbContentView(R.layout.comment_courier_main);
    	AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(getString(R.string.comment_title));

        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor(R.color.white));
        mAbTitleBar.setLogoLine(R.drawable.line);
        
    	Bundle bundle = getIntent().getExtras();
    	// Without extras there is no order to rate, so the screen closes instead of building its
    	// views.
    	if(bundle==null){
    		this.finish();
    	}else{
    		order=(UserOrder)bundle.getSerializable("userorder");
    		initViews();
    	}
    }

	public void initViews(){
		orderTimeView=(TextView)this.findViewById(R.id.c_time);
		ratingBar=(RatingBar)this.findViewById(R.id.c_user_bar);
		ratingBar.setMax(5);
		maxSpeedView=(TextView)this.findViewById(R.id.c_max_speed);
		mediumSpeedView=(TextView)this.findViewById(R.id.c_medile_speed);
		smallSpeedView=(TextView)this.findViewById(R.id.c_smail_speed);
		contentEdit=(EditText)this.findViewById(R.id.c_content);
		contentEdit.addTextChangedListener(textWatcher);
		lengthView=(TextView)this.findViewById(R.id.c_len);
		commentButton=(Button)this.findViewById(R.id.comment_btn);
		
		maxSpeedView.setOnClickListener(this);
		smallSpeedView.setOnClickListener(this);
		mediumSpeedView.setOnClickListener(this);
		mediumSpeedView.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		
		// Needs order to have been read from the "userorder" extra in onCreate first.
		orderTimeView.setText(getString(R.string.comment_order_time)+order.time);
		
		//键盘监听器
		contentEdit.setOnEditorActionListener(new CommentEditorActionListener(this));
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Each speed case records its grade, gives only the clicked label the selected background
		// and green text, and greys the other two.
		case R.id.c_max_speed:{
			speedLevel="1";
			maxSpeedView.setBackgroundResource(R.drawable.comment_bg_f);
			mediumSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			smallSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			
			maxSpeedView.setTextColor(getResColor(R.color.green_2));
			mediumSpeedView.setTextColor(getResColor(R.color.grey_99));
			smallSpeedView.setTextColor(getResColor(R.color.grey_99));
			
			break;
		}
		case R.id.c_medile_speed:{
			speedLevel="2";
			maxSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			mediumSpeedView.setBackgroundResource(R.drawable.comment_bg_f);
			smallSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			
			maxSpeedView.setTextColor(getResColor(R.color.grey_99));
			mediumSpeedView.setTextColor(getResColor(R.color.green_2));
			smallSpeedView.setTextColor(getResColor(R.color.grey_99));
			break;
		}
		case R.id.c_smail_speed:{
			speedLevel="3";
			maxSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			mediumSpeedView.setBackgroundResource(R.drawable.edit_select_n);
			smallSpeedView.setBackgroundResource(R.drawable.comment_bg_f);
			
			maxSpeedView.setTextColor(getResColor(R.color.grey_99));
			mediumSpeedView.setTextColor(getResColor(R.color.grey_99));
			smallSpeedView.setTextColor(getResColor(R.color.green_2));
			
			break;
		}
		case R.id.comment_btn:{
			submitComment();	//发送评论
			break;
		}
		}
		
	}
	
	/**
	 * 发送评论
	 */
	final void submitComment(){
		float value=ratingBar.getRating();
		//判断星级值
		if(value<0.5){
			showToast("请选择星级！");
		}else{
			// An empty box sends this fixed default text instead of an empty comment.
			String content="很好";
			if(!TextUtils.isEmpty(contentEdit.getText().toString())){
				content=contentEdit.getText().toString();
			}
			if(!AbAppUtil.isNetworkAvailable(application)){
				showToast(R.string.network_not_connected);
			}else{
				sendComment(content,value);
			}
		}
	}

	
	public void sendComment(String content,float scores)
	{
		showProgress(getString(R.string.loading));
		
		// The rating is truncated, not rounded: 4.5 stars is sent as "4".
		String scores2 = String.valueOf((int)scores);
		AddCommentRequest request = new AddCommentRequest(order.getOrderId(),order.getCourierId(),
				speedLevel,content, scores2,order.courierUUID);
		
		// The reply is handled by CommentCallback, which receives this activity.
		RequestHelper.postJson(request, Constants.ADD_USER_ESTIMATE_URL, new CommentCallback(this));
		
	}

}
