/*
 * Presents one contact's candidate prefixes as a two-level list: groups are the contact's
 * operators and children are each operator's regions, read from the Contact on every call rather
 * than copied. Group rows show the operator title, an open or closed arrow and the operator logo;
 * child rows show the region prefix and title. A child equal to the contact's selected region is
 * highlighted through selectView. selectView keeps the single highlighted row in selectedView and
 * reverts the previously highlighted row to the default background.
 */
package com.eltanix.prefix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.prefix.R;
import com.eltanix.prefix.data.Contact;

public class PrefixesExpListAdapter extends BaseExpandableListAdapter {
    //region Constants
    private static final String TAG = PrefixesExpListAdapter.class.getSimpleName();
    //endregion

    //region Private definations
    private Contact mContact;
    private Context mContext;
    /**
     * The row currently drawn with the pressed background, shared between getChildView and outside
     * callers of selectView.
     */
    private View selectedView;
    //endregion

    //region Constructor
    public PrefixesExpListAdapter(Context context, Contact contact) {
        mContact = contact;
        mContext = context;
    }
    //endregion

    //region Inner Classes
    private static class GroupViewHolder {
        public TextView title;
        public ImageView arrow;
        public ImageView logo;
    }

    private static class ChildViewHolder {
        public TextView prefix;
        public TextView title;
    }
    //endregion

    //region Overriding
    @Override
    public int getGroupCount() {
        return mContact.getOperators().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mContact.getOperators().get(groupPosition).getRegions().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContact.getOperators().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mContact.getOperators().get(groupPosition).getRegions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the operator id and the region id, not positions, which is what hasStableIds
        // below reports.
        return mContact.getOperators().get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mContact.getOperators().get(groupPosition).getRegions().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout root's own layout params are not applied.
            view = inflater.inflate(R.layout.dlg_prefixes_group, null);
            holder = new GroupViewHolder();
            holder.arrow = (ImageView) view.findViewById(R.id.arrow);
            holder.logo = (ImageView) view.findViewById(R.id.logo);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        Contact.Operator operator = (Contact.Operator) getGroup(groupPosition);
        holder.title.setText(operator.getTitle());
        // The arrow is set on every bind because a recycled group view may still show the other
        // state.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.arrow_open);
        } else {
            holder.arrow.setImageResource(R.drawable.arrow_close);
        }
        //Set operator logo
        switch (operator.getId()) {
            case Contact.OPERATOR_BEELINE:
                holder.logo.setImageResource(R.drawable.operator_beeline);
                break;
            case Contact.OPERATOR_UCELL:
                holder.logo.setImageResource(R.drawable.operator_ucell);
                break;
            case Contact.OPERATOR_PEFRECTUM:
                holder.logo.setImageResource(R.drawable.operator_perfectum);
                break;
            case Contact.OPERATOR_UZMOBILE:
                holder.logo.setImageResource(R.drawable.operator_uztel);
                break;
            // Uses the same drawable as the previous case.
            case Contact.OPERATOR_GTS:
                holder.logo.setImageResource(R.drawable.operator_uztel);
                break;
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dlg_prefixes_child, null);
            holder = new ChildViewHolder();
            holder.prefix = (TextView) view.findViewById(R.id.prefix);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        Contact.Operator.Region region = (Contact.Operator.Region) getChild(groupPosition, childPosition);
        // When the contact has a selection, the child equal to it gets the pressed background and
        // every other child bound here is reset to the default.
        if (region.getContact().isRegionSelected()) {
            // Region.equals compares the region id and the operator id, so a different Region
            // object with the same ids still matches.
            if (region.getContact().getSelectedRegion().equals(region)) {
                selectView(view);
            } else {
                view.setBackgroundResource(R.drawable.dlg_prefix_child_default);
            }
        }
        holder.prefix.setText(region.getPrefix());
        holder.title.setText(region.getTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    //endregion

    //region Public methods
    public void selectView(View view) {
        // Reverting the previous row first keeps at most one row highlighted; on the first call
        // there is nothing to revert.
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.dlg_prefix_child_default);
        }
        selectedView = view;
        selectedView.setBackgroundResource(R.drawable.dlg_prefix_child_pressed);
    }
    //endregion
}
