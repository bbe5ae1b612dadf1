/*
 * Shows three radio buttons for Russian, Uzbek and English, preselects the language stored in
 * Preferences, and saves the chosen language when the select button is clicked. The choice is held
 * in selectedLanguage, which the radio group listener updates and onClick writes back. After
 * saving, the fragment starts the next activity and finishes its host. The flag given to
 * newInstance decides whether that next activity is MainActivity with a language extra, or is
 * chosen by the license state.
 */
package com.eltanix.prefix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.eltanix.prefix.Preferences;
import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.LicenseActivity;
import com.eltanix.prefix.activities.MainActivity;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.RadioButton;

public class LanguagesFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key read in onClick; when true, saving always leads to MainActivity with the
     * language-selection extra.
     */
    public static final String KEY_RESTART_AFTER_CHOUSE = "restartAfterChouse";

    private Preferences mPreferences;

    private int selectedLanguage;

    private RadioButton mRussian;
    private RadioButton mUzbek;
    private RadioButton mEnglish;

    /**
     * Build the fragment through this method, since onClick reads the flag from its arguments
     * bundle.
     */
    public static LanguagesFragment newInstance(boolean restartAfterChouse) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_RESTART_AFTER_CHOUSE, restartAfterChouse);

        LanguagesFragment fragment = new LanguagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_language);
        mPreferences = Preferences.newInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_languages, container, false);
        mRussian = (RadioButton) view.findViewById(R.id.language_ru);
        mUzbek = (RadioButton) view.findViewById(R.id.language_uz);
        mEnglish = (RadioButton) view.findViewById(R.id.language_en);

        view.findViewById(R.id.select).setOnClickListener(this);

        selectedLanguage = mPreferences.getLanguage();
        // The stored language is used directly as an index, so it must lie in 0..2 and follow this
        // Russian, Uzbek, English order. The button is checked before the listener is attached, so
        // the initial state does not fire the listener.
        RadioButton[] radioButtons = new RadioButton[] { mRussian, mUzbek, mEnglish };
        radioButtons[selectedLanguage].setChecked(true);

        RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An id other than the three buttons leaves selectedLanguage unchanged.
                switch (checkedId) {
                    case R.id.language_ru:
                        selectedLanguage = Preferences.LANGUAGE_RUSSIAN;
                        break;
                    case R.id.language_uz:
                        selectedLanguage = Preferences.LANGUAGE_UZBEK;
                        break;
                    case R.id.language_en:
                        selectedLanguage = Preferences.LANGUAGE_ENGLISH;
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMenu(R.id.menu_language);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select) {
            mPreferences.setLanguage(selectedLanguage);

            Intent intent;
            // Without the restart flag, a user who has not accepted the license goes to
            // LicenseActivity first.
            if (getArguments().getBoolean(KEY_RESTART_AFTER_CHOUSE)) {
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_LANGUAGE_SELECTION, true);
            } else {
                if (mPreferences.isLicenseAccepted()) {
                    intent = new Intent(getActivity(), MainActivity.class);
                } else {
                    intent = new Intent(getActivity(), LicenseActivity.class);
                }
            }

            startActivity(intent);
            // Finishing the host activity keeps the language screen off the back stack.
            getActivity().finish();
        }
    }

}
