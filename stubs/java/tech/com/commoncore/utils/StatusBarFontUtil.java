// Stand-in for the commoncore library's StatusBarFontUtil: dark status bar icons (API 23+).
package tech.com.commoncore.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarFontUtil {

    public static void setLightStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
