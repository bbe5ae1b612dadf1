/*
 * Entry screen: when the license is already accepted it goes straight to MainActivity, finishing
 * itself so back does not return here. Otherwise it shows LanguagesFragment, created with false,
 * in the frame.
 */
package com.eltanix.prefix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eltanix.prefix.R;
import com.eltanix.prefix.fragments.LanguagesFragment;

public class LanguagesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mPreferences.isLicenseAccepted()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_frame);
			// A recreated activity gets its fragment back from the saved state.
			if (savedInstanceState == null) {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(R.id.frame, LanguagesFragment.newInstance(false));
				ft.commit();
			}
		}
	}

}
