/*
 * Runs the target-analysis screen, where the user marks bullet holes, aim points and notes on a
 * photo, calibrates scale and then saves or shares the marked image. The photo arrives through the
 * MeasureBucket singleton, which also holds the shooting groups, the current group index, the
 * weapon picture, the session details and the saved flag that every handler reads or changes. Each
 * placement handler takes its position from the TouchImageView marker, updates the bucket and
 * calls redrawBulletHoles, which paints onto a fresh copy of the untouched mImageBitmap. If no
 * photo was waiting in the bucket, onResume sends the user to BuddyMainActivity instead of
 * drawing.
 */
package com.ixnorel.rangebuddy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.BulletHole;
import com.ixnorel.rangebuddy.util.GraphicTools;
import com.ixnorel.rangebuddy.util.ImageUtil;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.NameValuePair;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ShootingGroup;
import com.ixnorel.rangebuddy.view.BulletHoleView;
import com.ixnorel.rangebuddy.view.DetailViewAdaptor;
import com.ixnorel.rangebuddy.view.MarkerView;
import com.ixnorel.rangebuddy.view.RulerView;
import com.ixnorel.rangebuddy.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most public methods that take a View are button handlers. Each starts with the same fade,
 * setting alpha to 0 and animating back to 1 over 1000 ms, as tap feedback.
 */
public class AnalysisActivity extends Activity {
	
	RelativeLayout baseLayer = null;
	/**
	 * Container stacking the image view at child index 0 with at most one overlay above it;
	 * refreshSight and addBulletHole both replace the child at index 1.
	 */
	FrameLayout picLayer = null;
	private TouchImageView mImageView;
	/**
	 * Clean base photo with no markings. Redraws copy it rather than paint on it, so old markings
	 * never build up; only rotation replaces it.
	 */
	Bitmap mImageBitmap = null;
	/**
	 * Group details panel built in code and laid over the whole base layout; it stays hidden until
	 * calculate fills it.
	 */
	ListView detailView = null;
	/**
	 * Longest side chosen in the share dialog; -1 means share at the current size. It is a field,
	 * so the last choice carries over to the next share.
	 */
	int outputSize = -1;
	
	private LinearLayout mWeaponButtons;
	private LinearLayout mZoomBtnGroup;
	private LinearLayout mSideBtnGroup;
	
	/**
	 * Request code matching onActivityResult to the weapon image picker.
	 */
	private static final int PHOTO_PICKER_ID = 999;
	/**
	 * Shared by the notes dialog and the reference-size dialog; whichever dialog opened last owns
	 * it.
	 */
	private EditText t_notes = null;
	private TextView ref_label = null;
	/**
	 * Holes for BulletHoleView overlays. Kept apart from the bucket's groups and never drawn by
	 * redrawBulletHoles.
	 */
	private List<BulletHole> holes;
	
	/**
	 * True between the first and second press of the ruler button; setRulerRef toggles it and
	 * redrawActiveRuler draws only while it is set.
	 */
	private boolean rulerMode = false;
	private RulerView rulerView = null;

	// Toolbar Button List

	private ImageButton bulletBtn = null;
	private ImageButton removeBulletBtn = null;
	private ImageButton setPoaBtn = null;
	private ImageButton notesBtn = null;
	private ImageButton infoBtn = null;
	private ImageButton rulerBtn = null;
	private ImageButton rotateBtn = null;
	private ImageButton settingBtn = null;
	private ImageButton preferBtn = null;
	private ImageButton saveBtn = null;
	private ImageButton shareBtn = null;
	private ImageButton backBtn = null;
	
	private Drawable disabled = null;
	/**
	 * Set from the stored preference in onCreate; while true, the ruler and zoom steps show extra
	 * toasts.
	 */
	private boolean firstTime = false;
	
	/**
	 * Request code checked in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_STORAGE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Installs a VM policy with no checks enabled, replacing any policy set before.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		setContentView(R.layout.activity_analysis_portrait);
		
		Preference.getPreference();
		// The bucket is shared by the whole app, so everything this screen sets on it outlives the
		// activity.
		MeasureBucket bucket = MeasureBucket.getBucket();
		holes = new ArrayList<BulletHole>();
		
		baseLayer = (RelativeLayout) findViewById(R.id.analysis_base_view);
		picLayer = (FrameLayout) findViewById(R.id.analysis_preview);
		
		// Weapon Buttons Group
		mWeaponButtons = (LinearLayout) findViewById(R.id.weaponBtnsGroup);
		mZoomBtnGroup = (LinearLayout) findViewById(R.id.zoomBtnsGroup);
		mSideBtnGroup = (LinearLayout) findViewById(R.id.sideBtnsGroup);
		mWeaponButtons.setVisibility(View.INVISIBLE);
		
		disabled =
				ContextCompat.getDrawable(this, R.drawable.disabled_icon);
		
		detailView = new ListView(this);
		detailView.setBackgroundColor(getResources().getColor(R.color.light_blue));
		baseLayer.addView(detailView);
		detailView.setVisibility(View.INVISIBLE);

		bulletBtn = (ImageButton) findViewById(R.id.button_add);
		removeBulletBtn = (ImageButton) findViewById(R.id.button_remove);
		setPoaBtn = (ImageButton) findViewById(R.id.button_addtarget);
		notesBtn = (ImageButton) findViewById(R.id.button_notes);
		infoBtn = (ImageButton) findViewById(R.id.completed_button);
		rulerBtn = (ImageButton) findViewById(R.id.button_ruler);
		rotateBtn = (ImageButton) findViewById(R.id.rotate_button);
		settingBtn = (ImageButton) findViewById(R.id.setting_button);
		preferBtn = (ImageButton) findViewById(R.id.preference_button2);
		saveBtn = (ImageButton) findViewById(R.id.savefile_button);
		shareBtn = (ImageButton) findViewById(R.id.share_button);
		backBtn = (ImageButton) findViewById(R.id.cancel_button); 

		// The height set in the layout is kept, and only the width is replaced.
		int defaultHeight = bulletBtn.getLayoutParams().height;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int availableDisplayWidth = displaymetrics.widthPixels;
		// Each toolbar button gets one sixth of the screen width; on a 1080 pixel wide display
		// that is 180 pixels.
		int buttonWidth = availableDisplayWidth / 6;

		bulletBtn
		.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		removeBulletBtn.setLayoutParams(new LinearLayout.LayoutParams(
				buttonWidth, defaultHeight));
		setPoaBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		notesBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		infoBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		rulerBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		rotateBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		settingBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		preferBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, defaultHeight));
		saveBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		shareBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		backBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth,
				defaultHeight));
		
		mImageView = new TouchImageView(this);
		
		// The base image is handed over through the bucket and cleared here, so it is taken once.
		// A recreated activity finds nothing, and onResume then leaves for the main screen.
		if ( bucket.getBaseImage() != null ) {
			mImageBitmap = bucket.getBaseImage();
			mImageView.setImageBitmap(mImageBitmap);
			bucket.setBaseImage(null);
		}
		
		// Added as the first child, so it sits at index 0 below every overlay.
		picLayer.addView(mImageView);

		// The analysis bitmap size and the camera picture size are both set to the photo's own
		// size.
		if ( mImageBitmap != null ) {
			bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
			bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
			bucket.setCameraPictureWidth(mImageBitmap.getWidth());
			bucket.setCameraPictureHeight(mImageBitmap.getHeight());
			}

		bucket.reset();
		// The tip dialog appears only while the stored preference reads exactly "Yes"; pressing OK
		// stores "No" and saves it, so it is shown once.
		if ("Yes".equals(Preference.getPreference().getFirstTime())) {
			firstTime = true;
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			myAlertDialog.setTitle("Tips");
	
			myAlertDialog.setMessage("Before mark locations on target, zoom in the target image and make sure the image is larger than the screen window. "
					+ "\n\nUse the ruler button to set the reference size on the image:\n"
					+ "1. Click the ruler button to mark the start point.\n"
					+ "2. Drag the image to mark the end point.\n"
					+ "3. Click the ruler button again to bring up the reference size input box.\n\n"
					+ "If the reference size is set correctly, the bullet marker should closely match the size of bullet holes.");
			myAlertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Preference.getPreference().setFirstTime("No");
							Preference.getPreference().savePreference();
							arg0.dismiss();
						}
					});
			myAlertDialog.show();
		} else {
			firstTime = false;
		}
		
		if ( firstTime) {
			Toast toast = Toast.makeText(getBaseContext(),
					"Zoom the target picture for the center mark. ",
					Toast.LENGTH_LONG);
			toast.show();
		}
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without a base photo there is nothing to draw on, and redrawBulletHoles would fail on
		// the null bitmap.
		if ( mImageBitmap == null ) {
			Intent intent = new Intent(this, BuddyMainActivity.class);
			startActivity(intent);
		} else {
			this.redrawBulletHoles(false);
		}
	}

	/**
	 * Records the image view size in the bucket and puts a MarkerView at the centre of the picture
	 * layer. A marker radius of 0 falls back to 20.
	 */
	public void refreshSight(){
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.setAnaViewWidth(mImageView.getWidth());
		bucket.setAnaViewHeight(mImageView.getHeight());
		
		int bulletSize = bucket.getBulletHoleMarkerRadius();
		if ( bulletSize == 0 ) {
			bulletSize = 20;
		}
		
		MarkerView aim = new MarkerView(this, picLayer.getWidth()/2,
				picLayer.getHeight()/2, bulletSize);
		ViewGroup.LayoutParams layoutParams = aim.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = picLayer.getWidth();
			layoutParams.height = picLayer.getHeight();
			aim.setLayoutParams(layoutParams);
		}
	
		// Removes the previous overlay at index 1. When there is none, the exception is swallowed
		// and the new marker is simply inserted.
		try {
			picLayer.removeViewAt(1);
		} catch (Exception e) {
		}
		
		picLayer.addView(aim, 1);
	}
	
	public void addMarking ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		// New holes are placed at the marker position with radius 0 and added to the bucket, after
		// which the image is redrawn.
		BulletHole bulletHole
		= new BulletHole ( mImageView.getMarkerX(),mImageView.getMarkerY(),0);
		bucket.addBulletHole(bulletHole);
		this.redrawBulletHoles(false);
	}
	
	public void addBullsEye (View view) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		BulletHole bulletHole
		= new BulletHole ( mImageView.getMarkerX(), mImageView.getMarkerY(),0);
		// The aim point replaces the working group's bull's-eye, and the group is recalculated at
		// once so its figures refer to the new point.
		bucket.getGroup().setBullsEye(bulletHole);
		bucket.getGroup().calculateGroup();
		this.redrawBulletHoles(false);
	}
	
	public void addNotes (View view) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		// Marker coordinates are truncated to int before being stored as the notes position.
		bucket.getGroup().setNotesX((int)mImageView.getMarkerX());
		bucket.getGroup().setNotesY((int)mImageView.getMarkerY());
		this.redrawBulletHoles(false);
	}
	
	public void addSessionNotes (View view) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		// Session notes belong to the bucket, not to a group, so they are drawn once whatever
		// group is current.
		bucket.setSessionNotesX((int)mImageView.getMarkerX());
		bucket.setSessionNotesY((int)mImageView.getMarkerY());
		this.redrawBulletHoles(false);
	}
	
	public void removeMarking ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		// The bucket decides which hole is removed; this handler only redraws afterwards.
		MeasureBucket.getBucket().removeBulletHole();
		this.redrawBulletHoles(false);
	}
	
	public void calculate (View view) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		// Recalculates the working group, copies the session details from the bucket into it, then
		// lists its display pairs in the details panel.
		bucket.getGroup().calculateGroup();
		bucket.getGroup().setShootingDistance(bucket.getShootingDistance());
		bucket.getGroup().setFirearm(bucket.getFirearm());
		bucket.getGroup().setAmmo(bucket.getAmmo());
		bucket.getGroup().setScope(bucket.getScope());
		bucket.getGroup().setClick(bucket.getClick());
		bucket.getGroup().setClickUnit(bucket.getClickUnit());
		bucket.getGroup().setTemperature(bucket.getTemperature());
		bucket.getGroup().setRangeName(bucket.getRangeName());
		bucket.getGroup().setDateTime(bucket.getRangeDateTime());
		bucket.getGroup().setShooter(bucket.getShooter());
		bucket.getGroup().setWind(bucket.getWind());
		List<NameValuePair> details = bucket.getGroup().getDisplayItemPairs();	
		DetailViewAdaptor adapter = new DetailViewAdaptor(this, details, "#000000");
		detailView.setAdapter(adapter);
		
		// Tapping any row hides the panel again.
		detailView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
				detailView.setVisibility(View.INVISIBLE);
			}
		});	
		
		detailView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds the displayed image from a mutable copy of the base photo. The weapon picture is
	 * drawn first so that groups and session notes land on top of it. With forSave every group is
	 * drawn highlighted; otherwise only the group at the current index is. The result goes to the
	 * image view, where saveImage and resizeAndShareImage read it back.
	 */
	public void redrawBulletHoles(boolean forSave) {
		MeasureBucket bucket = MeasureBucket.getBucket();

		Bitmap mutableBitmap
		= mImageBitmap.copy(mImageBitmap.getConfig(), true);
		Canvas canvas = new Canvas (mutableBitmap);
		
		//Draw Weapon Pic
		bucket.drawWeaponImage(canvas);

		if ( forSave ) {
			for ( int i = 0; i < bucket.getGroups().size(); i++ ) {
				bucket.getGroups().get(i).redrawBulletHoles(canvas, true);
			}
		} else {
			for ( int i = 0; i < bucket.getGroups().size(); i++ ) {
				ShootingGroup group = bucket.getGroups().get(i);
				if ( i == bucket.getCurrentGroupIndex()  ) { 
					// Only the working group is drawn highlighted
					group.redrawBulletHoles(canvas, true);
				} else {
					group.redrawBulletHoles(canvas, false);
				}
			}
		}
		bucket.drawSessionNotes( canvas );
		mImageView.setImageBitmap(mutableBitmap);
	}
	
	/**
	 * Asks for confirmation only while the bucket's result is unsaved; after a save, the user
	 * leaves at once.
	 */
	public void cancel ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		if ( !bucket.isResultSaved() ) {
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			myAlertDialog.setTitle("Group Not Saved");

			myAlertDialog.setMessage("The result is not saved. Are you sure you want to leave this screen?");
			myAlertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							leaveActivity();
						}
					});
			myAlertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			myAlertDialog.show();
		} else {
			leaveActivity();
		}
	}
	
	/**
	 * When opened from an edit, finishing returns to the caller; otherwise the main activity is
	 * started.
	 */
	public void leaveActivity() {
		if ( MeasureBucket.getBucket().isFromEdit()) {
			finish();
		} else {
			Intent intent = new Intent(this, BuddyMainActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Before the first save a notes dialog collects text for the bucket. Cancel drops the save
	 * entirely. Once the result is saved, later calls skip the dialog and call saveImage directly,
	 * which writes a new file each time.
	 */
	public void startSaveResults () {
		MeasureBucket bucket = MeasureBucket.getBucket();		
		if ( !bucket.isResultSaved() ) {
			final Dialog dialog = new Dialog(this);
			// Fixed dialog size of 800 by 400 pixels, set before the content view.
			dialog.getWindow().setLayout(800, 400);
			dialog.setContentView(R.layout.dialog_notes_layout);
			dialog.setTitle("Notes");
			t_notes = (EditText) dialog.findViewById(R.id.editGroupNotes);
			
			Button dialogButtonOK = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			Button dialogButtonCancel = (Button) dialog
					.findViewById(R.id.dialogButtonCancel);
			dialogButtonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MeasureBucket bucket = MeasureBucket.getBucket();
					bucket.setNotes(t_notes.getText().toString());
					
					saveImage (true);
					dialog.dismiss();
				}
			});
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			saveImage (true);
		}
	}
	
	public void confirmSaveResult ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		// The app preference is set up before saving, perhaps because the image folder path comes
		// from it.
		AppConstants.initialPreference(getApplicationContext());
		startSaveResults ();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// If request is cancelled, the result arrays are empty.
		switch (requestCode) {
			// Any other request code is ignored. An empty result, from a cancelled request, counts
			// as denied and closes the screen.
			case MY_PERMISSIONS_REQUEST_STORAGE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted
					AppConstants.initialPreference(getApplicationContext());
					startSaveResults ();
				} else {
					// permission denied
					finish();
				}
				return;
			}
		}
	}
	
	/**
	 * Redraws with every group highlighted, then writes whatever the image view now shows. That
	 * view keeps the all-highlighted picture until the next normal redraw.
	 */
	public void saveImage( boolean confirm ) {
		redrawBulletHoles(true);
		MeasureBucket bucket = MeasureBucket.getBucket();
		Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
		Date date = new Date();
		// The name uses the current time in milliseconds, so a value of 12345 gives
		// "shot_12345.jpg".
		String file = "shot_" + date.getTime()+".jpg";
		// The folder string and the file name are joined directly, so the folder value must end in
		// a separator.
		File path=new File(AppConstants.getImageFolder() + file);

			OutputStream os;
			try {
				os = new FileOutputStream(path);
				// The image is saved as a JPEG at quality 70.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
				os.flush();
				os.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Without its picture the group is not recorded.
				Toast.makeText(this, "Group Result was not Saved! " + e.getMessage(), Toast.LENGTH_LONG).show();
				// Returning here leaves the saved flag unchanged and records no group.
				return;
			}
			
			// The group recorded in the metadata is the bucket's averaged group, linked to the
			// image by file name only.
			ShootingGroup group = bucket.getAverageGroup();
			group.setImageFileName(file);
			MetaDataManager.addGroup(group);
			bucket.setResultSaved(true);
			// When editing, the saved and annotated bitmap is put back into the bucket as the base
			// image.
			if ( bucket.isFromEdit() ) {
				bucket.setBaseImage(bitmap);
			}
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			myAlertDialog.setTitle("Group Saved");
			myAlertDialog.setMessage("Group Result was Saved!");
			myAlertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			myAlertDialog.show();
	}
	
	/**
	 * Each press stacks another BulletHoleView over the picture layer without removing the earlier
	 * one.
	 */
	public void startBulletHole ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		BulletHoleView bulletHoleView = new BulletHoleView(this, holes);
		picLayer.addView(bulletHoleView);
	}
	
	/**
	 * Adds a hole of radius 20 to the local list and replaces the overlay at index 1 with a view
	 * of the whole list. It expects an overlay already at index 1; if there is none, removeViewAt
	 * throws.
	 */
	public void addBulletHole ( int x, int y ) {
		holes.add(new BulletHole(x, y, 20));
		BulletHoleView bulletHoleView = new BulletHoleView(this, holes);
		picLayer.removeViewAt(1);
		picLayer.addView(bulletHoleView);
	}
	
	public void settings ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		// WebViewActivity reads the page to load from this static field, so it is set before the
		// activity starts.
		AppConstants.URL = "sessionSetting.html";
		Intent intent = new Intent(this, WebViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * A two-step ruler. The first press pins the start and end at the marker. The second press
	 * pins the final end from the marker and asks for the real length of that span. While the
	 * ruler is active the image is drawn through redrawActiveRuler instead of redrawBulletHoles.
	 */
	public void setRulerRef ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		float x = mImageView.getMarkerX();
		float y = mImageView.getMarkerY();
		if ( !rulerMode ) {
			rulerMode = true;
			rulerView = new RulerView (this);
			rulerView.setStartX(x);
			rulerView.setStartY(y);
			rulerView.setEndX(x);
			rulerView.setEndY(y);
			mImageView.setRulerView(rulerView);
			this.redrawActiveRuler();
			if ( firstTime ) {
				Toast toast = Toast.makeText(getBaseContext(),
						"Drag the target picture to set size reference", Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			rulerView.setEndSetX(x);
			rulerView.setEndSetY(y);
			
			MeasureBucket bucket = MeasureBucket.getBucket();
			// Ruler mode ends before the dialog opens, so the next press starts a new ruler even
			// if this dialog is cancelled.
			rulerMode = false;
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setLayout(800, 600);
			dialog.setContentView(R.layout.dialog_reference_size_layout);
			dialog.setTitle("Reference Size");
			t_notes = (EditText) dialog.findViewById(R.id.editReferenceSize);
			ref_label = (TextView) dialog.findViewById(R.id.editReferenceSizeLabel);

			// The label is changed only for metric; otherwise it keeps the layout's text.
			if (bucket.isMetric()) {
				ref_label.setText("Reference Size ( mm )");
			}
			Button dialogButtonOK = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			Button dialogButtonCancel = (Button) dialog
					.findViewById(R.id.dialogButtonCancel);
			dialogButtonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MeasureBucket bucket = MeasureBucket.getBucket();
					String number = t_notes.getText().toString();
					// Text that is empty or not a number leaves the size at 0, so nothing is
					// stored, but the dialog still closes and the image is redrawn.
					double size = 0.0f;
					try {
						size = Double.parseDouble(number.trim());
					} catch ( Exception e) {}
					// millimetres to inches
					if ( bucket.isMetric() )
						size *= 0.0393701;
					if ( size > 0.0f ) {
						// A manual reference turns off auto calibration before the new values are
						// stored.
						bucket.setUseAutoCal(false);
						bucket.setReferenceSize(size);
						// The ruler length in pixels is the straight-line distance from start to
						// final end. For example, start (100,100) and end (400,500) give sqrt(300²
						// + 400²) = 500. The result is truncated to int.
						int radius = (int) Math.sqrt(Math.pow(rulerView.getStartX()-rulerView.getEndSetX(), 2) +
								Math.pow(rulerView.getStartY()-rulerView.getEndSetY(), 2));
						bucket.setRulerRadius(radius);
						
						if( firstTime ) {
							Toast toast = Toast.makeText(getBaseContext(),
									"Reference size is set", Toast.LENGTH_LONG);
							toast.show();
						}
					}
					dialog.dismiss();
					redrawBulletHoles(false);
				}
				
			});
			dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					redrawBulletHoles(false);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Paints the ruler on a fresh copy of the base photo: a circle of radius 30 and an X with 40
	 * pixel arms at each end, joined by a line. Group markings are not drawn while it shows.
	 */
	public void redrawActiveRuler() {
		GraphicTools tools = GraphicTools.getTools();
		if ( rulerMode ) {
			Bitmap mutableBitmap
			= mImageBitmap.copy(mImageBitmap.getConfig(), true);
			Canvas canvas = new Canvas (mutableBitmap);

			int size = 40;
			canvas.drawCircle(rulerView.getStartX(), rulerView.getStartY(), 30, tools.endPen);
			canvas.drawLine(rulerView.getStartX()-size, rulerView.getStartY()-size, rulerView.getStartX()+size, rulerView.getStartY()+size, tools.endPen);
			canvas.drawLine(rulerView.getStartX()-size, rulerView.getStartY()+size, rulerView.getStartX()+size, rulerView.getStartY()-size, tools.endPen);			
			
			canvas.drawCircle(rulerView.getEndX(), rulerView.getEndY(), 30, tools.endPen);
			canvas.drawLine(rulerView.getEndX()-size, rulerView.getEndY()-size, rulerView.getEndX()+size, rulerView.getEndY()+size, tools.endPen);
			canvas.drawLine(rulerView.getEndX()-size, rulerView.getEndY()+size, rulerView.getEndX()+size, rulerView.getEndY()-size, tools.endPen);

			canvas.drawLine(rulerView.getStartX(), rulerView.getStartY(), rulerView.getEndX(), rulerView.getEndY(), tools.rulerPen);
			
			mImageView.setImageBitmap(mutableBitmap);
		}	
	}
	
	public void rotateImageClockWise (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		// The rotated image replaces the base photo. The bucket is reset, then the new dimensions
		// are stored as both the analysis and camera sizes.
		mImageBitmap = ImageUtil.getRotatedImage(mImageBitmap);
		mImageView.setImageBitmap(mImageBitmap);
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.reset();
		bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
		bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
		bucket.setCameraPictureWidth(mImageBitmap.getWidth());
		bucket.setCameraPictureHeight(mImageBitmap.getHeight());
	}

	public void rotateImageCounterClockWise (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		mImageBitmap = ImageUtil.getCounterRotatedImage(mImageBitmap);
		mImageView.setImageBitmap(mImageBitmap);
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.reset();
		bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
		bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
		bucket.setCameraPictureWidth(mImageBitmap.getWidth());
		bucket.setCameraPictureHeight(mImageBitmap.getHeight());
	}

	public void increaseFont (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		GraphicTools tools = GraphicTools.getTools();
		// Scales the shared note font by 10 percent per press. Presses do not cancel out exactly:
		// 20 becomes 22, and one decrease then gives 19.8.
		tools.noteFont *= 1.1f;
		redrawBulletHoles(false);
	}

	public void decreaseFont (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		GraphicTools tools = GraphicTools.getTools();
		tools.noteFont *= 0.9f;
		redrawBulletHoles(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}
	
	public void shareImage ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_select_image_size);
		dialog.setTitle("Select Image Size");
		
		Button dialogButtonOK = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		// The OK handler passes its own button to resizeAndShareImage, so the fade runs on that
		// button.
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resizeAndShareImage(v);
			}
		});
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		RadioButton radioButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
		RadioButton radioButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
		RadioButton radioButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
		RadioButton radioButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
		RadioButton radioButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);
		RadioButton radioButton6 = (RadioButton) dialog.findViewById(R.id.radioButton6);
		
		// Each radio button writes its size to outputSize only when it ends up checked: -1 for the
		// current size, then 1280, 960, 800, 640 or 480. If none is tapped, the previous value
		// stays.
		radioButton1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = -1;
	            }
		    }
		 });
		radioButton2.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = 1280;
	            }
		    }
		 });
		radioButton3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = 960;
	            }
		    }
		 });
		radioButton4.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = 800;
	            }
		    }
		 });
		radioButton5.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = 640;
	            }
		    }
		 });
		radioButton6.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	            RadioButton rb = (RadioButton) v;
	            if ( rb.isChecked()) {
	            	outputSize = 480;
	            }
		    }
		 });		
		dialog.show();
	}
	
	public void resizeAndShareImage ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		// Shares what the image view currently shows, including markings, rather than the clean
		// base photo.
		Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
		if ( outputSize != -1  ) {
			bitmap = ImageUtil.resize(bitmap, outputSize);
		}
		Uri u = getImageToShare(bitmap);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, u);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing Image");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Share Target Image");
		// The type matches the PNG written by getImageToShare.
		shareIntent.setType("image/png");
		this.startActivity(Intent.createChooser(shareIntent, "Share Target Image"));
	}
	
	/**
	 * Writes the bitmap to a fixed PNG name in an images folder under the cache directory, so each
	 * share overwrites the last, and returns a FileProvider URI for it. The authority string has
	 * to match a provider declared for the app. PNG output ignores the quality of 80. On any error
	 * it shows the message and returns null.
	 */
	private Uri getImageToShare(Bitmap bitmap) {
		File imagefolder = new File(getCacheDir(), "images");
		Uri uri = null;
		try {
			imagefolder.mkdirs();
			File file = new File(imagefolder, "shared_image.png");
			FileOutputStream outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
			outputStream.flush();
			outputStream.close();
			uri = FileProvider.getUriForFile(this, "com.anni.shareimage.fileprovider", file);
		} catch (Exception e) {
			Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return uri;
	}
	
	public void addNewGroup (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK);
		myAlertDialog.setTitle("New Group");

		myAlertDialog.setMessage("Start analyzing a new group");
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					// The new empty group is added to the end of the list and becomes the working
					// group, with its index set to the last position. The image is not redrawn
					// here.
					public void onClick(DialogInterface arg0, int arg1) {
						MeasureBucket bucket = MeasureBucket.getBucket();
						ShootingGroup group = new ShootingGroup();
						bucket.getGroups().add(group);
						bucket.setGroup(group);
						bucket.setCurrentGroupIndex(bucket.getGroups().size()-1);
						arg0.dismiss();
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		myAlertDialog.show();

	}
	
	/**
	 * Moves to the next group and wraps around: with three groups, index 2 goes back to 0.
	 */
	public void selectWorkingGroup (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		List<ShootingGroup> groups = bucket.getGroups();
		int index = bucket.getCurrentGroupIndex();
		++index;
		if ( index >= groups.size() ) {
			index = 0;
		}
		bucket.setCurrentGroupIndex(index);
		this.setWorkingGroup(groups.get(index));
	}

	/**
	 * Makes the given group current in the bucket and redraws. It does not change the stored
	 * index.
	 */
	public void setWorkingGroup (ShootingGroup group) {
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.setGroup(group);
		this.redrawBulletHoles(false);
	}
	
	public void removeAllGroups (View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Clear all Groups");

		myAlertDialog.setMessage("Are you sure you want to renmove all groups?");
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						MeasureBucket bucket = MeasureBucket.getBucket();
						// The bucket's reset does the clearing; the image is then redrawn from the
						// base photo.
						bucket.reset();
						redrawBulletHoles(false);
						arg0.dismiss();
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		myAlertDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait
		}
	}
	
	public void changePreference ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		AppConstants.URL = "preference.html";
		Intent intent = new Intent(this, WebViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Stores the marker position as the weapon picture's anchor. Without a weapon picture it opens
	 * a local-only image picker; with one it redraws and shows the weapon buttons.
	 */
	public void addWeaponPicture ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
	    MeasureBucket bucket = MeasureBucket.getBucket();
	    bucket.setWeaponX((int)mImageView.getMarkerX());
	    bucket.setWeaponY((int)mImageView.getMarkerY());
	    if ( bucket.getWeaponImage() == null ) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), PHOTO_PICKER_ID);
	    } else {
	    	redrawBulletHoles(false);
	    	switchButtonPanels(true);
	    }
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

		// The result code is not checked, and any failure, including a missing result intent, is
		// caught and printed while the panels stay as they were.
		if (requestCode == PHOTO_PICKER_ID) {
			try {
				Uri selectedImage = intent.getData();
				MeasureBucket bucket = MeasureBucket.getBucket();
				Bitmap bitmap;
				try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				// The picked picture goes through ImageUtil.resize with a size of 1200 before it
				// is stored in the bucket.
				bitmap = ImageUtil.resize(bitmap, 1200);
				bucket.setWeaponImage(bitmap);
				redrawBulletHoles(false);
				switchButtonPanels(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void zoominWeapon ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		// The weapon picture scale is kept in the bucket; this handler only triggers the change
		// and redraws.
		bucket.zoominWeapon();
		redrawBulletHoles(false);
	}
	
	public void zoomoutWeapon ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.zoomoutWeapon();
		redrawBulletHoles(false);
	}
	
	public void fixWeaponPosition ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		MeasureBucket bucket = MeasureBucket.getBucket();
	    // Moves the weapon anchor to the current marker position, the same way addWeaponPicture
	    // first places it.
	    bucket.setWeaponX((int)mImageView.getMarkerX());
	    bucket.setWeaponY((int)mImageView.getMarkerY());
		redrawBulletHoles(false);
	}
	
	public void removeWeaponPicture ( View view ) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
	    MeasureBucket bucket = MeasureBucket.getBucket();
	    // Clearing the weapon image means the next press of the weapon button opens the picker
	    // again.
	    bucket.setWeaponImage(null);
	    redrawBulletHoles(false);
		switchButtonPanels(false);
	}
	
	public void closeWeaponMenu (View view) {
		view.setAlpha(0.0f);
		view.animate().alpha(1.0f).setDuration(1000);
		switchButtonPanels(false);
	}
	
	/**
	 * The weapon buttons and the zoom and side groups are never shown together: on shows only the
	 * weapon buttons, off shows only the other two.
	 */
	private void switchButtonPanels(boolean on) {
		if (on) {
			mWeaponButtons.setVisibility(View.VISIBLE);
			mZoomBtnGroup.setVisibility(View.INVISIBLE);
			mSideBtnGroup.setVisibility(View.INVISIBLE);
		} else {
			mWeaponButtons.setVisibility(View.INVISIBLE);
			mZoomBtnGroup.setVisibility(View.VISIBLE);
			mSideBtnGroup.setVisibility(View.VISIBLE);
		}
	}
}
