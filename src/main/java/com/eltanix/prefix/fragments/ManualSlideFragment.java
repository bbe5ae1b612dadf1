/*
 * Builds one manual page, inflating a different layout for the position stored in its arguments.
 */
package com.eltanix.prefix.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.prefix.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

public class ManualSlideFragment extends Fragment {

    /**
     * With six slides, positions 0 to 5 each reach a different layout in onCreateView, and
     * position 0 falls to the default case.
     */
    public static final int SLIDES_COUNT = 6;

    private static final String KEY_POSITION = "position";

    /**
     * The position is kept in the arguments bundle rather than a field, so onCreateView can still
     * read it after the fragment is recreated.
     */
    public static ManualSlideFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);

        ManualSlideFragment fragment = new ManualSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Positions 1 to 5 map to their own layouts; 0, and any other value such as 6 or -1, shows
        // the languages layout.
        switch (getArguments().getInt(KEY_POSITION)) {
            case 1:
                view = inflater.inflate(R.layout.fragment_manual_license, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_manual_region, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.fragment_manual_contacts, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.fragment_manual_dialog, container, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.fragment_manual_contacts_processed, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_manual_languages, container, false);
                break;
        }

        return view;
    }

}
