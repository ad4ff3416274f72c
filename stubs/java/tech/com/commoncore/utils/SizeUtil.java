// Stand-in for the commoncore library's SizeUtil: dp to pixels.
package tech.com.commoncore.utils;

import android.content.res.Resources;

public class SizeUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
