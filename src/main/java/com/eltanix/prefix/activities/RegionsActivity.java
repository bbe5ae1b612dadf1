/*
 * Shows RegionsFragment in a plain frame layout; LicenseActivity opens this screen once the
 * license is accepted.
 */
package com.eltanix.prefix.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eltanix.prefix.R;
import com.eltanix.prefix.fragments.RegionsFragment;

public class RegionsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(R.id.frame, RegionsFragment.newInstance());
			ft.commit();
		}
	}
	
}
