/*
 * Shows a checkable list of region names and tracks which regions the user has unticked. State is
 * kept as a list of unchecked region ids, mapped from list positions through the regions_ids
 * integer array, so every region starts checked. That list can be read with getFilterRegions and
 * restored with setFilterRegions. Each row's checkbox click goes through setChecked, which toggles
 * only when the state actually changes.
 */
package com.eltanix.prefix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.prefix.R;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class RegionsAdapter extends ArrayAdapter<String> {
    //region Constants
    private static final String TAG = RegionsAdapter.class.getSimpleName();
    //endregion

    //region Private definations
    private int resId;
    /**
     * Indexed by list position; it must hold at least as many ids as there are names, or isChecked
     * throws for the extra positions.
     */
    private int[] regionsIds;
    /**
     * Ids of unticked regions; an empty list means every region is checked.
     */
    private ArrayList<Integer> unchecked = new ArrayList<Integer>();
    //endregion

    //region Inner Classes
    private static class ViewHolder {
        public TextView title;
        public CheckBox checkbox;
    }
    //endregion

    //region Constructor
    public RegionsAdapter(Context context, int itemResId, String[] objects) {
        super(context, itemResId, objects);
        resId = itemResId;
        regionsIds = context.getResources().getIntArray(R.array.regions_ids);
    }
    //endregion

    //region Overriding
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(resId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(getItem(position));
        // Set from the id list on each bind because a recycled row still carries the previous
        // item's checkbox state.
        holder.checkbox.setChecked(isChecked(position));
        // A new listener on each bind captures the current position and replaces the one set for
        // the row's previous item.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(position, ((CheckBox) v).isChecked());
            }
        });
        return view;
    }
    //endregion

    //region Public methods
    public boolean isChecked(int position) {
        return !unchecked.contains(regionsIds[position]);
    }

    public void setChecked(int position, boolean value) {
        // Toggling only on a real change keeps an id from being added twice.
        if (isChecked(position) != value) {
            toggle(position);
        }
    }

    public void setCheckedAll(boolean value) {
        for (int position = 0; position < getCount(); position++) {
            setChecked(position, value);
        }
    }

    public void toggle(int position) {
        if (isChecked(position)) {
            unchecked.add(regionsIds[position]);
        } else {
            // The Integer cast selects remove(Object), which deletes the id value rather than
            // treating it as an index. For example, with ids {10, 20}, unchecking position 1 adds
            // 20 and checking it again removes 20.
            unchecked.remove((Integer) regionsIds[position]);
        }
    }

    public ArrayList<Integer> getFilterRegions() {
        // Returns the live list itself, so later toggles show up in the returned object.
        return unchecked;
    }

    public void setFilterRegions(ArrayList<Integer> filterRegions) {
        // Copies into the existing list instead of replacing it, so a list returned earlier stays
        // current. If the input holds an id twice, a single check removes only one copy and the
        // region still reads as unchecked.
        unchecked.clear();
        unchecked.addAll(filterRegions);
    }
    //endregion
}
