// Stand-in for the UIWidget library's TitleBarView: a row of a left text, a centre area (the
// title or a view added with addCenterAction) and a right text; setters chain.
package com.aries.ui.view.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mTitleText;
    private final TextView mRightText;
    private final FrameLayout mCenter;

    /**
     * Only a Context constructor exists here, so unlike the library's TitleBarView this one cannot
     * be inflated from a layout file, which needs a (Context, AttributeSet) constructor.
     */
    public TitleBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        mLeftText = newText(context);
        mCenter = new FrameLayout(context);
        mTitleText = newText(context);
        mRightText = newText(context);
        addView(mLeftText);
        addView(mCenter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCenter.addView(mTitleText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mRightText);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, 0, pad, 0);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public TitleBarView setTitleMainText(CharSequence text) {
        mTitleText.setText(text);
        return this;
    }

    public TitleBarView setLeftText(CharSequence text) {
        mLeftText.setText(text);
        return this;
    }

    public TitleBarView setLeftTextDrawable(Drawable drawable) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mLeftText.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBarView setLeftTextDrawable(int resId) {
        return setLeftTextDrawable(getContext().getDrawable(resId));
    }

    public TitleBarView setOnLeftTextClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setRightText(CharSequence text) {
        mRightText.setText(text);
        return this;
    }

    public TitleBarView setRightTextDrawable(int resId) {
        mRightText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
        return this;
    }

    public TitleBarView addCenterAction(ViewAction action) {
        mCenter.addView(action.view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return this;
    }

    public class ViewAction {
        private final View view;

        public ViewAction(View view) {
            this.view = view;
        }
    }
}
