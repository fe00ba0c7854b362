/*
 * A popup-style menu activity to take a photo, pick an image or cancel. Each button launches its
 * action and hides the menu. onActivityResult then turns the returned image into a file path and
 * hands it back with result code 1 under "path", either directly or after a crop or filter step
 * chosen by the "is_crop" extra. Any touch not taken by a view closes the screen.
 */
package com.valratra.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.ImageUtils;
import com.valratra.main.common.SdCardUtils;

public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener {
	/**
	 * Set from takePhoto when the camera button is pressed, read when request 1 returns, then
	 * cleared.
	 */
	protected String imagePath;
	private Button takePhotoButton;
	private Button selectPhotoButton;
	private Button cancelButton;
	private LinearLayout popLayout;
	/**
	 * Whether large enough images go through the crop or filter step before being returned. Read
	 * from "is_crop", which defaults to true.
	 */
	private Boolean cropImage=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_image_menu_layout);
		getTitleBar().setVisibility(View.GONE);
		cropImage = getIntent().getBooleanExtra("is_crop", true);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		selectPhotoButton = (Button) findViewById(R.id.btn_select_photo);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		// Giving the menu layout a click listener makes it consume taps, so touches inside the
		// menu do not reach onTouchEvent and close the screen.
		popLayout.setOnClickListener(new EmptyClickListener(this));
		cancelButton.setOnClickListener(this);
		selectPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (data == null) {
				finish();
				break;
			}
			if (resultCode == Activity.RESULT_OK) {
				if (data.getData() != null) {
					// If the SD card is unavailable, the screen shows a toast and stays open
					// instead of finishing.
					if (!SdCardUtils.isSdCardAvailable()) {
						Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_LONG).show();
						break;
					}
					Uri uri = data.getData();
					// Resolves the returned content URI to a file path through the media DATA
					// column. A cursor with no rows leaves the screen open.
					Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(column_index);
							try {
								handleSelectedImage(data,path);
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					}else if(uri != null && !TextUtils.isEmpty(uri.getPath())){
						try {
							handleSelectedImage(data,uri.getPath());
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					}else {
						finish();
					}
				}
			} else {
				finish();
				break;
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (imagePath != null) {
					try {
						// The taken photo is scaled using the screen width, saved to the image
						// directory, and that saved copy is what is filtered or returned.
						String filePath =ImageUtils.saveToImageDir(ImageUtils.scaleBitmap(application.getDisplayMetrics().widthPixels,imagePath,2));
						if(cropImage){
							ImageUtils.filterImage(this,this,filePath);
						}else{
							Intent intent = new Intent();
							intent.putExtra("path", filePath);
							setResult(1,intent);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
			// Cleared on every outcome so a later result cannot reuse an old photo path.
			imagePath=null;
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// Request codes 2 and 3 behave the same: the "path" extra of the returned intent
				// is passed straight back to the caller.
				String path = data.getStringExtra("path");
				if (path != null) {
					data.putExtra("path",path);
					setResult(1, data);
					finish();
				}
			} else {
				finish();
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					data.putExtra("path",path);
					setResult(1, data);
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Decodes a sample of about 150x150 to test the image size. Only an image that passes
	 * isBitmapLargeEnough is sent to cropping when cropImage is true; otherwise the path is
	 * returned unchanged.
	 */
	private void handleSelectedImage(Intent data,String path) throws Exception {
		Bitmap bitmap = ImageUtils.decodeSampled(path,150,150);
		boolean afterCompre = ImageUtils.isBitmapLargeEnough(bitmap);
		if (afterCompre) {
			if(cropImage){
				ImageUtils.cropImage(this,this,path);
			}else{
				if(path != null){
					data.putExtra("path", path);
					setResult(1, data);
					finish();
				}
			}
		}else{
			if(path != null){
				data.putExtra("path", path);
				setResult(1, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The menu is hidden on every button press, cancel included, before the chosen action
		// starts.
		popLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.btn_take_photo:
			imagePath  = ImageUtils.takePhoto(this);
			break;
		case R.id.btn_select_photo:
			ImageUtils.pickImage(this);
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}
}
