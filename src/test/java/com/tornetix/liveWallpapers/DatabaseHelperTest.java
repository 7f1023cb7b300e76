/*
 * Tests DatabaseHelper on Robolectric's SQLite. Before each test, three rows named a.png, b.png
 * and c.png are inserted. Reads are then compared by image name, so no test depends on row order
 * or ids. One test checks that new rows come back unflagged and that the favorite and saved lists
 * start empty. The other flags one row as favorite and another as saved, and checks that each flag
 * shows only on its own row.
 */
package com.tornetix.liveWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    DatabaseHelper databaseHelper;

    @Before
    public void addWallpapers() {
        // Robolectric gives each test a fresh application, so the table holds only the three rows
        // added here.
        databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ArrayList<ImageModel> images = new ArrayList<>();
        for (String name : Arrays.asList("a.png", "b.png", "c.png")) {
            ImageModel model = new ImageModel();
            model.setImage(name);
            images.add(model);
        }
        databaseHelper.addAllWallpapers(images);
    }

    /**
     * Keys the models by image name. With duplicate names the last model would win, which the
     * unique names here avoid.
     */
    Map<String, ImageModel> byName(ArrayList<ImageModel> images) {
        Map<String, ImageModel> map = new HashMap<>();
        for (ImageModel model : images) {
            map.put(model.getImage(), model);
        }
        return map;
    }

    @Test
    public void addedRowsComeBackFromGetAllImages() {
        Map<String, ImageModel> all = byName(databaseHelper.getAllImages());
        assertEquals(3, all.size());
        // Rows inserted from models whose flags were left at 0 read back as 0 for both.
        assertEquals(0, all.get("b.png").getFavorite());
        assertEquals(0, all.get("b.png").getIsSaved());
        assertTrue(databaseHelper.getFavoritesImage().isEmpty());
        assertTrue(databaseHelper.getSavedList().isEmpty());
    }

    @Test
    public void flagsSetByUpdateRecordAreSeenOnlyOnTheirRow() {
        Map<String, ImageModel> all = byName(databaseHelper.getAllImages());
        ImageModel favorite = all.get("a.png");
        favorite.setFavorite(1);
        // The id comes from the row read back, because the models built in addWallpapers have none
        // set.
        databaseHelper.updateRecord(favorite.get_id(), favorite);
        ImageModel saved = all.get("b.png");
        saved.setIsSaved(1);
        databaseHelper.updateRecord(saved.get_id(), saved);

        assertEquals(byName(databaseHelper.getFavoritesImage()).keySet(), Collections.singleton("a.png"));
        assertEquals(byName(databaseHelper.getSavedList()).keySet(), Collections.singleton("b.png"));
        assertTrue(databaseHelper.isFavorite(favorite.get_id()));
        assertFalse(databaseHelper.isFavorite(saved.get_id()));
        assertTrue(databaseHelper.isSaved(saved.get_id()));
        assertFalse(databaseHelper.isSaved(favorite.get_id()));
        // Reads the table again, so the check sees the stored row and not a model held in memory.
        ImageModel untouched = byName(databaseHelper.getAllImages()).get("c.png");
        assertEquals(0, untouched.getFavorite());
        assertEquals(0, untouched.getIsSaved());
    }
}
