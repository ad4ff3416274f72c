// Stand-in for the commoncore library's ToastUtil: short toasts on the application context.
package tech.com.commoncore.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(Utils.getContext().getString(resId));
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showFailed(String msg) {
        show(msg);
    }
}
