/*
 * Shows one wallpaper full screen and lets the user favourite it, copy it to the public Pictures
 * folder, or set it as the live wallpaper. onCreate reads the ImageModel from the intent and loads
 * the image with Fresco. It then refreshes the model's favourite and saved flags from
 * DatabaseHelper before any click writes the model back whole. Setting the wallpaper stores the
 * image name in a static Constant.DEFAULT field and opens the system live-wallpaper screen for
 * LiveWallpaperService. When an interstitial ad is loaded, that step waits until the ad closes.
 * Saving needs write-storage permission, and the permission callback retries the save once it is
 * granted.
 */
package com.tornetix.liveWallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tornetix.liveWallpapers.livewallpapers.LiveWallpaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WallpaperFullActivity extends AppCompatActivity {
    SimpleDraweeView imgDisplay;
    ImageView imgBack;
    ImageView imgFavorite, imgDownload,  imgSetWallpapers;
    /**
     * Changed in place by the favourite and save actions, then passed to updateRecord, which
     * writes all of its columns.
     */
    ImageModel imageModel;

    AdView admobAdsView;
    DatabaseHelper databaseHelper;
    /**
     * Stays null unless reloadAds ran, which only happens when connected. The wallpaper click
     * checks for null before using it.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_full_activity);
        databaseHelper = new DatabaseHelper(this);
        imageModel = (ImageModel) getIntent().getSerializableExtra("imageModel");
        imgBack = findViewById(R.id.imgBack);
        imgFavorite = findViewById(R.id.imgFavorite);
        imgDownload = findViewById(R.id.imgDownload);
        imgSetWallpapers = findViewById(R.id.imgSetWallpapers);

        imgDisplay = findViewById(R.id.imgDisplay);

        if (imageModel != null) {
            Uri imageUri = imageModel.getImage().contains("/") ? Uri.fromFile(new File(imageModel.getImage())) : Uri.parse("asset:///wallpapers/" + imageModel.getImage());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(imageUri))
                    .setOldController(imgDisplay.getController())
                    .build();
            // The progress bar uses the accent color on black, with a radius taken from a
            // dimension resource.
            ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
            progressBarDrawable.setColor(getResources().getColor(R.color.colorAccent));
            progressBarDrawable.setBackgroundColor(Color.BLACK);
            progressBarDrawable.setRadius(getResources().getDimensionPixelSize(R.dimen._12sdp));
            // passing the progress drawable to the hierarchy
            imgDisplay.getHierarchy().setProgressBarImage(progressBarDrawable);
            imgDisplay.setController(controller);
        }


        // the model handed in may be older than the table, which updateRecord writes whole
        if (databaseHelper.isFavorite(imageModel.get_id())) {
            imgFavorite.setImageResource(R.drawable.favorite_on);
            imageModel.setFavorite(1);
        } else {
            imgFavorite.setImageResource(R.drawable.favorite_off);
            imageModel.setFavorite(0);
        }
        // The saved flag is refreshed the same way; it has no icon on this screen.
        imageModel.setIsSaved(databaseHelper.isSaved(imageModel.get_id()) ? 1 : 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteFunction(imageModel);
            }
        });
        imgSetWallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an ad is ready, the wallpaper step runs from onAdClosed in reloadAds.
                // Otherwise it runs at once, so each click leads to settingUpWallpapers exactly
                // once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    settingUpWallpapers();
                }

            }
        });


        // Ads are requested only when connected. Any exception from ad setup is printed, and the
        // screen continues without ads.
        if (Constant.isConnected(WallpaperFullActivity.this)) {
            try {
                addBannerAdsAdmob();
                reloadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkWritableStoragePermission = ContextCompat.checkSelfPermission(
                        WallpaperFullActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without permission, the code may show a rationale toast, requests the permission
                // with code 1 and returns. The save then runs from onRequestPermissionsResult.
                if (checkWritableStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            WallpaperFullActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(WallpaperFullActivity.this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
                    }
                    ActivityCompat.requestPermissions(
                            WallpaperFullActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    return;
                }
                // savedFunction logs its own copy errors. This catch handles the IOException that
                // closing its streams can throw.
                try {
                    savedFunction( imageModel);
                } catch (Exception e) {
                    Log.e("tag", "Failed to copy asset file", e);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[],
            int[] grantResults) {
        // Code 1 matches the download request. An interrupted request delivers empty arrays, which
        // the length check treats as not granted.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        savedFunction( imageModel);
                    } catch (Exception e) {
                        Log.e("tag", "Failed to copy asset file", e);
                    }
                }
                return;
            }
        }
    }

    void settingUpWallpapers() {
        try {
            // Starting the setting Wallpaper Activity
            com.tornetix.liveWallpapers.livewallpapers.utils.Constant.DEFAULT = imageModel.getImage();

            try {
                // Resets the current wallpaper. A failure is printed and ignored so the
                // live-wallpaper screen still opens.
                WallpaperManager.getInstance(this).clear();
            } catch (Exception e) {
                e.printStackTrace();
            }



            Intent intent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Names LiveWallpaperService so the system screen opens with it preselected.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(WallpaperFullActivity.this, LiveWallpaperService.class));
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }

        /*
         * If the live wallpaper intent can't be handled, we try to start
         * the default live wallpaper chooser activity.
         * If all fails, show error message.
         */
        catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException innerEx) {
                Toast.makeText(
                        WallpaperFullActivity.this,
                        getString(R.string.toast_failed_launch_wallpaper_chooser),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    void addBannerAdsAdmob() {
        // Clearing the container first means repeated calls leave at most one banner.
        LinearLayout linearLayout = findViewById(R.id.linearAdsBanner);
        linearLayout.removeAllViews();
        if (Constant.isConnected(WallpaperFullActivity.this)) {
            admobAdsView = new AdView(this);
            // SMART_BANNER sizes the banner to the screen width.
            admobAdsView.setAdSize(AdSize.SMART_BANNER);
            admobAdsView.setAdUnitId(getResources().getString(R.string.app_banner));
            AdRequest request = new AdRequest.Builder()
                    .build();
            // The view is attached before loadAd so the ad can show as soon as it arrives.
            linearLayout.addView(admobAdsView);
            admobAdsView.loadAd(request);
        }
    }

    /**
     * when you click favorite or unfavorite then it will update record on database
     */
    void favoriteFunction(ImageModel model) {
        // The current state is read from the table, not the model, so each tap flips what is
        // stored. For example, favourite 1 becomes 0 and the icon turns off.
        if (databaseHelper.isFavorite(model.get_id())) {
            imgFavorite.setImageResource(R.drawable.favorite_off);
            model.setFavorite(0);
            // updateRecord also writes image and saved from the model, which is why onCreate
            // refreshed both flags first.
            databaseHelper.updateRecord(model.get_id(), model);
        } else {
            imgFavorite.setImageResource(R.drawable.favorite_on);
            model.setFavorite(1);
            databaseHelper.updateRecord(model.get_id(), model);
        }
    }

    /**
     * when you click saved then it will update record on database and save to your local storage
     */
    void savedFunction( ImageModel model) throws IOException {
        AssetManager assetManager = getAssets();
        String filename = model.getImage();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = filename.contains("/") ? new FileInputStream(filename) : assetManager.open("wallpapers/" + filename);
            String outdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(); // Standard directory types in android.os.Environment

            File dir = new File(outdir + "/liveWallpapers");  // Create a new Folder in selected path
            // If the folder cannot be created, the FileOutputStream below throws and the catch
            // logs it.
            if (dir.exists() || dir.isDirectory()) {
                Log.i("CreateDir", "App dir already exists");
            } else if (dir.mkdirs()) {
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }

            long time = System.currentTimeMillis();
            // The file name is the current milliseconds plus the text from the last dot, so 1234
            // and "sea.jpg" give "1234.jpg". A name with no dot makes substring(-1) throw, which
            // the catch logs.
            out = new FileOutputStream(new File(outdir + "/liveWallpapers/" + time + filename.substring(filename.lastIndexOf("."))));
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read each time.
            while ((read = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, read);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, outdir + "/liveWallpapers/" + time + filename.substring(filename.lastIndexOf(".")));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Registers the new file's path with MediaStore so gallery apps can list it.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Reached only after the copy and the MediaStore insert succeed, because any exception
            // jumps to the catch first.
            model.setIsSaved(1);
            databaseHelper.updateRecord(model.get_id(), model);
            Toast.makeText(WallpaperFullActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            Log.e("tag", "Failed to copy asset file", e);
        } finally {
            // Both streams close even after a failure. An IOException from close leaves this
            // method and is caught by the caller.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

    }

    @Override
    public void onPause() {
        if (admobAdsView != null) {
            // The banner pauses before super.onPause, resumes after super.onResume, and is
            // destroyed before super.onDestroy.
            admobAdsView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobAdsView != null) {
            admobAdsView.resume();
        }

    }

    @Override
    public void onDestroy() {
        if (admobAdsView != null) {
            admobAdsView.destroy();
        }

        super.onDestroy();
    }


    public void reloadAds() {

        try {
            // Each call creates a new interstitial, replacing any previous one.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.app_fullscreen));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();

                }

                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues into the wallpaper step that the click deferred.
                    settingUpWallpapers();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // After a failed load, isLoaded stays false, so the click sets the wallpaper
                    // directly.
                    super.onAdFailedToLoad(errorCode);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
