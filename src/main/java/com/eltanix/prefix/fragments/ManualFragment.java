/*
 * Hosts the manual as swipeable pages: a ViewPager fed by ManualAdapter, with a circle indicator
 * bound to it and styled from color and dimension resources. When shown inside MainActivity, it
 * also marks the manual item in that activity's menu on each resume.
 */
package com.eltanix.prefix.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.adapters.ManualAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.ViewPager;

public class ManualFragment extends Fragment {

    public static ManualFragment newInstance() {
        return new ManualFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_manual);
        View view = inflater.inflate(R.layout.fragment_manual, container, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);

        // The child fragment manager keeps the page fragments nested within this fragment's
        // lifecycle.
        ManualAdapter adapter = new ManualAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setFillColor(getResources().getColor(R.color.indicator_active));
        indicator.setPageColor(getResources().getColor(R.color.indicator));
        indicator.setRadius(getResources().getDimension(R.dimen.indicator));
        // With snap on, the indicator jumps between circles instead of following the swipe offset;
        // a zero stroke width draws no outline.
        indicator.setSnap(true);
        indicator.setStrokeWidth(0);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMenu(R.id.menu_manual);
        }
    }

}
