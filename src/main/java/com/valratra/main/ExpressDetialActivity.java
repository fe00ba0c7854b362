/*
 * Shows one shipment's tracking details: the company logo, the tracking number, the remark, a
 * signed-for status and a pull-to-refresh list of route steps. It starts from intent extras, which
 * carry either a full JSON tracking response or only the parcel's stored fields. It keeps the
 * result in expressInfo, which the header view and the list loader both read. Pulling to refresh
 * posts a query to the server, then updates the shared state and the header and rebuilds the route
 * list. An optional advert banner, driven by online parameters and the app channel, and a social
 * share panel are set up when the activity is created.
 */
package com.valratra.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.bean.AdBanner;
import com.valratra.bean.ContentItem;
import com.valratra.bean.DeliveryModel;
import com.valratra.bean.Express;
import com.valratra.bean.ExpressCompanyModel;
import com.valratra.bean.ExpressDetial;
import com.valratra.bean.ExpressInfo;
import com.valratra.bean.OnlineParams;
import com.valratra.bean.QueryOrderRequest;
import com.valratra.bean.Route;
import com.valratra.courier.DeliveryStatusLabels;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.main.adapter.ExpressDetailAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.Constants;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ExpressDetialActivity extends BasePullListViewActivity implements View.OnClickListener {
	
	TextView descText,codeText,remarkText;
	TextView statusText;
	AbTitleBar titleBar;
	/**
	 * Shared between loadIntentData, loadData, queryRoutes and showExpressInfo; it is null until
	 * loadIntentData builds it from the extras.
	 */
	ExpressInfo expressInfo;
	/**后台查询返回数据*/
	String response;
	/**
	 * Filled by loadIntentData and later read by initShare to build the share text and link, so
	 * initShare must run after it.
	 */
	private String companyCode,trackingNumber,companyName;
	/**
	 * Null when the company code is not in ExpressCompanyRegistry.companies; onClick checks for
	 * this before opening the homepage or dialling.
	 */
	private ExpressCompanyModel companyModel;
	LinearLayout statusLayout;
	
	ImageView companyLogo;
	ImageView photoImage;
	public BitmapUtils imageLoader;
	ExpressDetailAdapter detailAdapter;
	UMSocialService shareService = null;
	File imageFile = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_order_expressdetial);
		titleBar = getTitleBar();
        titleBar.setTitleText(getString(R.string.express_title));
        
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setTitleTextMargin(10, 0, 0, 0);
        titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
        titleBar.setLogoLine(R.drawable.line);
        // imageLoader must be set before loadAdBanner, which uses it to display the banner images.
        imageLoader = DisplayOptions.bannerOptions(context);
        try {
			loadAdBanner();
		} catch (Exception e) {
			e.printStackTrace();
		}
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // Views must be looked up before loadIntentData, because it calls showExpressInfo, which
        // writes to them.
        initViews();

        // Any failure while parsing the extras is only logged, so the screen still opens, though
        // expressInfo may stay null.
        try {
			loadIntentData();
        } catch (Exception e) {
			e.printStackTrace();
		}
		
        titleBar.getLogoView().setOnClickListener(new ExpressDetialBackListener(this));
        initListView();
        bindClickListeners();
        // Runs last so the share text can use the company name and tracking number that
        // loadIntentData set.
        initShare();
	}

	public void initListView(){
		// Pull-down refresh is on but load-more is off, because the whole route history comes back
		// in one response.
		setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
		detailAdapter = new ExpressDetailAdapter(context);
		bindAdapter(detailAdapter);
		statusView.setEmptyMessage(getString(R.string.not_fount_express));
		listView.setPullLoadEnable(false);
		listView.setAutoPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setHeaderDividersEnabled(false); 
		listView.setFooterDividersEnabled(false); 
		listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
	}
	
	private void initViews() {
		 companyLogo = (ImageView) findViewById(R.id.express_img);
		 photoImage = (ImageView) findViewById(R.id.express_detial_photo);
		 remarkText = (TextView) findViewById(R.id.express_remark);
		 descText = (TextView) findViewById(R.id.express_desc);
		 codeText = (TextView) findViewById(R.id.express_code);
	     statusText = (TextView) findViewById(R.id.express_status);
	     statusLayout = (LinearLayout) findViewById(R.id.ll_express_status);
	     statusText = (TextView) findViewById(R.id.express_status);
	}
	
	/**
	 * 加载传递过来的参数
	 */
	private void loadIntentData() throws Exception{
		Bundle args = getIntent().getExtras();
		if (args != null) {
			DeliveryModel delivery=new DeliveryModel();
			delivery.setUserId(args.getString("userId"));
			delivery.setCom(args.getString("com"));
			delivery.setNu(args.getString("nu"));
			delivery.setContext(args.getString("context"));
			// The raw state code is mapped to a display label through
			// DeliveryStatusLabels.statusLabels before it is stored.
			delivery.setState(DeliveryStatusLabels.statusLabels.get(args.getString("state")));
			delivery.setRemark(args.getString("remark"));
			response=args.getString("response");
			
			if(!TextUtils.isEmpty(response)){
				// Full-response branch: company, number, state and routes come from the JSON,
				// while the delivery model keeps the raw extras so a later refresh can query by
				// com and nu.
				Express express=(Express) AbJsonUtil.fromJson(response, Express.class);
				expressInfo=new ExpressInfo();
				trackingNumber=express.getNu();
				companyName=ExpressCompanyRegistry.getCompanyName(express.getCom());
				companyCode=express.getCom();
				expressInfo.setDesc(companyName);
				expressInfo.setNu(express.getNu());
				expressInfo.setCom(express.getCom());
				// The remark from the extras is only a default; it is replaced below when the
				// response carries its own non-empty remark, which is URL-decoded as UTF-8.
				expressInfo.setRemark(args.getString("remark"));
				if(express.getRemark()!=null&&!"".equals(express.getRemark())){
					try {
						expressInfo.setRemark(URLDecoder.decode(express.getRemark(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				companyModel=ExpressCompanyRegistry.companies.get(express.getCom());
				if(express.getState()!=null){
					expressInfo.setState(DeliveryStatusLabels.statusLabels.get(express.getState()));
				}
				
				List<ExpressDetial> detials=new ArrayList<ExpressDetial>();
				// An empty route list still yields one row, holding the express_err message and no
				// time, so the list never shows as empty here.
				if(express.getRoute().size()>0)
				{
					for (Route route : express.getRoute()) {
						ExpressDetial detial=new ExpressDetial();
						detial.setDateTime(route.getTime());
						detial.setDesc(route.getContext());
						LogUtils.i(route.getContext());
						detials.add(detial);
					}
				}else{
					ExpressDetial detial=new ExpressDetial();
					detial.setDesc(getString(R.string.express_err));
					detials.add(detial);
				}
				
				expressInfo.setDetial(detials);
				expressInfo.setDeliveryInfo(delivery);
				
				showExpressInfo(expressInfo);
			}else{
				/**
				 * 只有包裹备注信息*/
				trackingNumber=delivery.getNu();
				companyCode=delivery.getCom();
				expressInfo=new ExpressInfo();
				companyModel=ExpressCompanyRegistry.companies.get(delivery.getCom());
				companyName=ExpressCompanyRegistry.getCompanyName(delivery.getCom());
				expressInfo.setDesc(companyName);
				expressInfo.setNu(delivery.getNu());
				expressInfo.setCom(delivery.getCom());
				expressInfo.setState(delivery.getState());
				expressInfo.setRemark(delivery.getRemark());
				expressInfo.setDeliveryInfo(delivery);
				showExpressInfo(expressInfo);
			}
		}
	}
	
	@Override
	public List<ContentItem> loadData(String keyword, int type) throws Exception {
		// Large enough that a full route history fits in one page.
		pageSize=300;
		List<ContentItem> list = new ArrayList<ContentItem>();
		if(type==2){
			try {
				if(expressInfo!=null&&!TextUtils.isEmpty(response))
				{
					int i = 0;
					for (ExpressDetial detial : expressInfo.getDetial()) {
						if(detial!=null){
							// The row key is a running index that only counts non-null details;
							// for example, details [a, null, b] give keys "0" and "1".
							list.add(new ContentItem(i+"",detial));
							i++;
						}
					}
					if(!list.isEmpty()){
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		list=queryRoutes(list);
		return list;
	}
	
	/**
	 * Posts the company code and tracking number from the stored delivery model and appends one
	 * row per returned route to the given list. On a non-200 status it reports the error and
	 * returns the list unchanged.
	 */
	public List<ContentItem> queryRoutes(List<ContentItem> list) throws Exception {
		DeliveryModel delivery = expressInfo.getDeliveryInfo();
		
		QueryOrderRequest request = new QueryOrderRequest(delivery.getCom(),
				delivery.getNu());
		ResponseStream response = RequestHelper.postCheckSession(
				request, Constants.KDXQ_URL);
		int retState = response.getStatusCode();
		switch (retState) {
		case HttpStatus.SC_OK:
			String result = StringUtils.decodeResponse(response.readString());
			Express bz = (Express) AbJsonUtil.fromJson(result, Express.class);
			
			// A new state updates the shared expressInfo. The header is then redrawn through
			// runOnUiThread, because it touches views.
			if(bz.getState()!=null){
				bz.setState(DeliveryStatusLabels.statusLabels.get(bz.getState()));
				expressInfo.setState(bz.getState());
				runOnUiThread(new Runnable() {
					public void run() {
						showExpressInfo(expressInfo);
					}
				});
			}
			int j = 0;
			for (Route route : bz.getRoute()) {
				// A route that throws is skipped and does not take up an index, so the keys stay
				// continuous.
				try {
					ExpressDetial detial = new ExpressDetial();
					detial.setDateTime(route.getTime());
					detial.setDesc(route.getContext());
					list.add(new ContentItem(j+"",detial));
					j++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			application.handleError(retState, "");
			break;
		}
		return list;
	}

	 public void showExpressInfo(ExpressInfo expressInfo) {
		 // The logo is set only when the resolver returns a non-zero resource id, so an unknown
		 // company keeps the layout's default image.
		 if (expressInfo.getCom() != null) {
	         int picId = CompanyLogoResolver.getLogoResId(getResources() , expressInfo.getCom());
	         if(picId!=0) companyLogo.setImageResource(picId);
	      }
		//有照片时才显示照片
		if(expressInfo.getHasPhoto()){
			photoImage.setVisibility(View.VISIBLE);
		}else{
			photoImage.setVisibility(View.GONE);
		}
		
		// The bitmap is loaded whenever the delivery has image data, whether or not the photo view
		// was made visible above.
		if(expressInfo.getDeliveryInfo()!=null&&expressInfo.getDeliveryInfo().getImg()!=null){
			photoImage.setImageBitmap(CompanyLogoResolver.toBitmap(expressInfo.getDeliveryInfo().getImg()));
		}
		
		remarkText.setText(expressInfo.getRemark());
		descText.setText(expressInfo.getDesc());
		codeText.setText(expressInfo.getNu());
		//只有签收才显示状态
		String state=expressInfo.getState();
		// Only the exact state string "已签收" shows the status row; any other state, or null, hides
		// both the layout and the text.
		if(state!=null&&state.equals("已签收")){
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(state);
		}else{
			statusLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
		}
	 }
	 private void bindClickListeners() {
		 findViewById(R.id.btn_close).setOnClickListener(this);
		 findViewById(R.id.ll_btn_edit).setOnClickListener(this);
		 findViewById(R.id.ll_btn_home).setOnClickListener(this);
		 findViewById(R.id.ll_btn_telephone).setOnClickListener(this);
		 findViewById(R.id.ll_btn_share).setOnClickListener(this);
		 findViewById(R.id.ll_btn_photo).setOnClickListener(this);
		 findViewById(R.id.img_btn_share).setOnClickListener(this);
		 findViewById(R.id.img_btn_telephone).setOnClickListener(this);
		 findViewById(R.id.img_btn_home).setOnClickListener(this);
		 findViewById(R.id.img_btn_edit).setOnClickListener(this);
		 findViewById(R.id.img_btn_photo).setOnClickListener(this);
	}
	 
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Each action has two targets, an ll_ row and an img_ button, and both cases run the same
		// code.
		case R.id.ll_btn_home:
			// A company missing from the registry has no homepage or telephone to offer.
			if(companyModel==null) break;
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(companyModel.getWebsite()));
			startActivity(intent);
			break;
		case R.id.img_btn_home:
			if(companyModel==null) break;
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(companyModel.getWebsite()));
			startActivity(intent);
			break;
		case R.id.ll_btn_telephone:
			if(companyModel==null) break;
			PhoneUtils.callPhone(activity, companyModel.getTelephone());
			break;
		case R.id.img_btn_telephone:
			if(companyModel==null) break;
			PhoneUtils.callPhone(activity, companyModel.getTelephone());
			break;
		case R.id.ll_btn_share:
			shareService.openShare(ExpressDetialActivity.this, false);
			break;
		case R.id.img_btn_share:
			shareService.openShare(activity, false);
			break;
		case R.id.ll_detial_photo_show:
			findViewById(R.id.ll_detial_photo_show).setVisibility(View.GONE);
			break;
		case R.id.btn_close:
			findViewById(R.id.ll_advert).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	public void loadAdBanner() throws Exception {
		// A chain of early returns: the feature flag, the online params, the banner config, a
		// match on the app channel, banner_state "1", and both the image and link lists present.
		// Any failed check leaves the banner hidden.
		if (!AppConfig.enabled) {
			return;
		}
		Handler handler = new Handler();
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_bar_in);
		OnlineParams params = EkdApplication.getInstance().getOnlineParams();
		AdBanner ad_banner = params != null ? params.ad_banner : null;
		if(params == null ||ad_banner==null){
			return ;
		}
		LogUtils.e("banner===" + ad_banner);
		boolean match = false;
		if (ad_banner.ad_channels != null) {
			match = ad_banner.ad_channels.contains(application.getChannel());
		}
		if (!match) {
			return;
		}
		if (ad_banner.banner_state.equals("1")) {
			if (ad_banner.ad_item_imgs == null
					|| ad_banner.ad_item_links == null) {
				return ;
			}
			AbSlidingPlayView mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingBanner);
			RelativeLayout ll_advert = (RelativeLayout) findViewById(R.id.ll_advert);
			try {
					// The banner container is shown by a task posted 2000 ms later with the
					// slide-in animation; the images below are added straight away.
					handler.postDelayed(new ExpressDetialBannerShowTask(this, ll_advert, animation, mAbSlidingPlayView), 2000);
					//设置navbar的显示位置
					mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
					List<String> imgList = ad_banner.ad_item_imgs;
					// One play_view_item is inflated for each image URL, and its image is loaded
					// asynchronously by imageLoader.
					for (int i = 0; i < imgList.size(); i++) {
						View view = mInflater.inflate(R.layout.play_view_item, null);  
						ImageView mPlayImage = (ImageView)view.findViewById(R.id.mPlayImage);
						imageLoader.display(mPlayImage,imgList.get(i));
						mAbSlidingPlayView.addView(view);  
					}
					//设置item点击事件 
					mAbSlidingPlayView.setOnItemClickListener(new ExpressDetialBannerClickListener(this, ad_banner));
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("e========"+e.getMessage());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
        switch(keyCode)
        {      
	        case KeyEvent.KEYCODE_BACK:
	        	// The hardware back key simulates a click on the title-bar logo, so both take the
	        	// same back path. Returning true consumes the key.
	        	titleBar.getLogoView().performClick();
	        	flag=true;
	        	break;
        }
        if(flag){
        	return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化友盟分享内容
	 */
	private void initShare(){
		/** 
		* 使用QQ分享 
		* 支持QQ分享的初始化 
		*/ 
		try {
			// The link carries the device UUID, the company code and the tracking number. It is
			// used in the text and given to the QQ and WeChat platforms.
			String shareUrl= Constants.GET_COURIER_INTEGRAL_URL+
						"UUId=" + EkdApplication.getUuid()+
						"&com=" + companyCode +
						"&nu=" + trackingNumber ;
			StringBuilder builder =new StringBuilder();
			// The company and tracking number go in only when both are known; otherwise the text
			// is just the generic share content and the link.
			if(companyName!=null&&trackingNumber!=null){
				builder.append(companyName);
				builder.append(" : ");
				builder.append(trackingNumber);
				builder.append(" 快递已经寄出，请注意查收！");
				builder.append(getResources().getString(R.string.share_content));
				builder.append("："+ shareUrl);
			}else{
				builder.append(getResources().getString(R.string.share_content));
				builder.append("："+ shareUrl);
			}
			shareService.setShareContent(builder.toString());

			// 添加QQ支持
			shareService.getConfig().supportQQPlatform(ExpressDetialActivity.this, shareUrl);

			shareService.getConfig().setSsoHandler(new QZoneSsoHandler(ExpressDetialActivity.this));

			// 添加新浪微博
			shareService.getConfig().setSsoHandler(new SinaSsoHandler());

			//添加腾讯微博
			shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());

			// 设置微信好友的title
			shareService.getConfig().supportWXPlatform(ExpressDetialActivity.this,"YOUR_WX_APP_ID",shareUrl)
					.setWXTitle(getResources().getString(R.string.app_name));
			// 设置微信朋友圈的title
			shareService.getConfig().supportWXCirclePlatform(ExpressDetialActivity.this,"YOUR_WX_APP_ID",shareUrl)
					.setCircleTitle(builder.toString());
			// SMS and email are removed. The panel is then limited to WeChat, WeChat Moments,
			// QZone, QQ and Sina Weibo, in that order.
			SocializeConfig config = shareService.getConfig();
			//去除短信、邮件的图标
			config.removePlatform(SHARE_MEDIA.SMS);
			config.removePlatform(SHARE_MEDIA.EMAIL);
			config.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.SINA);
			config.setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.SINA);//指定该列表中所有的平台在分享面板中的显示顺序

		}catch(Exception e){
			e.printStackTrace();
			showToast(getString(R.string.share_err));
		}
	}
	
	//处理SSO授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// Hands the result to the SSO handler registered for this request code, so a platform
			// login can finish. Results without data are ignored.
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
