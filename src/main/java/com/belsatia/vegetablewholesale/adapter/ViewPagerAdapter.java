/*
 * Serves a ViewPager from a prebuilt list of fragments, with the page count passed in separately
 * by the caller rather than taken from the list.
 */
package com.belsatia.vegetablewholesale.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * count must not exceed fragments.size(), since getItem indexes the list directly by position.
     */
    private int count;
    private ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, int count, ArrayList<Fragment> fragments) {
        super(fm);
        this.count = count;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
