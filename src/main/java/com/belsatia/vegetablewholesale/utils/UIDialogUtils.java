/*
 * Shows a modal message dialog with a single confirm button that simply closes it; the dialog
 * ignores outside taps, dims the background and is held in a static field.
 */
package com.belsatia.vegetablewholesale.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.belsatia.vegetablewholesale.R;

public class UIDialogUtils {
    public static UIAlertDialog dialog;

    public static void showUIDialog(Context context, String message) {
        try {
            // Reset so that each call builds a new dialog for the given context.
            dialog = null;
            if (null == dialog) {
                dialog = new UIAlertDialog.DividerIOSBuilder(context)
                        .setMessage(message)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(context.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setMessageTextColor(Color.BLACK)
                        .setNegativeButtonTextColor(Color.parseColor("#797979"))
                        .setPositiveButtonTextColorResource(R.color.colorPrimary)
                        .create();
                dialog.setDimAmount(0.6f);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
