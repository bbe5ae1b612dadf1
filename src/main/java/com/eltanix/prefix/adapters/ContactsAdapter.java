/*
 * Binds a flat list of Contact items, both letter headers and numbers, to one row layout that
 * holds a header text and a content block; each row shows one block and hides the other according
 * to isHeader. The checkbox only mirrors the contact's checked flag and keeps no state of its own.
 * Recycled rows keep their child views in a ViewHolder tag, so findViewById runs only when a row
 * is first inflated.
 */
package com.eltanix.prefix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.prefix.R;
import com.eltanix.prefix.data.Contact;

import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

/**
 * Raw contacts under letter headers; contact rows show a checkbox in the contact's checked state.
 */
public class ContactsAdapter extends ArrayAdapter<Contact> {
    //region Private definations
    private int resId;
    //endregion

    //region Inner Classes
    private static class ViewHolder {
        public TextView header;
        public View content;
        public TextView name;
        public TextView number;
        public CheckBox checkbox;
    }
    //endregion

    //region Constructor
    public ContactsAdapter(Context context, int itemResId, int textViewResourceId, List<Contact> objects) {
        super(context, itemResId, textViewResourceId, objects);
        // The layout given to super is kept here as well, because getView inflates rows itself.
        resId = itemResId;
    }
    //endregion

    //region Overriding
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed only for layout parameters; with attachToRoot false the
            // ListView adds the row itself.
            view = vi.inflate(resId, parent, false);
            holder = new ViewHolder();
            holder.header = (TextView) view.findViewById(R.id.header);
            holder.content = view.findViewById(R.id.content);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Contact contact = getItem(position);
        // Both branches set the visibility of header and content, because a recycled view may
        // still show the other kind of row; for example, a header view reused for a number would
        // otherwise keep its content hidden.
        if (contact.isHeader()) {
            holder.header.setText(contact.getName());
            holder.header.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
        } else {
            holder.name.setText(contact.getName());
            holder.number.setText(contact.getNumber());
            // The tick is reset from the model on every bind, so a recycled row never keeps the
            // previous contact's state.
            holder.checkbox.setChecked(contact.isChecked());
            holder.header.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
        }
        return view;
    }
    //endregion
}
