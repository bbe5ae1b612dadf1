/*
 * Pages through the manual slides, creating a ManualSlideFragment for each position, with the page
 * count taken from ManualSlideFragment.SLIDES_COUNT.
 */
package com.eltanix.prefix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eltanix.prefix.fragments.ManualSlideFragment;

public class ManualAdapter extends FragmentPagerAdapter {

    public ManualAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment cached for the position.
        return ManualSlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return ManualSlideFragment.SLIDES_COUNT;
    }
}
