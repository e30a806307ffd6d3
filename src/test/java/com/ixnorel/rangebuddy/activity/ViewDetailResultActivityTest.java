/*
 * Exercises the saved-group detail screen: opening it from the results page, showing its picture
 * and details list, sharing, deleting, editing through the marking screen, and the row layout of
 * the group list. setUp saves group 501. open then goes from the main screen to saved results and
 * through the bridge, as a tap does, and builds the detail activity from the intent the bridge
 * started. The controller is kept so a test can pause and resume the detail screen around another
 * activity.
 */
package com.ixnorel.rangebuddy.activity;

import static com.ixnorel.rangebuddy.TestSupport.answer;
import static com.ixnorel.rangebuddy.TestSupport.bridge;
import static com.ixnorel.rangebuddy.TestSupport.choose;
import static com.ixnorel.rangebuddy.TestSupport.freshApp;
import static com.ixnorel.rangebuddy.TestSupport.idle;
import static com.ixnorel.rangebuddy.TestSupport.latestDialog;
import static com.ixnorel.rangebuddy.TestSupport.launch;
import static com.ixnorel.rangebuddy.TestSupport.openPage;
import static com.ixnorel.rangebuddy.TestSupport.press;
import static com.ixnorel.rangebuddy.TestSupport.read;
import static com.ixnorel.rangebuddy.TestSupport.saveGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.bridge.NavigationBridge;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.NameValuePair;
import com.ixnorel.rangebuddy.util.ShootingGroup;
import com.ixnorel.rangebuddy.view.GroupViewAdaptor;
import com.ixnorel.rangebuddy.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewDetailResultActivityTest {

	/**
	 * The group saved before each test; its image file name lets tests delete or check the picture
	 * on disk.
	 */
	private ShootingGroup saved;
	/**
	 * Kept so the edit test can pause this screen while AnalysisActivity runs and resume it
	 * afterwards.
	 */
	private ActivityController<ViewDetailResultActivity> controller;
	private ViewDetailResultActivity detail;

	@Before
	public void setUp() throws Exception {
		freshApp();
		saved = saveGroup("501", "Tikka T3", AppConstants.FM2.parse("07/04/2025 10:15:00"));
	}

	/** Opens the group from the results page, as a tap on its row does. */
	private void open() {
		BuddyMainActivity main = launch();
		choose(main, 1);
		WebViewActivity page = openPage(main);
		NavigationBridge bridge = bridge(page);
		// Loads the list as the page does before a row can be tapped.
		bridge.getShootingResultList("All");
		bridge.viewGroupDetail("501", "All");
		// The started intent carries the chosen group, so the detail activity is built from that
		// intent.
		controller = Robolectric.buildActivity(ViewDetailResultActivity.class, shadowOf(page).getNextStartedActivity());
		detail = controller.setup().get();
		// Runs tasks posted during setup before the test checks the screen.
		idle();
	}

	private Bitmap shown() {
		// The result view is a FrameLayout whose first child is the zoomable picture and whose
		// second is the details list.
		TouchImageView image = (TouchImageView) ((FrameLayout) detail.findViewById(R.id.result_view)).getChildAt(0);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** A row of the details list that the screen shows. */
	private String detailRow(String name) {
		// Walks the adapter's NameValuePair rows and matches them by name; returns null when no
		// row has that name.
		ListAdapter rows = ((ListView) ((FrameLayout) detail.findViewById(R.id.result_view)).getChildAt(1)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			NameValuePair pair = (NameValuePair) rows.getItem(i);
			if (name.equals(pair.getName())) {
				return pair.getValue();
			}
		}
		return null;
	}

	@Test
	public void opensTheSavedGroupWithItsPictureAndDetails() {
		open();
		assertEquals(400, shown().getWidth());
		// The details list starts hidden; the detail button shows it and tapping a row hides it
		// again.
		assertEquals(View.INVISIBLE, detail.detailView.getVisibility());
		press(detail, R.id.detail_button);
		assertEquals(View.VISIBLE, detail.detailView.getVisibility());
		assertEquals("Tikka T3", detailRow("Firearm"));
		assertEquals("0.9\"(W) X 0.4\"(H)", detailRow("Group Area"));
		assertEquals("North Range", detailRow("Range Name"));
		detail.detailView.performItemClick(detail.detailView, 0, 0);
		assertEquals(View.INVISIBLE, detail.detailView.getVisibility());
	}

	@Test
	public void withoutItsPictureItGoesToTheMainScreen() {
		// With the picture file gone, the screen starts the main screen and finishes itself
		// instead of showing the group.
		new File(AppConstants.getImageFolder() + saved.getImageFileName()).delete();
		open();
		assertEquals(BuddyMainActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void shareOffersThePictureAtTheChosenWidth() {
		open();
		press(detail, R.id.share_button);
		Dialog sizes = latestDialog();
		// The fifth size option gives a shared picture 640 pixels wide. It is written to the cache
		// images folder and sent through a file provider inside a chooser.
		sizes.findViewById(R.id.radioButton5).performClick();
		sizes.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.anni.shareimage.fileprovider", uri.getAuthority());
		File file = new File(new File(detail.getCacheDir(), "images"), "shared_image.png");
		assertEquals(640, BitmapFactory.decodeFile(file.getPath()).getWidth());
	}

	@Test
	public void deleteRemovesTheGroupAndItsPictureOnlyOnYes() throws Exception {
		open();
		File picture = new File(AppConstants.getImageFolder() + saved.getImageFileName());
		press(detail, R.id.delete_button);
		// Answering No keeps the picture and the metadata and leaves the screen open.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(picture.exists());
		assertFalse(detail.isFinishing());

		press(detail, R.id.delete_button);
		// Yes deletes the picture, drops group 501 from the metadata file, raises RESULTS_CHANGED,
		// which the bridge's isResultChanged reports, and finishes the screen.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(picture.exists());
		assertFalse(read(AppConstants.getMetaDataFileName()).contains("501"));
		assertTrue(AppConstants.RESULTS_CHANGED);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void editMarksThePictureAgainAndComesBackWithTheNewOne() {
		open();
		press(detail, R.id.edit_button);
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(AnalysisActivity.class.getName(), edit.getComponent().getClassName());
		MeasureBucket bucket = MeasureBucket.getBucket();
		// Edit copies the group's settings back into MeasureBucket and flags the bucket as an edit
		// before it starts the marking screen.
		assertTrue(bucket.isFromEdit());
		assertEquals("Tikka T3", bucket.getFirearm());
		assertEquals(200, bucket.getShootingDistance(), 1e-9);
		// Pausing mirrors the detail screen going behind the marking screen; the later resume must
		// pick up the new picture.
		controller.pause();

		AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, edit).setup().get();
		idle();
		// Dismisses the dialog the marking screen shows at start, using its positive button.
		answer(DialogInterface.BUTTON_POSITIVE);
		press(analysis, R.id.button_add);
		press(analysis, R.id.savefile_button);
		Dialog notes = latestDialog();
		((EditText) notes.findViewById(R.id.editGroupNotes)).setText("edited");
		notes.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		Bitmap marked = bucket.getBaseImage();
		press(analysis, R.id.cancel_button);
		assertTrue(analysis.isFinishing());
		// After the save the metadata file holds two groups: the original 501 and the one saved
		// from the edit.
		assertEquals(2, MetaDataManager.loadGroups(new File(AppConstants.getMetaDataFileName())).size());

		controller.resume();
		idle();
		// assertSame proves the resumed screen shows the bucket's own bitmap instance, and its
		// details carry the new notes.
		assertSame(marked, shown());
		press(detail, R.id.detail_button);
		assertEquals("edited", detailRow("Notes"));
	}

	@Test
	public void cancelFinishes() {
		open();
		press(detail, R.id.cancel_button);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void groupRowShowsDateFirearmAmmoAndLabel() {
		open();
		GroupViewAdaptor adaptor = new GroupViewAdaptor(detail, Arrays.asList(saved));
		View row = adaptor.getView(0, null, new FrameLayout(detail));
		// The row formats the date as year-month-day, puts the ammo on a second line under the
		// firearm, and shows the group label in the ammo column.
		assertEquals("2025-07-04 10:15:00", ((TextView) row.findViewById(R.id.col_date)).getText().toString());
		assertEquals("Tikka T3\nFederal GMM", ((TextView) row.findViewById(R.id.col_firearm)).getText().toString());
		assertEquals("200 yard / 0.5MOA", ((TextView) row.findViewById(R.id.col_ammo)).getText().toString());
	}
}
