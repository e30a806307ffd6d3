/*
 * Shows a saved shooting group as a zoomable image, with a detail list laid over it in the same
 * frame, and offers detail, share, edit, delete and cancel actions. The bitmap and group come from
 * the MeasureBucket singleton when it holds an image, and the bucket's image is then cleared.
 * Otherwise they come from the intent's group extra, with the image decoded from the app image
 * folder by the group's file name. onResume reloads from the bucket in the same way whenever a new
 * image has been placed there while this screen was away. Sharing writes a PNG to the cache and
 * hands it out through FileProvider, editing fills the bucket and opens AnalysisActivity, and
 * deleting removes the group through MetaDataManager.
 */
package com.ixnorel.rangebuddy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.bridge.JavaScriptBridge;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.ImageUtil;
import com.ixnorel.rangebuddy.util.MeasureBucket;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.NameValuePair;
import com.ixnorel.rangebuddy.util.ShootingGroup;
import com.ixnorel.rangebuddy.view.DetailViewAdaptor;
import com.ixnorel.rangebuddy.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ViewDetailResultActivity extends Activity {
    TouchImageView mImageView;
    /**
     * Frame that holds both the image view and the detail list, stacked in the order they are
     * added.
     */
    FrameLayout picLayer = null;
    ListView detailView = null;
    ShootingGroup group;
    /**
     * Bitmap on screen, shared by the share and edit actions; each of them checks it for null
     * first and goes to the main screen if it is missing.
     */
    Bitmap bm;
    /**
     * Target size passed to ImageUtil.resize when sharing, or -1 for the original bitmap. Only the
     * size dialog's radio buttons change it, so a choice made in an earlier dialog stays in force
     * until another radio button is clicked.
     */
    int outputSize = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A builder with no detect calls yields a policy that checks nothing, so this replaces the
        // process-wide VM policy with an empty one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_view_detail_portrait);

        picLayer = (FrameLayout) findViewById(R.id.result_view);

        MeasureBucket bucket = MeasureBucket.getBucket();

        // The bucket takes priority over the intent. Clearing its image here keeps onResume, which
        // runs right after onCreate, from applying the same image a second time.
        if(bucket.getBaseImage() != null) {
            bm = bucket.getBaseImage();
            group = bucket.getGroup();
            bucket.setBaseImage(null);
        } else {
            Bundle extras =getIntent().getExtras();
            group = (ShootingGroup) extras.get(JavaScriptBridge.GROUP_DATA);
            if(group != null) {
                // decodeFile returns null when the file is missing or cannot be decoded, which the
                // bm check below handles.
                bm = BitmapFactory.decodeFile(AppConstants.getImageFolder() + group.getImageFileName());
            }
        }

        // With no bitmap from either source, views are not built and this screen is finished, so
        // no button of it can be pressed without its views.
        if(bm == null) {
            backHome();
            finish();
            return;
        }

        mImageView = new TouchImageView(this, true);
        mImageView.setImageBitmap(bm);
        picLayer.addView(mImageView);

        // Added to the frame after the image, so it draws on top of it. It stays invisible until
        // viewDetail shows it, and tapping any row hides it again.
        detailView = new ListView(this);
        detailView.setBackgroundColor(getResources().getColor(R.color.light_blue));

        List<NameValuePair> nvList = group.getDisplayItemPairs();
        DetailViewAdaptor displayAdaptor = new DetailViewAdaptor(this, nvList, "#000000");
        detailView.setAdapter(displayAdaptor);

        detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index,
                                    long arg3) {
                detailView.setVisibility(View.INVISIBLE);
            }
        });

        picLayer.addView(detailView);
        detailView.setVisibility(View.INVISIBLE);

        ImageButton detailBtn = findViewById(R.id.detail_button);
        ImageButton shareBtn = findViewById(R.id.share_button);

        ImageButton editBtn = findViewById(R.id.edit_button);
        ImageButton deleteBtn = findViewById(R.id.delete_button);
        ImageButton cancelBtn = findViewById(R.id.cancel_button);

        // Each of the five buttons keeps its layout height and gets one fifth of the screen width,
        // e.g. 1080 px wide gives 216 px per button. The new LayoutParams replace whatever margins
        // or weights the layout gave them.
        int height = detailBtn.getLayoutParams().height;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels/5;

        detailBtn.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        shareBtn.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        editBtn.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        cancelBtn.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeasureBucket bucket = MeasureBucket.getBucket();
        // Runs only when something has put a fresh image in the bucket since it was last cleared.
        // The image is taken and cleared just as in onCreate, and the existing views are updated
        // instead of rebuilt.
        if(bucket.getBaseImage() != null) {
            bm = bucket.getBaseImage();
            group = bucket.getGroup();
            bucket.setBaseImage(null);

            // If onCreate never built the views, there is nothing to update, so the main screen is
            // opened instead.
            if(mImageView == null || bm == null ) {
                backHome();
                return;
            }

            mImageView.setImageBitmap(bm);

            List<NameValuePair> nvList = group.getDisplayItemPairs();
            DetailViewAdaptor displayAdaptor = new DetailViewAdaptor(this, nvList, "#000000");
            detailView.setAdapter(displayAdaptor);
        }
    }

    public void cancel(View v) {
        finish();
    }

    public void viewDetail(View v) {
        detailView.setVisibility(View.VISIBLE);
    }

    public void shareImage(View v) {
        // Press feedback: the button is made transparent and fades back in over one second. The
        // other action handlers repeat this.
        v.setAlpha(0f);
        v.animate().alpha(1f).setDuration(1000);

        if(bm == null) {
            backHome();
            return;
        }
        // Size picker. Cancel only closes the dialog. OK closes it and then shares using whatever
        // outputSize the radio buttons last set.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_select_image_size);
        dialog.setTitle("Select Image Size");

        // set the custom dialog buttons
        Button button = (Button) dialog.findViewById(R.id.dialogButtonOK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The OK button is passed on, so the fade in resizeAndShareImage plays on that
                // button.
                resizeAndShareImage(arg0);
            }
        });

        button = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        // if button is clicked, close the custom dialog
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The first radio button selects the original size (-1). The others select 1280, 960, 800,
        // 640 and 480, in that order.
        RadioButton radio = dialog.findViewById(R.id.radioButton1);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = -1;
                }
            }
        });

        radio = dialog.findViewById(R.id.radioButton2);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = 1280;
                }
            }
        });

        radio = dialog.findViewById(R.id.radioButton3);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = 960;
                }
            }
        });
        radio = dialog.findViewById(R.id.radioButton4);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = 800;
                }
            }
        });
        radio = dialog.findViewById(R.id.radioButton5);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = 640;
                }
            }
        });
        radio = dialog.findViewById(R.id.radioButton6);
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Check which radio button was clicked
                if( checked ) {
                    outputSize = 480;
                }
            }
        });

        dialog.show();
    }

    public void resizeAndShareImage(View v) {
        v.setAlpha(0f);
        v.animate().alpha(1f).setDuration(1000);

        if(bm == null) {
            backHome();
            return;
        }

        Bitmap image = bm;
        // For example, outputSize 800 shares ImageUtil.resize(bm, 800), while -1 shares bm itself.
        if(outputSize != -1) {
            image = ImageUtil.resize(bm, outputSize);
        }

        // Returns null if writing or URI creation failed; the error has already been shown as a
        // toast by then.
        Uri uri = getImageToShare(image);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Sharing Image");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share Target Image");
        // Matches the PNG format written by getImageToShare.
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, "Share Target Image"));
    }

    private Uri getImageToShare(Bitmap bitmap) {
        // Files go to an images folder under the app cache with a fixed name, so each share
        // overwrites the previous file. The result of mkdirs is not checked, and it is false when
        // the folder already exists.
        File imagefolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imagefolder.mkdirs();
            File file = new File(imagefolder, "shared_image.png");

            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
            // getUriForFile throws when this authority has no provider configured or the file lies
            // outside its configured paths. The catch below turns that into a toast and a null
            // URI.
            uri = FileProvider.getUriForFile(this, "com.anni.shareimage.fileprovider", file);

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return uri;
    }

    /**
     * Asks for confirmation first. Only the Yes button leads to removeGroup; No just closes the
     * dialog.
     */
    public void deleteGroup(View v) {
        v.setAlpha(0f);
        v.animate().alpha(1f).setDuration(1000);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove Group");
        builder.setMessage("Do you want to remove this group?");
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeGroup();
                dialog.dismiss();
            }
        } );

        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void removeGroup()
    {
        // The group is removed from the ALL_GROUPS collection and the static RESULTS_CHANGED flag
        // is raised before this screen closes.
        MetaDataManager.removeGroup(MetaDataManager.ALL_GROUPS, group);
        AppConstants.RESULTS_CHANGED = true;
        finish();
    }

    public void editGroup(View v) {
        v.setAlpha(0f);
        v.animate().alpha(1f).setDuration(1000);

        if(bm == null) {
            backHome();
            return;
        }

        // The bucket is reset and then filled from the current bitmap and group. The ruler radius
        // and reference size are fixed values, and the bitmap's own width and height are stored.
        // setFromEdit(true) marks this hand-off as an edit of an existing group rather than a new
        // measurement.
        MeasureBucket bucket = MeasureBucket.getBucket();
        bucket.reset();
        bucket.setRulerRadius(100);
        bucket.setReferenceSize(.454);
        bucket.setBaseImage(bm);
        bucket.setGroup(group);
        bucket.setFirearm(group.getFirearm());
        bucket.setAmmo(group.getAmmo());
        bucket.setBulletDiameter(group.getBulletDiameter());
        bucket.setShootingDistance(group.getShootingDistance());

        bucket.setWind(group.getWind());
        bucket.setTemperature(group.getTemperature());
        bucket.setScope(group.getScope());
        bucket.setNotes(group.getNotes());
        bucket.setClickUnit(group.getClickUnit());
        bucket.setLoadKey(group.getAmmoKey());
        bucket.setAnaBitmapWidth(bm.getWidth());
        bucket.setAnaBitmapHeight(bm.getHeight());
        bucket.setShooter(group.getShooter());
        bucket.setFromEdit(true);

        Intent editIntent = new Intent(this, AnalysisActivity.class);
        // With CLEAR_TOP, if AnalysisActivity already exists in the task, every activity above it,
        // this one included, is closed and that instance is brought to the front.
        editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(editIntent);
    }

    /**
     * Starts the main activity without finishing this one. Callers other than onCreate therefore
     * leave this screen on the back stack.
     */
    private void backHome() {
        Intent my_intent = new Intent(this, BuddyMainActivity.class);
        startActivity(my_intent);
    }
}
