// Stand-in for com.tencent.plus.DensityUtil: dip to pixels with the display density.
package com.tencent.plus;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
