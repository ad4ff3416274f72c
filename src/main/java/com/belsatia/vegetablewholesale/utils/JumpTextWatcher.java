/*
 * TextWatcher that treats a typed carriage return or newline as a key to move to the next field.
 * It strips those characters from the watched EditText and moves focus on, placing the cursor at
 * the end of the target when the target is an EditText.
 */
package com.belsatia.vegetablewholesale.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class JumpTextWatcher implements TextWatcher {
    private EditText mThisView = null;
    private View mNextView = null;
    private View mComView = null;


    /**
     * Either target view may be null; when both are given, comView requests focus last and so ends
     * up focused.
     */
    public JumpTextWatcher(EditText thisView, View nextView, View comView) {
        mThisView = thisView;
        if (null != nextView)
            mNextView = nextView;

        if (null != comView)
            mComView = comView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();

        //当输入了回车符号
        if (content.indexOf("\r") >= 0 || content.indexOf("\n") >= 0) {
            // setText triggers afterTextChanged again, but the new text has no line breaks, so
            // this branch does not run a second time.
            mThisView.setText(content.replace("\r", "").replace("\n", ""));
            if (null != mNextView) {
                mNextView.requestFocus();

                if(mNextView instanceof EditText){
                    ((EditText)mNextView).setSelection(((EditText)mNextView).getText().length());
                }
            }
            if(null != mComView){
                mComView.requestFocus();

                if(mComView instanceof EditText){
                    ((EditText)mComView).setSelection(((EditText)mComView).getText().length());
                }
            }
        }

    }
}
