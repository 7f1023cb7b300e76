/*
 * Tests the main activity's tabs against the three wallpapers in the app's assets. First start
 * seeds one unflagged row per file, and only once. Home and Random show every wallpaper. Favorites
 * shows only favorite rows, or its no-items text. Saved asks for storage and then lists only saved
 * rows. Rows are flagged directly in the database, and a tab is left and entered again so that
 * onPageSelected makes it reload.
 */
package com.tornetix.liveWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornetix.liveWallpapers.fragments.FavoritesImageFragment;
import com.tornetix.liveWallpapers.fragments.HomeFragment;
import com.tornetix.liveWallpapers.fragments.RandomeImageFragment;
import com.tornetix.liveWallpapers.fragments.SavedImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMainActivityTest {
    /**
     * File names expected under assets/wallpapers/; seeding makes one row per file.
     */
    static final Set<String> WALLPAPERS = new HashSet<>(Arrays.asList("forest_green.png", "ocean_blue.png", "sunset_red.png"));

    DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    static Set<String> shown(RecyclerView grid) {
        Set<String> names = new HashSet<>();
        // Reads the adapter's backing list, so it covers items that are not laid out yet.
        for (ImageModel model : ((ThumnailAdapter) grid.getAdapter()).finalListForRecylerView) {
            names.add(model.getImage());
        }
        return names;
    }

    /** flags the named wallpaper through DatabaseHelper, as the full-screen view does */
    void flag(String name, int favorite, int saved) {
        // Updates every row with that name; after seeding the names are unique, so this is one
        // row.
        for (ImageModel model : databaseHelper.getAllImages()) {
            if (model.getImage().equals(name)) {
                model.setFavorite(favorite);
                model.setIsSaved(saved);
                databaseHelper.updateRecord(model.get_id(), model);
            }
        }
    }

    @Test
    public void firstStartFillsTheTableOnceAndHomeShowsEveryWallpaper() {
        WallpaperMainActivity activity = AppDriver.start();
        ArrayList<ImageModel> rows = databaseHelper.getAllImages();
        assertEquals(WALLPAPERS.size(), rows.size());
        for (ImageModel row : rows) {
            assertEquals(0, row.getFavorite());
            assertEquals(0, row.getIsSaved());
        }
        RecyclerView grid = AppDriver.grid(AppDriver.showTab(activity, 0, HomeFragment.class));
        assertEquals(WALLPAPERS, shown(grid));
        assertEquals(WALLPAPERS.size(), grid.getAdapter().getItemCount());

        // A second start finds a filled table and skips seeding, so the count stays the same.
        AppDriver.start();
        assertEquals(WALLPAPERS.size(), databaseHelper.getAllImages().size());
    }

    @Test
    public void randomTabShowsEveryWallpaperWhenShown() {
        WallpaperMainActivity activity = AppDriver.start();
        assertEquals(WALLPAPERS, shown(AppDriver.grid(AppDriver.showTab(activity, 1, RandomeImageFragment.class))));
    }

    @Test
    public void favoritesTabShowsOnlyFavoritesOrItsNoItemsText() throws Exception {
        WallpaperMainActivity activity = AppDriver.start();
        FavoritesImageFragment favorites = AppDriver.showTab(activity, 2, FavoritesImageFragment.class);
        View noItems = favorites.requireView().findViewById(R.id.txtNoCategory);
        // Waits for the no-items text, because the list may fill asynchronously.
        AppDriver.idleUntil(() -> noItems.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noItems.getVisibility());
        // With nothing to show, the grid gets no adapter.
        assertNull(AppDriver.grid(favorites).getAdapter());

        flag("ocean_blue.png", 1, 0);
        flag("sunset_red.png", 0, 1);
        // Leaving for Random and coming back fires onPageSelected, which reloads the tab; the
        // saved-only row must not appear.
        AppDriver.showTab(activity, 1, RandomeImageFragment.class);
        AppDriver.showTab(activity, 2, FavoritesImageFragment.class);
        RecyclerView grid = AppDriver.grid(favorites);
        AppDriver.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(new HashSet<>(Arrays.asList("ocean_blue.png")), shown(grid));
        assertEquals(View.GONE, noItems.getVisibility());

        flag("ocean_blue.png", 0, 0);
        AppDriver.showTab(activity, 1, RandomeImageFragment.class);
        AppDriver.showTab(activity, 2, FavoritesImageFragment.class);
        AppDriver.idleUntil(() -> noItems.getVisibility() == View.VISIBLE);
        // Removing the last favorite empties the grid and brings the text back.
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void savedTabAsksForStorageAndListsOnlySavedOnceGranted() {
        WallpaperMainActivity activity = AppDriver.start();
        // One saved row and one favorite row, so Saved must list only the first.
        flag("forest_green.png", 0, 1);
        flag("ocean_blue.png", 1, 0);

        SavedImageFragment saved = AppDriver.showTab(activity, 3, SavedImageFragment.class);
        // Showing Saved without the permission makes the fragment request it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AppDriver.answerPermissionRequest(activity, false);
        // A refusal leaves the grid without an adapter.
        assertNull(AppDriver.grid(saved).getAdapter());

        AppDriver.showTab(activity, 2, FavoritesImageFragment.class);
        // Entering the tab again asks again; granting this time makes the fragment load.
        AppDriver.showTab(activity, 3, SavedImageFragment.class);
        AppDriver.answerPermissionRequest(activity, true);
        assertEquals(new HashSet<>(Arrays.asList("forest_green.png")), shown(AppDriver.grid(saved)));
        assertEquals(View.GONE, saved.requireView().findViewById(R.id.txtNoCategory).getVisibility());

        flag("forest_green.png", 0, 0);
        AppDriver.showTab(activity, 2, FavoritesImageFragment.class);
        AppDriver.showTab(activity, 3, SavedImageFragment.class);
        // With no saved rows left, the reload shows the no-items text and an empty grid.
        assertEquals(View.VISIBLE, saved.requireView().findViewById(R.id.txtNoCategory).getVisibility());
        assertEquals(0, AppDriver.grid(saved).getChildCount());
    }
}
