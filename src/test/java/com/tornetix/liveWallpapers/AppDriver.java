/*
 * Robolectric helpers the tests use to drive the main activity. They start it, switch the pager to
 * a tab and return that tab's fragment, find a fragment's thumbnail grid, tap the first Home
 * thumbnail, and answer a permission dialog. Most steps idle the main looper afterwards, so that
 * posted work has run before the test checks results.
 */
package com.tornetix.liveWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tornetix.liveWallpapers.fragments.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts it, shows a tab, taps a thumbnail.
 */
class AppDriver {

    static WallpaperMainActivity start() {
        // setup() runs create, start, resume and makes the window visible, so the pager and its
        // first pages exist on return.
        return Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until done holds: Glide, Fresco and AsyncTask finish on other threads.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // At most 200 rounds of 10 ms, about two seconds. A condition still false then simply
        // returns, leaving the caller's assertion to fail. A supplier that is never true, as in a
        // fixed wait, runs every round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Fragment> T showTab(WallpaperMainActivity activity, int position, Class<T> type) {
        // Without smooth scrolling, the page change and its onPageSelected happen at once; idling
        // then lets the fragment transactions commit.
        activity.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first added fragment of the type. Pages the adapter keeps next to the shown
        // one are in this list too.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static RecyclerView grid(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.image_recylerview);
    }

    /**
     * Taps the first thumbnail of the Home tab and returns the intent that it starts.
     */
    static Intent tapFirstThumbnail(WallpaperMainActivity activity) {
        RecyclerView grid = grid(showTab(activity, 0, HomeFragment.class));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns and removes the first intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Answers the activity's last permission request as the system's dialog does.
     */
    static void answerPermissionRequest(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Entries start at 0, which equals PERMISSION_GRANTED, so a grant needs no fill; a denial
        // fills them with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            // Granting in the shadow application as well makes later checkSelfPermission calls
            // pass.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Feeds the answer back through the activity's result dispatch, under the
        // requestPermissions key and the request's own code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
