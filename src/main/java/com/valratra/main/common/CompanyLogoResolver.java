/*
 * getLogoResId looks the code up in ExpressCompanyRegistry.companies and resolves the model's
 * logoimg as a drawable name in the app's package. getLogo builds a bitmap from that, with two
 * fallbacks. The other static helpers decode Base64 pictures, scale bitmaps and write bytes to a
 * file, and toBitmap and writeFile log their errors and return null or false instead of throwing.
 */
package com.valratra.main.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valratra.bean.ExpressCompanyModel;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.main.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Company logos: each company of ExpressCompanyRegistry has a drawable named by its logoimg
 * (the company code); plus the bitmap helpers that go with them.
 */
public class CompanyLogoResolver {

	/**
	 * The logo drawable of the company code, or 0 when the code is unknown or has no drawable.
	 */
	public static int getLogoResId(Resources res, String code) {
		ExpressCompanyModel company = code == null ? null : ExpressCompanyRegistry.companies.get(code);
		if (company == null || company.getLogoimg() == null) {
			return 0;
		}
		// getIdentifier returns 0 when no drawable has that name, which callers treat as no logo.
		return res.getIdentifier(company.getLogoimg(), Constants.DRAWABLE_TYPE, Constants.PACKAGE_NAME);
	}

	/**
	 * The company's logo as a bitmap; fallback when it has none, and the generic company icon
	 * when fallback is null too.
	 */
	public static Bitmap getLogo(Context context, Bitmap fallback, String code) {
		Resources res = context.getResources();
		int resId = getLogoResId(res, code);
		// decodeResource can return null, which also leads to the fallback.
		Bitmap logo = resId != 0 ? BitmapFactory.decodeResource(res, resId) : null;
		if (logo == null) {
			logo = fallback;
		}
		if (logo == null) {
			logo = BitmapFactory.decodeResource(res, R.drawable.commpany_icon);
		}
		return logo;
	}

	/**
	 * Decodes a Base64 picture (optionally a "data:...;base64," URI); null if it is not one.
	 */
	public static Bitmap toBitmap(String data) {
		// A null data throws at startsWith and invalid Base64 throws in decode; the catch turns
		// both into null.
		try {
			// Only the text after the first comma is decoded, so "data:image/png;base64,xyz"
			// becomes "xyz".
			if (data.startsWith("data:")) {
				data = data.substring(data.indexOf(',') + 1);
			}
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The bitmap scaled to a square of 2 * size pixels, for pasting around a centre point
	 * (size pixels to each side).
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int size) {
		// For example, size 20 gives a 40x40 bitmap whatever the original aspect ratio; true turns
		// on filtering.
		return Bitmap.createScaledBitmap(bitmap, 2 * size, 2 * size, true);
	}

	/**
	 * Writes bytes to dir/name, creating dir; false on failure.
	 */
	public static boolean writeFile(byte[] bytes, String dir, String name) {
		FileOutputStream out = null;
		try {
			File folder = new File(dir);
			// The mkdirs result is ignored; a folder that cannot be made shows up as the stream's
			// exception.
			folder.mkdirs();
			out = new FileOutputStream(new File(folder, name));
			out.write(bytes);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
