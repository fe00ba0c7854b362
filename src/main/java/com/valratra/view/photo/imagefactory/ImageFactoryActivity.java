/*
 * Hosts the crop editor. It reads the source path and an "is_opera" flag from the launching
 * Intent, builds a CropPart inside show_layout with the screen size as target, and wires the
 * title-bar buttons to the back, confirm, rotate and cancel listeners. resultPath starts as the
 * source path and is replaced by ConfirmClickListener when a cropped bitmap is saved.
 */
package com.valratra.view.photo.imagefactory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;

public class ImageFactoryActivity extends BaseActivity {

	/** 调用Intent类型 */
	public static final String TYPE_EXTRA = "type";
	/** 启动裁剪功能 */
	public static final String TYPE_CROP = "crop";
	/** 启动滤镜功能 */
	public static final String TYPE_FILTER = "fliter";

	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private LinearLayout titleRightButton;
	private Button backButton;

	CropPart cropPart;

	String resultPath;
	private String path;
	public Boolean opera = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_imagefactory);
		this.getTitleBar().setVisibility(View.GONE);

		// When true, the image is rotated 90 degrees once, right after loading.
		opera = this.getIntent().getBooleanExtra("is_opera", false);

		// Order matters: initViews must fill the button and title fields before listeners attach,
		// and setupCropPart later uses titleText.
		initViews();
		initListeners();
		initFromIntent();
	}

	/**
	 * 初始化组件.
	 */
	protected void initViews() {
		leftButton = (Button) findViewById(R.id.imagefactory_btn_left);
		rightButton = (Button) findViewById(R.id.imagefactory_btn_right);
		titleText = (TextView) findViewById(R.id.title_text);
		titleRightButton = (LinearLayout) findViewById(R.id.title_right_button);
		backButton = (Button) findViewById(R.id.system_back);
	}

	/**
	 * 给控件添加事件监听器.
	 */
	protected void initListeners() {
		// 返回
		leftButton.setOnClickListener(new BackClickListener(this));
		// 保存
		rightButton.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// 只返回
		setResult(Activity.RESULT_CANCELED);
		this.finish();
	}

	/**
	 * 載入Intent資訊，初始化Part。
	 */
	private void initFromIntent() {
		path = this.getIntent().getStringExtra("path");
		// The "path" extra is required here: copying a missing extra throws, and this line sits
		// outside the try.
		resultPath = new String(this.path);
		try {
			setupCropPart();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (opera && null != cropPart) {
			cropPart.rotate90();
		}
	}

	private void setupCropPart() throws Exception {
		// Reuses an existing part, so a repeat call only reloads the image.
		if (null == this.cropPart) {
			this.cropPart = new CropPart(this, this.findViewById(R.id.show_layout));
		}

		this.cropPart.loadImage(path, AbAppUtil.getDisplayMetrics(context).widthPixels, AbAppUtil.getDisplayMetrics(context).heightPixels);
		titleText.setText("裁切图片");
		titleRightButton.setOnClickListener(new RotateClickListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));
	}

}
