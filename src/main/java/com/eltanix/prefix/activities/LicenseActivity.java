/*
 * Shows the license as a local HTML page picked by the saved language's locale. Accepting stores
 * the flag and opens RegionsActivity; declining closes the screen. When the license is already
 * accepted, onCreate skips the page and moves on at once.
 */
package com.eltanix.prefix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.eltanix.prefix.R;

public class LicenseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mPreferences.isLicenseAccepted()) {
			// Запускаем следующий активити
			startMainActivity();
		} else {
			// Выводим окошко с лицензионным соглашением
			setTitle(R.string.title_license);
			setContentView(R.layout.activity_license);
			
			WebView view = (WebView)findViewById(R.id.web_view);
			view.setBackgroundColor(getResources().getColor(R.color.bg));
			view.setHorizontalScrollBarEnabled(false);
			view.setVerticalScrollbarOverlay(true);
			String url = "file:///android_asset/html/license_" + mPreferences.getLanguageLocale() + ".html";
			view.loadUrl(url);
		}
		
	}
	
	/**
	 * Переходим к экрану выбора регионов
	 */
	private void startMainActivity() {
		Intent intent = new Intent(this, RegionsActivity.class);
		// SINGLE_TOP reuses a RegionsActivity already at the top of the task instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Finishing here keeps the license screen off the back stack.
		finish();
	}
	
	public void acceptClick(View v) {
		mPreferences.setLicenseAccepted(true);
		startMainActivity();
	}
	
	public void declineClick(View v) {
		finish();
	}

}
