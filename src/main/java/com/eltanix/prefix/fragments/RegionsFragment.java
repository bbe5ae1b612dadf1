/*
 * Lists the region titles from resources with checkboxes whose states come from the stored filter,
 * where the filter holds the unchecked regions. Row taps and the check-all box change only the
 * adapter, and nothing is stored until save. Save writes the adapter's filter to Preferences and
 * then leaves the screen in one of three ways, depending on the host activity and the back stack.
 */
package com.eltanix.prefix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eltanix.prefix.Preferences;
import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.adapters.RegionsAdapter;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.ListView;

/**
 * Regions with checkboxes; save stores the unchecked ones as the filter of the prefix lookup.
 */
public class RegionsFragment extends Fragment implements View.OnClickListener {

    private Preferences mPreferences;
    private RegionsAdapter mAdapter;

    public static RegionsFragment newInstance() {
        return new RegionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_region);
        mPreferences = Preferences.newInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_regions, container, false);

        mAdapter = new RegionsAdapter(getActivity(), R.layout.list_item_region, getResources().getStringArray(R.array.regions));
        // The stored filter is given to the adapter before the list is bound, so the first drawing
        // already shows the saved state.
        mAdapter.setFilterRegions(mPreferences.getFilterRegions());

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.toggle(position);
                // Redraws the rows so each checkbox shows the toggled state, since the adapter
                // binds the tick from its data.
                mAdapter.notifyDataSetChanged();
            }
        });

        CheckBox checkAll = (CheckBox) view.findViewById(R.id.check_all);
        // The box starts ticked only when no region is left out; row taps below never change it,
        // only this line and its own clicks.
        checkAll.setChecked(mAdapter.getFilterRegions().isEmpty());
        checkAll.setOnClickListener(this);
        view.findViewById(R.id.save_btn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment can also sit in an activity other than MainActivity, where there is no
        // drawer entry to highlight.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMenu(R.id.menu_region);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all:
                // The box's state after the click, ticked or not, is applied to every row.
                mAdapter.setCheckedAll(((CheckBox) v).isChecked());
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.save_btn:
                // Stores whatever the adapter holds now, including every unsaved toggle made on
                // this screen.
                mPreferences.setFilterRegions(mAdapter.getFilterRegions());
                if (!(getActivity() instanceof MainActivity)) {
                    // First run: the main screen follows the regions screen.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing removes the regions screen, so Back from the main screen does not
                    // return here.
                    getActivity().finish();
                } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                    // Opened from PrefixDialog: back to the processed contacts.
                    getFragmentManager().popBackStack();
                } else {
                    ((MainActivity) getActivity()).replaceFragment(ContactsFragment.newInstance(false));
                }
                break;
        }
    }

}
