/*
 * Hosts the app's screens in one frame behind a side drawer with six entries. Each entry clears
 * the fragment back stack, sends an analytics navigation event, then replaces the frame's
 * fragment. The first fragment depends on an intent extra: the languages screen when it is true,
 * the contacts screen otherwise. The menu key and the action_menu item toggle the drawer. Back
 * with an empty back stack asks before leaving.
 */
package com.eltanix.prefix.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.eltanix.prefix.R;
import com.eltanix.prefix.fragments.ContactsFragment;
import com.eltanix.prefix.fragments.InfoFragment;
import com.eltanix.prefix.fragments.LanguagesFragment;
import com.eltanix.prefix.fragments.ManualFragment;
import com.eltanix.prefix.fragments.RegionsFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.DrawerLayout;
import org.holoeverywhere.widget.LinearLayout;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Intent extra; when true, the activity starts on LanguagesFragment instead of
     * ContactsFragment.
     */
    public static final String EXTRA_LANGUAGE_SELECTION = "languageSelection";

	@SuppressWarnings("unused")
	private static final String TAG = MainActivity.class.getSimpleName();
	
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerView;
	
	/**
	 * 0 means no entry is highlighted yet; resource ids are positive, so the check in selectMenu
	 * can tell the cases apart.
	 */
	private int mSelectedMenuId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerView = (LinearLayout)findViewById(R.id.drawer);
		
		findViewById(R.id.menu_language).setOnClickListener(this);
		findViewById(R.id.menu_region).setOnClickListener(this);
		findViewById(R.id.menu_prefix).setOnClickListener(this);
		findViewById(R.id.menu_manual).setOnClickListener(this);
		findViewById(R.id.menu_project).setOnClickListener(this);
		findViewById(R.id.menu_company).setOnClickListener(this);
		
		//Добавляем первый фрагмент
		if(isLanguageSelection()){
		    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                    "Переход по меню",
                    "Выбор языка",
                    null)
                    .build());
		    replaceFragment(LanguagesFragment.newInstance(true));
		} else {
		    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                    "Переход по меню",
                    "Загрузка контактов",
                    null)
                    .build());
		    replaceFragment(ContactsFragment.newInstance(false));
		}
	}

	private boolean isLanguageSelection(){
	    // Without an intent or extras this returns false, so the contacts screen is shown.
	    return ((getIntent() != null) && (getIntent().getExtras() != null)) ? getIntent().getExtras().getBoolean(EXTRA_LANGUAGE_SELECTION, false) : false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();

		// Only action_menu is handled here; other items go to the base class.
		if (id == R.id.action_menu) {
			toggleMenu();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only a menu key release toggles the drawer and is consumed; every other key event goes
		// to the base class.
		if (keyCode != KeyEvent.KEYCODE_MENU
				|| event.getAction() != KeyEvent.ACTION_UP) {
			result = super.onKeyUp(keyCode, event);
		} else {
			toggleMenu();
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// With back stack entries, back pops the last one; at the root a confirmation dialog is
		// shown instead.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
	        super.onBackPressed();
	    } else {
	    	final AlertDialog dialog = new AlertDialog.Builder(this)
	    	.setMessage(R.string.exit_message)
	    	.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Calls Activity's own onBackPressed directly, which closes the activity;
					// going through this override would show the dialog again.
					MainActivity.super.onBackPressed();
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create();
	    	dialog.show();

		}
	}

	private void toggleMenu() {
		if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
			mDrawerLayout.closeDrawer(mDrawerView);
		} else {
			mDrawerLayout.openDrawer(mDrawerView);
		}
	}
	
	/**
	 * Removes the highlight from the previous entry before highlighting the new one, so only one
	 * entry is highlighted at a time.
	 */
	public void selectMenu(int id) {
		if(mSelectedMenuId > 0) {
			findViewById(mSelectedMenuId).setSelected(false);
		}
		mSelectedMenuId = id;
		findViewById(mSelectedMenuId).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Tapping the highlighted entry does nothing; the back stack is cleared first so the new
		// fragment becomes the root.
		if(!v.isSelected()) {
			// clear fragments
			clearBackStack();
			// select fragment
			switch(v.getId()) {
			case R.id.menu_language:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "Выбор языка",                       
                        null)
                        .build());
			    replaceFragment(LanguagesFragment.newInstance(true));
				break;
			case R.id.menu_region:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "Выбор региона",
                        null)
                        .build());
			    replaceFragment(RegionsFragment.newInstance());
				break;
			case R.id.menu_prefix:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "Загрузка контактов",
                        null)
                        .build());
				replaceFragment(ContactsFragment.newInstance(false));
				break;
			case R.id.menu_manual:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "Руководство",
                        null)
                        .build());
				replaceFragment(ManualFragment.newInstance());
				break;
			case R.id.menu_project:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "О проекте",
                        null)
                        .build());
				replaceFragment(InfoFragment.newInstance(InfoFragment.DOCUMENT_PROJECT));
				break;
			case R.id.menu_company:
			    EasyTracker.getInstance(this).send(MapBuilder.createEvent("Навигация",
                        "Переход по меню",
                        "О компании",
                        null)
                        .build());
				replaceFragment(InfoFragment.newInstance(InfoFragment.DOCUMENT_COMPANY));
				break;
			}
			// close menu
			if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
				mDrawerLayout.closeDrawer(mDrawerView);
			}
		}
	}
	
	public void clearBackStack() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
	        while(getSupportFragmentManager().popBackStackImmediate(null, 0));
	    }
	}
	
	/**
	 * Menu navigation uses this form, so switching screens builds no back history.
	 */
	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, false);
	}
	
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment the frame holds before adding the new one.
		transaction.replace(R.id.frame, fragment);
		if(addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

}
