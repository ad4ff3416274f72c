// Stand-in for Android-PickerView's OptionsPickerView: a one-column choice shown as a list dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final String cancelText;
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, String title, String cancelText, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A single tap reports the row at once, with options2 and options3 as 0
                        // and a null view, whereas Android-PickerView reports the wheels'
                        // positions when its confirm button is pressed.
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    private static String label(Object option) {
        try {
            return String.valueOf(option.getClass().getMethod("getPickerViewText").invoke(option));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(option);
        }
    }
}
