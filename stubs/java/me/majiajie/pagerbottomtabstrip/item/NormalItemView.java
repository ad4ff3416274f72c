// Stand-in for PagerBottomTabStrip's NormalItemView: icon over title, both following the checked
// state, with a number badge.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NormalItemView extends BaseTabItem {
    private final ImageView icon;
    private final TextView title;
    private final TextView badge;
    private int iconRes, checkedIconRes, textColor, checkedTextColor;
    private boolean checked;

    public NormalItemView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        box.addView(icon, (int) (24 * density), (int) (24 * density));
        title = new TextView(context);
        title.setTextSize(12);
        box.addView(title);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextSize(10);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.leftMargin = (int) (20 * density);
        addView(badge, params);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String text) {
        iconRes = drawableRes;
        checkedIconRes = checkedDrawableRes;
        title.setText(text);
        update();
    }

    public void setTextDefaultColor(int color) {
        textColor = color;
        update();
    }

    public void setTextCheckedColor(int color) {
        checkedTextColor = color;
        update();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        update();
    }

    @Override
    public void setMessageNumber(int number) {
        badge.setText(String.valueOf(number));
        badge.setVisibility(number > 0 ? VISIBLE : GONE);
    }

    private void update() {
        icon.setImageResource(checked ? checkedIconRes : iconRes);
        title.setTextColor(checked ? checkedTextColor : textColor);
    }
}
