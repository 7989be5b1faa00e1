// Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview), not served here.
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

/**
 * Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview, com.github.zhpanvip:BannerViewPager 3.x, not served here). Unit helpers.
 */
public final class BannerUtils {

    private BannerUtils() {
    }

    /** dp to px with the system's display density, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
