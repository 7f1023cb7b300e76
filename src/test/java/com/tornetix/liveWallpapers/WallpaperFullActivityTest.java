/*
 * Drives the full-screen wallpaper screen the way a user reaches it. Before each test the main
 * activity starts, its first Home thumbnail is tapped, and the intent that tap starts, with its
 * imageModel extra, is kept. Each test opens the full-screen activity from a parcelled copy of
 * that intent and exercises one control. These cover the image loading through Fresco, the
 * favorite icon and ad banner, and the heart toggling the favorite flag. They also cover download
 * saving a PNG under Pictures/liveWallpapers and registering it with MediaStore, the storage
 * permission flow, and the set button starting the live wallpaper preview or its fallbacks.
 */
package com.tornetix.liveWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdView;
import com.tornetix.liveWallpapers.livewallpapers.LiveWallpaperService;
import com.tornetix.liveWallpapers.livewallpapers.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperFullActivityTest {
    WallpaperMainActivity main;
    Intent opened;
    ImageModel tapped;
    /**
     * Uses the same application database as the activities under test, so flags they write can be
     * read here.
     */
    DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void tapFirstThumbnail() {
        main = AppDriver.start();
        opened = AppDriver.tapFirstThumbnail(main);
        // The model gives the tests the tapped row's id and image name.
        tapped = (ImageModel) opened.getSerializableExtra("imageModel");
    }

    /** starts the full-screen view with its own copy of the intent, parcelled as the system does */
    WallpaperFullActivity open() {
        // Going through a Parcel serializes the extra. Each opened activity therefore gets its own
        // ImageModel, and later changes to tapped reach it only if they are put back in the extra
        // first.
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise createFromParcel would start past the data just
        // written.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(WallpaperFullActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    int favoriteIcon(WallpaperFullActivity activity) {
        // getCreatedFromResId gives the resource id of the heart's current drawable, for
        // comparison with favorite_on and favorite_off.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgFavorite)).getDrawable()).getCreatedFromResId();
    }

    File[] savedFiles() {
        // listFiles returns null when the folder does not exist, which the permission test uses to
        // show that nothing was saved.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "liveWallpapers").listFiles();
    }

    @Test
    public void thumbnailOpensItsWallpaperWithFavoriteStateBannerAndBack() throws Exception {
        assertEquals(WallpaperFullActivity.class.getName(), opened.getComponent().getClassName());
        tapped.setFavorite(1);
        databaseHelper.updateRecord(tapped.get_id(), tapped);

        WallpaperFullActivity activity = open();
        Uri image = Uri.parse("asset:///wallpapers/" + tapped.getImage());
        // Decoding finishes off the main thread, so the test waits until the bitmap is in the
        // memory cache.
        AppDriver.idleUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(image));
        assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(image));
        assertEquals(R.drawable.favorite_on, favoriteIcon(activity));
        LinearLayout banner = activity.findViewById(R.id.linearAdsBanner);
        // The activity is expected to add an AdView as the banner container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.imgBack).performClick();
        // Back finishes this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heartFlipsTheFavoriteFlagAndIcon() {
        WallpaperFullActivity activity = open();
        // The seeded row is unflagged, so the heart starts off.
        assertEquals(R.drawable.favorite_off, favoriteIcon(activity));

        activity.findViewById(R.id.imgFavorite).performClick();
        // Each click writes the flag to the database and swaps the icon; the second click returns
        // both to off.
        assertTrue(databaseHelper.isFavorite(tapped.get_id()));
        assertEquals(R.drawable.favorite_on, favoriteIcon(activity));

        activity.findViewById(R.id.imgFavorite).performClick();
        assertFalse(databaseHelper.isFavorite(tapped.get_id()));
        assertEquals(R.drawable.favorite_off, favoriteIcon(activity));
    }

    @Test
    public void downloadWithStoragePermissionSavesTheWallpaper() throws Exception {
        // Granted before opening, so download saves at once with no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperFullActivity activity = open();
        activity.findViewById(R.id.imgDownload).performClick();

        File[] files = savedFiles();
        // Exactly one file shows that a single click saved a single copy.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        try (InputStream asset = activity.getAssets().open("wallpapers/" + tapped.getImage())) {
            // The saved file must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(files[0].toPath()));
        }
        // The first insert registers the file with MediaStore, using its path as the DATA column.
        ShadowContentResolver.InsertStatement registered = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, registered.getUri());
        assertEquals(files[0].getPath(), registered.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertTrue(databaseHelper.isSaved(tapped.get_id()));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());

        // views opened again from the same thumbnail keep what the first one stored
        open().findViewById(R.id.imgFavorite).performClick();
        // Favoriting from a second view must keep the saved flag that the first view wrote.
        assertTrue(databaseHelper.isSaved(tapped.get_id()));
        open().findViewById(R.id.imgDownload).performClick();
        // Saving from a third view must likewise keep the favorite set by the second.
        assertTrue(databaseHelper.isFavorite(tapped.get_id()));
    }

    @Test
    public void aWallpaperStoredAsAFileShowsAndSaves() throws Exception {
        // A wallpaper held as a file path, which contains a slash, instead of an asset name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.png");
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("wallpapers/" + tapped.getImage())) {
            Files.copy(asset, file.toPath());
        }
        tapped.setImage(file.getPath());
        // Put back into the extra, so the parcelled copy carries the path.
        opened.putExtra("imageModel", tapped);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        WallpaperFullActivity activity = open();
        // For a file, Fresco's cache key is its file: URI.
        Uri image = Uri.fromFile(file);
        AppDriver.idleUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(image));
        assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(image));
        activity.findViewById(R.id.imgDownload).performClick();
        // Download copies a file-based wallpaper's bytes as well.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(savedFiles()[0].toPath()));
    }

    @Test
    public void downloadAsksForStorageAndSavesOnlyOnceGranted() {
        WallpaperFullActivity activity = open();
        activity.findViewById(R.id.imgDownload).performClick();
        // Without the permission, the first click only makes the request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After a denial, no folder exists yet and the row stays unsaved.
        AppDriver.answerPermissionRequest(activity, false);
        assertNull(savedFiles());
        assertFalse(databaseHelper.isSaved(tapped.get_id()));

        // once refused, the system wants a rationale before asking again
        ShadowActivity.PermissionsRequest refused = shadowOf(activity).getLastRequestedPermission();
        // With a rationale due, a click shows the storage_rationale toast and also requests again,
        // producing a new request object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.imgDownload).performClick();
        assertEquals(activity.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
        assertNotSame(refused, shadowOf(activity).getLastRequestedPermission());
        // Granting that second request saves the file without another click.
        AppDriver.answerPermissionRequest(activity, true);
        assertEquals(1, savedFiles().length);
        assertTrue(databaseHelper.isSaved(tapped.get_id()));
    }

    @Test
    public void setIconNamesTheWallpaperAndStartsTheLiveWallpaperPreview() {
        WallpaperFullActivity activity = open();
        // Set stores the image name in the static Constant.DEFAULT, which LiveWallpaperService
        // reads, then asks the system to preview that service.
        activity.findViewById(R.id.imgSetWallpapers).performClick();

        assertEquals(tapped.getImage(), Constant.DEFAULT);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The component extra names the app's own service as the one to preview.
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setIconFallsBackToTheChooserThenToTheFailedToast() {
        WallpaperFullActivity activity = open();
        // With checkActivities(true), startActivity fails when no activity matches the intent, so
        // the preview intent cannot start.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imgSetWallpapers).performClick();
        // With neither the preview nor the chooser resolvable, the failure toast is shown.
        assertEquals(activity.getString(R.string.toast_failed_launch_wallpaper_chooser), ShadowToast.getTextOfLatestToast());

        ComponentName chooser = new ComponentName("android", "Chooser");
        // Registers an activity that answers the chooser action with the default category, which
        // an implicit startActivity needs to match.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter chooses = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        activity.findViewById(R.id.imgSetWallpapers).performClick();
        // The preview still fails, but the chooser intent now starts.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
