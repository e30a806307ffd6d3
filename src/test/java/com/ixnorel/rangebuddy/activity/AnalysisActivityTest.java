/*
 * Robolectric tests that drive AnalysisActivity through the shared MeasureBucket. Each test resets
 * static state, seeds the bucket with a 400 x 300 picture as the launcher's picker does, and
 * builds the activity. The test then presses layout buttons or calls public handlers and checks
 * the bucket, the bitmap the TouchImageView shows, dialogs, started intents and files in the data
 * folder. Marks land on the picture pixel under the view centre, so dragging the picture is how a
 * hole or aim is placed.
 */
package com.ixnorel.rangebuddy.activity;

import static com.ixnorel.rangebuddy.TestSupport.answer;
import static com.ixnorel.rangebuddy.TestSupport.drag;
import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static com.ixnorel.rangebuddy.TestSupport.idle;
import static com.ixnorel.rangebuddy.TestSupport.latestDialog;
import static com.ixnorel.rangebuddy.TestSupport.press;
import static com.ixnorel.rangebuddy.TestSupport.read;
import static com.ixnorel.rangebuddy.TestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.TestSupport;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.GraphicTools;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.NameValuePair;
import com.ixnorel.rangebuddy.util.Preference;
import com.ixnorel.rangebuddy.util.ShootingGroup;
import com.ixnorel.rangebuddy.view.BulletHoleView;
import com.ixnorel.rangebuddy.view.GridRectileView;
import com.ixnorel.rangebuddy.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

	private AnalysisActivity activity;
	private TouchImageView image;
	private MeasureBucket bucket;

	@Before
	public void setUp() throws Exception {
		// Must come first, because Robolectric keeps static fields such as the bucket and
		// preference between tests.
		freshApp();
		bucket = MeasureBucket.getBucket();
	}

	/** Opens the screen the way the main screen's picker does, with a 400 x 300 picture. */
	private void open() {
		// Same three bucket steps the main screen takes after a pick, so the screen opens as a
		// new, unsaved, non-edit analysis.
		bucket.setBaseImage(target(400, 300));
		bucket.setFromEdit(false);
		bucket.setResultSaved(false);
		activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
		idle();
		// Child 0 of the picture layer is the touch view; child 1 is the overlay checked to match
		// its width.
		image = (TouchImageView) activity.picLayer.getChildAt(0);
	}

	private void openPastTips() {
		open();
		// The first opening shows the tips dialog, and the positive button dismisses it.
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** 100 picture pixels to the inch. */
	private void calibrate() {
		// With auto-calibration off, pixels per inch is ruler length over reference size: 100 / 1
		// = 100, while the ruler test gives 100 / 0.5 = 200.
		bucket.setUseAutoCal(false);
		bucket.setRulerRadius(100);
		bucket.setReferenceSize(1);
	}

	/** Marks (200,150), (300,150) and (300,250) at 100 pixels to the inch, dragging between them. */
	private void markThreeHoles() {
		calibrate();
		// The first mark goes at (200,150), where fitting centres the picture.
		press(activity, R.id.button_add);
		moveMarkerTo(300, 150);
		press(activity, R.id.button_add);
		moveMarkerTo(300, 250);
		press(activity, R.id.button_add);
	}

	private Bitmap shown() {
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** Moves the picture so that the marker lands on the given picture pixel. */
	private void moveMarkerTo(float x, float y) {
		// Screen pixels per picture pixel, taken from the width, since fitting a 400 x 300 picture
		// is width-limited in this view. Dragging the picture right moves the marker left, so
		// going from x 200 to 300 at scale 2 drags -200 pixels.
		float scale = (float) image.getWidth() / 400;
		drag(image, (image.getMarkerX() - x) * scale, (image.getMarkerY() - y) * scale);
		// Half-pixel tolerance absorbs float rounding through the inverted matrix.
		assertEquals(x, image.getMarkerX(), 0.5f);
		assertEquals(y, image.getMarkerY(), 0.5f);
	}

	@Test
	public void opensWithThePictureAndShowsTipsUntilOk() throws Exception {
		open();
		assertEquals(400, shown().getWidth());
		assertEquals(400, bucket.getAnaBitmapWidth());
		assertEquals(300, bucket.getCameraPictureHeight());
		// The marker sits on the picture pixel under the centre of the view.
		assertEquals(200, image.getMarkerX(), 0.5f);
		assertEquals(150, image.getMarkerY(), 0.5f);
		// The overlay spans the same width as the picture view.
		assertEquals(image.getWidth(), activity.picLayer.getChildAt(1).getWidth());
		AlertDialog tips = (AlertDialog) latestDialog();
		assertTrue(tips.isShowing());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Answering stores firstTime as No, both in memory and in the preference JSON file.
		assertEquals("No", Preference.getPreference().getFirstTime());
		assertTrue(read(AppConstants.getPreferenceFile()).contains("\"firstTime\":\"No\""));

		open();
		// A second opening finds firstTime No and shows no new dialog, so the latest dialog is
		// still the first one.
		assertSame(tips, latestDialog());
	}

	@Test
	public void marksComputeTheGroupAndRemoveTakesTheLastBack() {
		openPastTips();
		markThreeHoles();
		ShootingGroup group = bucket.getGroup();
		assertEquals(3, group.getBulletHoles().size());
		assertTrue(group.isCalculateDone());
		// Three marks at 100 pixels to the inch: the farthest pair, (200,150) and (300,250), is
		// sqrt(100² + 100²) ≈ 141.4 pixels, or 1.41 inches, and x and y each span 100 pixels, or
		// 1.0 inch.
		assertEquals(1.41, group.getGroupSize(), 0.01);
		assertEquals(1.0, group.getGroupWidth(), 0.01);
		assertEquals(1.0, group.getGroupHeight(), 0.01);
		// The working group's holes are drawn on the picture.
		assertEquals(Color.GREEN, shown().getPixel(200, 150 - bucket.getBulletHoleRadius()));

		// Remove drops only the last hole and clears the calculated flag, so the figures must be
		// worked out again.
		press(activity, R.id.button_remove);
		assertEquals(2, group.getBulletHoles().size());
		assertFalse(group.isCalculateDone());
	}

	@Test
	public void pinchZoomsThePictureAndTheMarkerRing() {
		openPastTips();
		calibrate();
		int ring = bucket.getBulletHoleMarkerRadius();
		float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
		long time = android.os.SystemClock.uptimeMillis();
		image.dispatchTouchEvent(pinch(time, time, MotionEvent.ACTION_DOWN, 1, x, y, 0));
		// Second finger down, with pointer index 1 shifted into the action bits as the platform
		// encodes it.
		image.dispatchTouchEvent(pinch(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, 100));
		// The fingers start 200 pixels apart and spread to 400 in ten steps, a full doubling if
		// the detector saw all of it.
		for (int i = 1; i <= 10; i++) {
			image.dispatchTouchEvent(pinch(time, time + 20 * i, MotionEvent.ACTION_MOVE, 2, x, y, 100 + 10 * i));
		}
		idle();
		// The detector starts once the fingers have moved apart past its slop, short of 200 to 400.
		float zoom = bucket.getAnaImageScale();
		assertTrue(zoom > 1.5f && zoom <= 2f);
		// The marker ring grows with the zoom, such as a ring of r becoming about 1.8r at 1.8x.
		assertEquals(zoom * ring, bucket.getBulletHoleMarkerRadius(), 1);
		// The pinch is centred on the view centre, so its focus stays fixed and the marker keeps
		// pointing at (200,150).
		assertEquals(200, image.getMarkerX(), 0.5f);
		assertEquals(150, image.getMarkerY(), 0.5f);
	}

	/** Two fingers on a horizontal line, each the given distance from the point. */
	private static MotionEvent pinch(long down, long time, int action, int count, float x, float y, float half) {
		// Pointer 0 sits left of the point and pointer 1 right of it, both at the same y.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x - half : x + half;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Arguments after the coordinates: meta state 0, button state 0, x and y precision 1,
		// device 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void rulerSetsTheCalibrationFromTheReferenceSize() {
		openPastTips();
		// The first press starts the ruler at the marker, (200,150); the drag then carries its
		// free end along.
		press(activity, R.id.button_ruler);
		moveMarkerTo(300, 150);
		// While measuring, the ruler's ends are drawn where it starts and where the drag took it.
		assertEquals(Color.RED, shown().getPixel(200, 150));
		assertEquals(Color.RED, shown().getPixel(300, 150));
		// The second press ends measuring and asks for the reference size.
		press(activity, R.id.button_ruler);
		Dialog dialog = latestDialog();
		assertEquals("Reference Size ( inch )",
				((TextView) dialog.findViewById(R.id.editReferenceSizeLabel)).getText().toString());
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText(" 0.5 ");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(bucket.isUseAutoCal());
		assertEquals(100, bucket.getRulerRadius());
		assertEquals(0.5, bucket.getReferenceSize(), 1e-9);
		// 100 pixels over 0.5 inch gives 200 pixels per inch.
		assertEquals(200, bucket.getPixelsPerInch(), 1e-9);
		// The ruler is gone from the picture once measured.
		assertEquals(Color.DKGRAY, shown().getPixel(300, 150));
	}

	@Test
	public void rulerTakesMillimetresWhenMetricAndIgnoresEmptyOrCancelledSizes() {
		openPastTips();
		// Metric units make the dialog take millimetres and convert them: 25.4 mm becomes 1.0
		// inch.
		Preference.getPreference().setSysUnit("METR");
		press(activity, R.id.button_ruler);
		moveMarkerTo(250, 150);
		press(activity, R.id.button_ruler);
		Dialog dialog = latestDialog();
		assertEquals("Reference Size ( mm )",
				((TextView) dialog.findViewById(R.id.editReferenceSizeLabel)).getText().toString());
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText("25.4");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals(1.0, bucket.getReferenceSize(), 1e-4);
		// The ruler ran from x 200 to 250, so its length is 50 pixels.
		assertEquals(50, bucket.getRulerRadius());

		press(activity, R.id.button_ruler);
		moveMarkerTo(350, 150);
		press(activity, R.id.button_ruler);
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText("abc");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(50, bucket.getRulerRadius());

		// Two presses with no drag give a zero-length ruler; Cancel then leaves the reference size
		// at 1.0.
		press(activity, R.id.button_ruler);
		press(activity, R.id.button_ruler);
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editReferenceSize)).setText("10");
		dialog.findViewById(R.id.dialogButtonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1.0, bucket.getReferenceSize(), 1e-4);
	}

	@Test
	public void calculateShowsTheDetailsWithTheAimAndATapHidesThem() {
		openPastTips();
		calibrate();
		bucket.setFirearm("Tikka T3");
		bucket.setClick(0.25);
		bucket.setClickUnit("MOA");
		press(activity, R.id.button_add);
		moveMarkerTo(220, 150);
		press(activity, R.id.button_add);
		moveMarkerTo(210, 180);
		press(activity, R.id.button_add);
		moveMarkerTo(110, 260);
		// The aim is added at (110,260), after the three holes.
		press(activity, R.id.button_addtarget);
		press(activity, R.id.completed_button);

		assertEquals(View.VISIBLE, activity.detailView.getVisibility());
		List<String> rows = new ArrayList<String>();
		ListAdapter details = activity.detailView.getAdapter();
		for (int i = 0; i < details.getCount(); i++) {
			NameValuePair pair = (NameValuePair) details.getItem(i);
			rows.add(pair.getName() + "=" + pair.getValue());
		}
		assertTrue(rows.toString(), rows.contains("Firearm=Tikka T3"));
		// The holes average (210,160), which is 100 pixels, or 1.0 inch, right of and above the
		// aim.
		assertTrue(rows.toString(), rows.contains("Point of Impact=1.0\" Right,  1.0\" High"));
		// Correction goes the opposite way to the impact, and 4 clicks of 0.25 MOA make 1 MOA.
		assertTrue(rows.toString(), rows.contains("Scope Adjustment=4 Left,  4 Down"));

		// A tap anywhere on the list hides it again.
		activity.detailView.performItemClick(activity.detailView, 0, 0);
		assertEquals(View.INVISIBLE, activity.detailView.getVisibility());
	}

	@Test
	public void notesAreDrawnWhereTheMarkerIsAndTheFontButtonsScaleThem() {
		openPastTips();
		moveMarkerTo(20, 20);
		// The notes box is drawn with its top-left at the marker, (20,20).
		press(activity, R.id.button_notes);
		assertEquals(20, bucket.getGroup().getNotesX());
		assertNotEquals(Color.DKGRAY, shown().getPixel(25, 25));
		GraphicTools tools = GraphicTools.getTools();
		// The box is one font line tall per display item plus one more, so two pixels past that
		// should still be bare picture.
		int below = 20 + (int) tools.noteFont * (bucket.getGroup().getDisplayItems().size() + 1) + 2;
		assertEquals(Color.DKGRAY, shown().getPixel(25, below));

		moveMarkerTo(300, 20);
		press(activity, R.id.addSessionNotesBtn);
		assertNotEquals(Color.DKGRAY, shown().getPixel(305, 25));

		press(activity, R.id.fontLargeBtn);
		// Each font press scales the size: 30 × 1.1 = 33, then 33 × 0.9 = 29.7.
		assertEquals(33f, tools.noteFont, 1e-3);
		// At 33 the taller box now covers the pixel that was bare at 30.
		assertNotEquals(Color.DKGRAY, shown().getPixel(25, below));
		press(activity, R.id.fontSmallBtn);
		assertEquals(29.7f, tools.noteFont, 1e-3);
	}

	@Test
	public void groupsAreAddedCycledAndCleared() {
		openPastTips();
		ShootingGroup first = bucket.getGroup();
		press(activity, R.id.addNewGroupBtn);
		// The positive answer confirms the new group, which becomes current at index 1.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, bucket.getGroups().size());
		assertEquals(1, bucket.getCurrentGroupIndex());
		assertNotEquals(first, bucket.getGroup());

		// With two groups, switching cycles the index from 1 to 0 and back to 1.
		press(activity, R.id.swtchgroupBtn);
		assertEquals(0, bucket.getCurrentGroupIndex());
		assertSame(first, bucket.getGroup());
		press(activity, R.id.swtchgroupBtn);
		assertEquals(1, bucket.getCurrentGroupIndex());

		activity.removeAllGroups(image);
		// The negative answer keeps every group; the positive answer below leaves one group at
		// index 0.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, bucket.getGroups().size());
		activity.removeAllGroups(image);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, bucket.getGroups().size());
		assertEquals(0, bucket.getCurrentGroupIndex());
	}

	@Test
	public void rotationTurnsThePictureBothWaysAndSwapsTheSizes() {
		openPastTips();
		press(activity, R.id.rotate_button);
		Bitmap turned = activity.mImageBitmap;
		assertEquals(300, turned.getWidth());
		// Turning clockwise carries the red top-left pixel to the top-right, (299,0), and swaps
		// the stored width and height.
		assertEquals(Color.RED, turned.getPixel(299, 0));
		assertEquals(300, bucket.getAnaBitmapWidth());
		assertEquals(400, bucket.getCameraPictureHeight());

		activity.rotateImageCounterClockWise(image);
		turned = activity.mImageBitmap;
		// Turning back counter-clockwise returns the red pixel to (0,0).
		assertEquals(Color.RED, turned.getPixel(0, 0));
		assertEquals(400, bucket.getAnaBitmapWidth());
		assertEquals(300, bucket.getAnaBitmapHeight());
	}

	@Test
	public void weaponPictureIsPickedPlacedZoomedMovedAndRemoved() throws Exception {
		openPastTips();
		// The weapon picture is placed at the marker, so it starts at (10,10).
		moveMarkerTo(10, 10);
		activity.addWeaponPicture(image);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		Bitmap weapon = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		weapon.eraseColor(Color.BLUE);
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(TestSupport.pictureFile(weapon)));
		idle();
		// The 120-pixel picture is stored at width 1200.
		assertEquals(1200, bucket.getWeaponImage().getWidth());
		assertEquals(Color.BLUE, shown().getPixel(15, 15));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.sideBtnsGroup).getVisibility());

		// Zoom in multiplies the drawn width by 1.1 (600 to 660) and zoom out by 0.9 (660 to 594),
		// as the font buttons do.
		press(activity, R.id.wepaonZoominBtn);
		assertEquals(660, bucket.getWeaponImageWidth());
		press(activity, R.id.weaponZoomOutBtn);
		assertEquals(594, bucket.getWeaponImageWidth());

		moveMarkerTo(100, 200);
		// Fixing moves the picture to the marker, (100,200), and clears it from its old spot.
		press(activity, R.id.fixWeaponBtn);
		assertEquals(100, bucket.getWeaponX());
		assertEquals(Color.BLUE, shown().getPixel(105, 205));
		assertEquals(Color.DKGRAY, shown().getPixel(15, 15));

		press(activity, R.id.closeWeaponBtn);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zoomBtnsGroup).getVisibility());
		// With a weapon picture already present, adding opens no picker and only shows its buttons
		// again.
		activity.addWeaponPicture(image);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weaponBtnsGroup).getVisibility());

		press(activity, R.id.removeWeapon);
		assertNull(bucket.getWeaponImage());
		assertEquals(Color.DKGRAY, shown().getPixel(105, 205));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sideBtnsGroup).getVisibility());
	}

	@Test
	public void saveWritesThePictureAndTheGroupOnceNotesAreGiven() throws Exception {
		openPastTips();
		markThreeHoles();

		// Leaving unsaved asks first; the negative answer stays on this screen.
		press(activity, R.id.cancel_button);
		AlertDialog notSaved = (AlertDialog) latestDialog();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		press(activity, R.id.savefile_button);
		Dialog notes = latestDialog();
		((EditText) notes.findViewById(R.id.editGroupNotes)).setText("cold bore");
		notes.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertTrue(bucket.isResultSaved());
		File[] pictures = new File(AppConstants.getImageFolder()).listFiles();
		assertEquals(1, pictures.length);
		Bitmap saved = BitmapFactory.decodeFile(pictures[0].getPath());
		assertEquals(400, saved.getWidth());
		List<ShootingGroup> groups = MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName()));
		assertEquals(1, groups.size());
		assertEquals("cold bore", groups.get(0).getNotes());
		assertEquals(pictures[0].getName(), groups.get(0).getImageFileName());
		assertEquals(1.41, groups.get(0).getGroupSize(), 0.01);
		assertEquals("Group Saved", shadowOf((AlertDialog) latestDialog()).getTitle().toString());

		// Saved once, the next save asks nothing and leaving asks nothing.
		Dialog before = latestDialog();
		// The short wait lets the second save write a second file, as the count of two checks.
		Thread.sleep(2);
		press(activity, R.id.savefile_button);
		assertEquals(2, new File(AppConstants.getImageFolder()).listFiles().length);
		assertNotEquals(before, latestDialog());
		assertTrue(latestDialog() instanceof AlertDialog);
		// Once saved, leaving goes straight to the main screen with no question, and the earlier
		// question dialog is no longer showing.
		press(activity, R.id.cancel_button);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuddyMainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(notSaved.isShowing());
	}

	@Test
	public void aPictureThatCannotBeWrittenSavesNoGroup() throws Exception {
		openPastTips();
		markThreeHoles();
		File folder = new File(AppConstants.getImageFolder());
		// A plain file replaces the image folder, so writing the picture fails.
		folder.delete();
		TestSupport.write(folder.getPath(), "a file where the folder was");
		press(activity, R.id.savefile_button);
		latestDialog().findViewById(R.id.dialogButtonOK).performClick();
		idle();
		// A failed picture write saves no group, shows a toast and shows no confirmation alert.
		assertFalse(bucket.isResultSaved());
		assertTrue(MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName())).isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Group Result was not Saved!"));
		assertFalse(latestDialog() instanceof AlertDialog);
	}

	@Test
	public void leavingUnsavedAsksFirstAndAnEditFinishesBack() {
		openPastTips();
		press(activity, R.id.cancel_button);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(BuddyMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// From an edit, the same confirmation finishes this screen instead of starting the main
		// screen.
		bucket.setFromEdit(true);
		press(activity, R.id.cancel_button);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareWritesThePictureAtTheChosenWidthAndOffersIt() throws Exception {
		openPastTips();
		press(activity, R.id.share_button);
		Dialog sizes = latestDialog();
		// This choice writes the shared picture at width 480; the height follows the picture's 4:3
		// ratio, giving 360.
		sizes.findViewById(R.id.radioButton6).performClick();
		sizes.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// The URI is a content URI from this file provider authority, pointing at shared_image.png
		// in the cache images folder.
		assertEquals("com.anni.shareimage.fileprovider", uri.getAuthority());
		File file = new File(new File(activity.getCacheDir(), "images"), "shared_image.png");
		Bitmap shared = BitmapFactory.decodeFile(file.getPath());
		assertEquals(480, shared.getWidth());
		assertEquals(360, shared.getHeight());
	}

	@Test
	public void bulletHoleOverlayTakesATouch() {
		openPastTips();
		// Starting the overlay adds it as the picture layer's last child.
		activity.startBulletHole(image);
		View overlay = activity.picLayer.getChildAt(activity.picLayer.getChildCount() - 1);
		assertTrue(overlay instanceof BulletHoleView);
		// A touch at (40,50) replaces the overlay with a new view, which draws the hole blue at
		// (50,60).
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 50, 0));
		idle();
		View replaced = activity.picLayer.getChildAt(activity.picLayer.getChildCount() - 1);
		assertNotEquals(overlay, replaced);
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		replaced.draw(new Canvas(drawn));
		assertEquals(Color.BLUE, drawn.getPixel(50, 60));
		// One tap is one hole: the move and lift that end it add none.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 50, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 50, 0));
		idle();
		drawn.eraseColor(Color.TRANSPARENT);
		activity.picLayer.getChildAt(activity.picLayer.getChildCount() - 1).draw(new Canvas(drawn));
		assertEquals(Color.BLUE, drawn.getPixel(50, 60));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(90, 60));
	}

	@Test
	public void gridBuiltInCodeDrawsItsLines() {
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Built in code with no layout or activity; its green lines still draw.
		new GridRectileView(RuntimeEnvironment.getApplication()).draw(new Canvas(drawn));
		assertEquals(Color.GREEN, drawn.getPixel(5, 50));
	}

	@Test
	public void settingsAndPreferenceOpenTheirPages() {
		openPastTips();
		// Each button sets AppConstants.URL to its page, then starts the web screen that reads it.
		press(activity, R.id.setting_button);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sessionSetting.html", AppConstants.URL);
		press(activity, R.id.preference_button2);
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("preference.html", AppConstants.URL);
	}

	@Test
	public void grantedPermissionOpensTheSaveDialogAndDeniedFinishes() {
		openPastTips();
		Dialog before = latestDialog();
		// A granted permission opens the notes dialog; a denied one finishes the screen.
		activity.onRequestPermissionsResult(0, new String[] { "storage" },
				new int[] { PackageManager.PERMISSION_GRANTED });
		idle();
		Dialog notes = latestDialog();
		assertNotEquals(before, notes);
		assertNotNull(notes.findViewById(R.id.editGroupNotes));
		assertFalse(activity.isFinishing());

		activity.onRequestPermissionsResult(0, new String[] { "storage" },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(activity.isFinishing());
	}
}
