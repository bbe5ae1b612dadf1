/*
 * Binds a list of contacts to rows. Each item is either a section header or a contact row showing
 * the name, the number with any selected prefix, a no-prefix warning and an operator logo. getView
 * inflates the item layout only for a fresh row, caches its child views in a ViewHolder stored as
 * the view's tag, then shows either the header text or the content block depending on the item.
 * Each bound row is also recorded in a position-to-view map, so callers can fetch the row
 * currently showing a position through getInflatedView.
 */
package com.eltanix.prefix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltanix.prefix.R;
import com.eltanix.prefix.data.Contact;

import java.util.HashMap;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.TextView;

public class ContactsProcessedAdapter extends ArrayAdapter<Contact> {
    //region Constants
    private static final String TAG = ContactsProcessedAdapter.class.getSimpleName();
    //endregion

    //region Private definations
    private int resId;
    /**
     * Maps each position to the row view that last bound it; getView keeps at most one position
     * per view, so a recycled row is listed only under the position it now shows.
     */
    private HashMap<Integer, View> mViews = new HashMap<Integer, View>();
    //endregion

    //region Inner Classes
    private static class ViewHolder {
        public TextView name;
        public TextView number;
        public TextView header;
        public ImageView warning;
        public ImageView logo;
        public RelativeLayout content;
    }
    //endregion

    //region Constructor
    public ContactsProcessedAdapter(Context context, int itemResId, int textViewResourceId, List<Contact> objects) {
        super(context, itemResId, textViewResourceId, objects);
        // Kept so getView inflates the same layout that was passed to the superclass.
        resId = itemResId;
    }
    //endregion

    //region Overriding
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag, so only a fresh row is
        // inflated and has its children looked up.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(resId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.logo = (ImageView) view.findViewById(R.id.logo);
            holder.warning = (ImageView) view.findViewById(R.id.warning);
            holder.header = (TextView) view.findViewById(R.id.header);
            holder.content = (RelativeLayout) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Contact contact = getItem(position);
        // Header and contact rows share one layout, so each branch sets both the header and the
        // content visibility; otherwise a recycled row would keep the other kind's state.
        if (contact.isHeader()) {
            holder.header.setText(contact.getName());
            holder.header.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
        } else {
            holder.name.setText(contact.getName());
            // Shows the pending, selected prefix followed by a space, while the logo below follows
            // the applied region; the two can differ until Contact.applySelectedRegion is called.
            holder.number.setText(contact.getFullNumber());
            holder.header.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            if (contact.getPossiblePrefixesCount() > 0) {
                holder.warning.setVisibility(View.GONE);
            } else {
                //Number is without prefix, display warning.
                holder.warning.setVisibility(View.VISIBLE);
            }
            if (contact.isRegionApplied()) {
                //Set operator logo
                switch (contact.getAppliedRegion().getOperatorId()) {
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
                    // The last two operator ids share one drawable.
                    case Contact.OPERATOR_GTS:
                        holder.logo.setImageResource(R.drawable.operator_uztel);
                        break;
                }
                holder.logo.setVisibility(View.VISIBLE);
            } else {
                holder.logo.setVisibility(View.GONE);
            }
        }
        // Drops the entry for the position this view showed before it was recycled. For example, a
        // view bound to 2 and then reused for 14 leaves only 14 mapped to it, so
        // getInflatedView(2) returns null.
        if (mViews.containsValue(view)) {
            mViews.values().remove(view);
        }
        mViews.put(position, view);
        return view;
    }
    //endregion

    //region Getters
    public View getInflatedView(int position) {
        // Returns null for positions never bound, or whose row has since been reused for another
        // position.
        return mViews.containsKey(position) ? mViews.get(position) : null;
    }
    //endregion
}
