/*
 * Shows a QR code for the app download address, with a logo drawn over its center, and opens a
 * social share panel for the same address. onCreate prepares the logo bitmap, the storage folder
 * and a file name built from the MD5 of the address, then calls loadQrCode and configureShare.
 * loadQrCode either draws a new code through createQrCode and stores it with saveBitmap, or shows
 * the PNG already stored under that name. configureShare fills shareService, which onClick and
 * onActivityResult both use, so it has to run in onCreate before either callback can fire.
 */
package com.valratra.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.Constants;
import com.valratra.main.common.Md5Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Half the side, in pixels, of the centered square that createQrCode fills from the logo; also
	 * the size passed to CompanyLogoResolver.zoomBitmap.
	 */
	private static final int LOGO_SIZE = 40;
	private Bitmap logoBitmap;
	String saveDir;
	String fileName;
	ImageView qrImage;
	UMSocialService shareService = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_invitation);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.share_frend));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);

		logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.code_logo);
		saveDir = Environment.getExternalStorageDirectory() + "/ekd/" + "pic/";
		// The name comes from the download address, so a changed address maps to a different file
		// and the image stored for the old address is not reused.
		fileName = "client_" + Md5Utils.md5Utf8(Constants.APP_DOWNLOAD_URL) + ".png";
		qrImage = (ImageView) findViewById(R.id.zxing_img);
		findViewById(R.id.btn_share).setOnClickListener(this);
		loadQrCode();
		configureShare();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Hands SSO login results from the share platforms to the handler registered for that
		// request code in configureShare; request codes with no registered handler are ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}
	
	private void configureShare() {
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);// 参数标识本次请求 ，建议使用包名；如果使用默认，该参数为null即可
		StringBuilder shareContentBuilder = new StringBuilder();
		shareContentBuilder.append(getResources().getString(R.string.share_zx_content)).append(" ").append(Constants.APP_DOWNLOAD_URL);
		shareService.setShareContent(shareContentBuilder.toString());
		shareService.setShareMedia(new UMImage(activity, R.drawable.ekd_logo));  

		shareService.getConfig().supportQQPlatform(this, Constants.APP_DOWNLOAD_URL);
		shareService.getConfig().setSsoHandler(new QZoneSsoHandler(this));// 添加QQ、QZone平台
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());// 设置新浪SSO handler
		shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());// 设置腾讯微博SSO handler

		// 设置微信好友分享内容
		UMWXHandler wxHandler = shareService.getConfig().supportWXPlatform(activity, "YOUR_WECHAT_APP_ID", Constants.APP_DOWNLOAD_URL);
		wxHandler.setWXTitle(getResources().getString(R.string.app_name));
		// 设置微信朋友圈分享内容
		UMWXHandler circleHandler = shareService.getConfig().supportWXCirclePlatform(activity, "YOUR_WECHAT_APP_ID", Constants.APP_DOWNLOAD_URL);
		circleHandler.setCircleTitle(getResources().getString(R.string.about_desc));
		
		SocializeConfig sc = shareService.getConfig();
		sc.removePlatform(SHARE_MEDIA.SMS);// 移除短信SSO handler, 表示不使用该handler
		sc.removePlatform(SHARE_MEDIA.EMAIL);
		// The share panel lists these five platforms, laid out in the order given to
		// setPlatformOrder.
		sc.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
		sc.setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// 是否只有已登录用户才能打开分享选择页
			shareService.openShare(InvitationActivity.this, false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Encodes content as a QR matrix and turns it into an ARGB bitmap: black for set modules,
	 * white otherwise, except for a centered square copied from the scaled logo. Error correction
	 * level H is the highest ZXing level, which keeps the code readable with its middle covered.
	 * Throws WriterException when ZXing cannot encode the content.
	 */
	public Bitmap createQrCode(String content, Bitmap logoBitmap) throws WriterException {

		Bitmap logo = CompanyLogoResolver.zoomBitmap(logoBitmap, LOGO_SIZE);
		Hashtable hs = new Hashtable();
		hs.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 边框预留的宽度
		hs.put(EncodeHintType.MARGIN, 1);
		// Requests a 400 by 400 matrix with a one-module quiet zone; w and h below are read back
		// from the matrix rather than assumed.
		BitMatrix bm = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400, hs);
		int w = bm.getWidth();
		int h = bm.getHeight();
		int centerX = w / 2;
		int centerY = h / 2;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// 这里开始 对图片像素处理
				// 位于logo的部分
				if (x > (centerX - LOGO_SIZE) && x < (centerX + LOGO_SIZE) && y > (centerY - LOGO_SIZE) && y < (centerY + LOGO_SIZE)) {
					pixels[y * w + x] = logo.getPixel(x - centerX + LOGO_SIZE, y - centerY + LOGO_SIZE);
				} else {
					// 组成二维码的部分
					if (bm.get(x, y)) {
						// pixels is row-major: index y * w + x matches the stride w passed to
						// setPixels.
						pixels[y * w + x] = 0xff000000; // 黑块
					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Encodes the bitmap as PNG in memory and passes the bytes to CompanyLogoResolver.writeFile,
	 * returning its result. The quality value 100 has no effect for PNG, which is lossless.
	 */
	public static boolean saveBitmap(Bitmap bm, String savePath, String fileName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return CompanyLogoResolver.writeFile(bytes, savePath, fileName);
	}

	/**
	 * On the first run for a given address, generates, saves and shows the bitmap. After that,
	 * displays the stored file through xUtils BitmapUtils with memory and disk caching on. Any
	 * exception, such as an encoding failure, is logged and reported with the share_faile toast.
	 */
	public void loadQrCode() {
		LogUtils.e(new StringBuilder().append("--shareUrl=").append(Constants.APP_DOWNLOAD_URL).append(" \n--mFileName=").append(fileName).toString());
		try {
			File file = new File(saveDir + fileName);
			if (!file.exists()) {
				// 调用二维码生成
				Bitmap bitmap = createQrCode(new String(Constants.APP_DOWNLOAD_URL.getBytes(), "UTF-8"), logoBitmap);
				saveBitmap(bitmap, saveDir, fileName);
				qrImage.setImageBitmap(bitmap);
			} else {
				new BitmapUtils(context);
				BitmapUtils bitmapUtils = new BitmapUtils(application);
				bitmapUtils.configDiskCacheEnabled(true);
				bitmapUtils.configMemoryCacheEnabled(true);
				bitmapUtils.display(qrImage, file.getPath());
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			showToast(InvitationActivity.this.getString(R.string.share_faile));
		}
	}

}
