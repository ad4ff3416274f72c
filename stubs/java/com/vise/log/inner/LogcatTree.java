// Stand-in for the ViseLog library's LogcatTree: writes log lines to android.util.Log.
package com.vise.log.inner;

import android.util.Log;

public class LogcatTree {
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
