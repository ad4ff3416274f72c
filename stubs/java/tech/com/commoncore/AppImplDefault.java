// Stand-in for the commoncore library's AppImplDefault: the app's default controls; here it only
// builds the loading dialog the base activities and fragments show.
package tech.com.commoncore;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AppImplDefault {

    public AppImplDefault(Application application) {
    }

    public Dialog createLoadingDialog(Activity activity, String msg) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
