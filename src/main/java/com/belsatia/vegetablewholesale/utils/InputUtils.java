/*
 * Adds a tap-to-clear icon to an EditText. A text watcher shows the clear drawable at the end of
 * the field while it holds text and removes it when the field is empty. A touch listener empties
 * the field when a touch lands on that drawable. The two listeners are linked only through the
 * compound drawable, so the touch check works only while the watcher has set it.
 */
package com.belsatia.vegetablewholesale.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belsatia.vegetablewholesale.R;

public class InputUtils {
    public static void addClearFunction(Context context, EditText editText) {
        if (editText == null) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, null);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, context.getDrawable(R.mipmap.ic_clear), null);
                    // Gap between the text and the icon: 10dp converted to pixels.
                    editText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 10));
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable; the watcher sets the end drawable, which is on
                // the right in left-to-right layouts.
                final Drawable drawable = editText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)return false;
                // The hit zone is the icon's width just inside the right padding; for example,
                // width 300, padding 20 and icon 40 give x between 240 and 280.
                if (event.getX() > editText.getWidth() - drawable.getIntrinsicWidth() - editText.getPaddingRight() && event.getX() < editText.getWidth()
                        - editText.getPaddingRight()) {
                    editText.setText("");
                }
                // Returns false so the EditText still handles the touch itself, for example to
                // move the cursor.
                return false;
            }
        });
    }

}
