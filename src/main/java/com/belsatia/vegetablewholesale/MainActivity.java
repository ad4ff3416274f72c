/*
 * Hosts the app's main screen: a five-tab bottom bar bound to a ViewPager of five fragments.
 * Fragments talk back through the three listener interfaces, either to set the cart badge or to
 * switch tabs. Event-bus messages can also send the user back to the home tab or clear the cart
 * badge. Selecting the favourites, cart or profile tab while logged out opens the login screen,
 * and any result from it returns the pager to tab 0. A back press repeated within two seconds
 * exits the app.
 */
package com.belsatia.vegetablewholesale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.title.TitleBarView;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.adapter.ViewPagerAdapter;
import com.belsatia.vegetablewholesale.event.ChangeEvent;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.fragment.FirstFragment;
import com.belsatia.vegetablewholesale.fragment.FourFragment;
import com.belsatia.vegetablewholesale.fragment.LastFragment;
import com.belsatia.vegetablewholesale.fragment.SecondFragment;
import com.belsatia.vegetablewholesale.fragment.ThirdFragment;
import com.belsatia.vegetablewholesale.impl.FirstToSecondListener;
import com.belsatia.vegetablewholesale.impl.FragmentListener;
import com.belsatia.vegetablewholesale.impl.LastFragmentListener;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.VersionUtils;
import com.belsatia.vegetablewholesale.constant.Constants;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.manager.AppManager;
import tech.com.commoncore.utils.StatusBarFontUtil;

public class MainActivity extends BaseTitleActivity implements FragmentListener
        , LastFragmentListener, FirstToSecondListener {

    /**
     * List order must match the tab order built below: 0 home, 1 categories, 2 favourites, 3 cart,
     * 4 profile.
     */
    ArrayList<Fragment> fragments;
    NavigationController navigationController;
    /**
     * Cart count shown as the badge on tab 3; onFragment replaces it.
     */
    int cartCount = 0;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always fall
     * outside the window.
     */
    private long mTimeFlag = 0;
    private final long TIME_DISTANCE = 2000;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarFontUtil.setLightStatusBarColor(mContext);
        PageNavigationView tab = findViewById(R.id.tab);

        fragments = new ArrayList<>();
        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        fragments.add(new ThirdFragment());
        fragments.add(new FourFragment());
        fragments.add(new LastFragment());

        // Tabs are added in index order, and the indices 2, 3 and 4 used elsewhere refer to this
        // order.
        navigationController = tab.custom()
                .addItem(newItem(R.mipmap.tab_1_n, R.mipmap.tab_1_y, "首頁"))
                .addItem(newItem(R.mipmap.tab_2_n, R.mipmap.tab_2_y, "分類"))
                .addItem(newItem(R.mipmap.tab_3_n, R.mipmap.tab_3_y, "我的收藏"))
                .addItem(newItem(R.mipmap.tab_4_n, R.mipmap.tab_4_y, "購物車"))
                .addItem(newItem(R.mipmap.tab_5_n, R.mipmap.tab_5_y, "我的"))
                .build();

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount(), fragments));
        // Keeps the selected tab and the visible pager page in step in both directions.
        navigationController.setupWithViewPager(viewPager);
        // A limit of 5 is more than the four off-screen pages, so every fragment stays loaded and
        // keeps its state when tabs change.
        viewPager.setOffscreenPageLimit(5);
        if (cartCount > 0)
            navigationController.setMessageNumber(1, cartCount);

        navigationController.addSimpleTabItemSelectedListener(new SimpleTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {

                // The tab has already switched by the time this runs. The login screen opens on
                // top, and onActivityResult moves the pager back to home.
                if ((index == 2 || index == 3 || index == 4) && !UserGlobal.getUserImp().isLogin()) {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(i, Constants.LOGOUT_CONSTANT);
                }
            }
        });

        VersionUtils.mainCheckVersion(mContext);
    }

    /**
     * 快速创建Tab
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        // Unselected labels are white and the selected label is yellow.
        normalItemView.setTextDefaultColor(getResources().getColor(R.color.colorWhite));
        normalItemView.setTextCheckedColor(getResources().getColor(R.color.yellow));
        return normalItemView;
    }


    @Override
    public void onFragment(Object data) {
        // The data's string form must parse as an int, otherwise parseInt throws
        // NumberFormatException. For example, "3" puts a badge of 3 on the cart tab.
        cartCount = Integer.parseInt(data.toString());
        navigationController.setMessageNumber(3, cartCount);
    }

    @Override
    public void onLastFragment(Object data) {
        // Data must be an Integer tab index from 0 to 4, or the cast throws.
        navigationController.setSelect((Integer) data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result from the login screen, a cancel included, so a user who does not log
        // in cannot stay on a protected tab.
        if (requestCode == Constants.LOGOUT_CONSTANT) {
            navigationController.setSelect(0);
        }
    }

    @Subscribe
    public void onEvent(IEvent iEvent) {
        if (iEvent instanceof ChangeEvent) {
            navigationController.setSelect(0);
        }
        if (iEvent instanceof SendEvent) {
            SendEvent sendEvent = (SendEvent) iEvent;

            if (sendEvent.getString().equals("1"))
                navigationController.setMessageNumber(3, 0);
        }
    }

    @Override
    public void onFragmentSelect(Object object) {
        // Data must be an Integer tab index, as in onLastFragment.
        navigationController.setSelect((Integer) object);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 判断为返回键并且是按下动作，两次按下间隔小于TIME_DISTANCE则退出
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mTimeFlag) < TIME_DISTANCE) {
                AppManager.getAppManager().AppExit();
            } else {
                mTimeFlag = System.currentTimeMillis();
                Toast.makeText(mContext, "再點擊返回鍵退出應用", Toast.LENGTH_SHORT).show();
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

        return false;
    }
}
