// Stand-in for the UIWidget library's KeyboardHelper: only the listener interface activities implement.
package com.aries.ui.helper.navigation;

import android.app.Activity;

public class KeyboardHelper {

    public interface OnKeyboardVisibilityChangedListener {
        boolean onKeyboardVisibilityChanged(Activity activity, boolean isOpen, int heightDiff, int navigationHeight);
    }
}
