// Stand-in for the UIWidget library's UIAlertDialog: an android.app.AlertDialog with a message,
// up to two buttons and optional text colours, built by DividerIOSBuilder.
package com.aries.ui.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class UIAlertDialog extends AlertDialog {
    private int messageColor;
    private int negativeColor;
    private int positiveColor;

    UIAlertDialog(Context context) {
        super(context);
    }

    public UIAlertDialog setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return this;
    }

    @Override
    public void show() {
        super.show();
        color(findViewById(android.R.id.message), messageColor);
        color(getButton(BUTTON_NEGATIVE), negativeColor);
        color(getButton(BUTTON_POSITIVE), positiveColor);
    }

    private static void color(TextView text, int color) {
        if (text != null && color != 0) {
            text.setTextColor(color);
        }
    }

    public static class DividerIOSBuilder {
        private final UIAlertDialog dialog;

        public DividerIOSBuilder(Context context) {
            dialog = new UIAlertDialog(context);
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public DividerIOSBuilder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public DividerIOSBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public DividerIOSBuilder setMessageTextColor(int color) {
            dialog.messageColor = color;
            return this;
        }

        public DividerIOSBuilder setNegativeButtonTextColor(int color) {
            dialog.negativeColor = color;
            return this;
        }

        public DividerIOSBuilder setPositiveButtonTextColorResource(int resId) {
            dialog.positiveColor = dialog.getContext().getResources().getColor(resId);
            return this;
        }

        public UIAlertDialog create() {
            return dialog;
        }
    }
}
