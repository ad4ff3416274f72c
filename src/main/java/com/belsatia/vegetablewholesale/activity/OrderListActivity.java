/*
 * Shows the user's orders split over two swipeable tabs, each page an OrderListFragment built with
 * a different status code. initView fills fragmentList, attaches MyAdapter to the ViewPager and
 * links the TabLayout to it, so the tab labels come from tabTitles.
 */
package com.belsatia.vegetablewholesale.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.title.TitleBarView;
import com.google.android.material.tabs.TabLayout;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;

public class OrderListActivity extends BaseTitleActivity {
    TabLayout tab_layout;
    ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab labels, which also set the page count; fragmentList must hold one fragment per entry in
     * the same order, or getItem fails.
     */
    private String[] tabTitles = {"未支付", "已支付"};

    @Override
    public void setTitleBar(TitleBarView tb) {
        tb.setTitleMainText("我的訂單");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tab_layout = mContentView.findViewById(R.id.tableLayout);
        viewPager = mContentView.findViewById(R.id.viewPager);

        // "1" goes with the "未支付" tab and "2" with the "已支付" tab, matched by position in the
        // tabTitles array.
        fragmentList.add(OrderListFragment.newInstance("1"));
        fragmentList.add(OrderListFragment.newInstance("2"));

        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tab_layout.setupWithViewPager(viewPager);
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Inner class that reads the activity's fragmentList and tabTitles; the fragments are created
     * once in initView and handed out by position.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_list;
    }
}
