// Stand-in for the commoncore library's OnNoDoubleClickListener: ignores a click that comes
// within 500 ms of the last one it passed on.
package tech.com.commoncore.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private long lastClick = -1000;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= 500) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }
}
