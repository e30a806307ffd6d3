/*
 * Launcher screen. It prepares the app's data folder, screen metrics and saved preference in that
 * order, then offers a two-entry menu: pick a picture or view saved results. A picked picture is
 * decoded and placed in the shared MeasureBucket as a fresh, unsaved, non-edit base image before
 * AnalysisActivity starts. Results open in WebViewActivity, which reads its page name from the
 * static AppConstants.URL that is set just before the start.
 */
package com.ixnorel.rangebuddy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.ScreenConfig;

import java.io.InputStream;

/**
 * The launcher: sets the app up and offers a new analysis from a picture and the saved results.
 */
public class BuddyMainActivity extends Activity {

	/**
	 * Request code for the picker. onActivityResult checks it so that only this picker's answer
	 * starts an analysis.
	 */
	private static final int PHOTO_PICKER_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_portrait);

		// The data folder comes first: Preference and MeasureBucket read their files from it.
		AppConstants.initialPreference(getApplicationContext());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenConfig.setup(metrics.heightPixels, metrics.widthPixels, metrics.density);
		MeasureBucket.getBucket().loadPreference();

		ListView menu = (ListView) findViewById(R.id.mainMenuList);
		String[] items = { getString(R.string.btn_imagepicker), getString(R.string.btn_viewResults) };
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.main_menu_item, items));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the picture entry and any other position is the results entry,
				// matching the order of the items array above.
				if (position == 0) {
					pickImage();
				} else {
					viewResults();
				}
			}
		});
	}

	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Asks the picker for content already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(Intent.createChooser(intent, "Complete action using"), PHOTO_PICKER_ID);
	}

	public void viewResults() {
		// Must be set before the start, since WebViewActivity reads this static field in its
		// onCreate.
		AppConstants.URL = "listResults.html";
		startActivity(new Intent(this, WebViewActivity.class));
	}

	/**
	 * A picked picture starts a new analysis, neither an edit nor saved. A cancelled pick stays here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != PHOTO_PICKER_ID || resultCode != RESULT_OK || intent == null) {
			return;
		}
		try {
			Bitmap bitmap;
			// try-with-resources closes the stream once decoding is done, before the bucket is
			// touched.
			try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			MeasureBucket bucket = MeasureBucket.getBucket();
			bucket.setBaseImage(bitmap);
			bucket.setFromEdit(false);
			bucket.setResultSaved(false);
			startActivity(new Intent(this, AnalysisActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
