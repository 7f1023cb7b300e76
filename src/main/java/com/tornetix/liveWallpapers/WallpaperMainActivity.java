/*
 * Main screen. On create it first fills the wallpaper table from the app's assets if the table is
 * empty. It then builds a ViewPager with one page per entry of the tab_titles array: positions 1,
 * 2 and 3 get the Random, Favorites and Saved fragments, and any other position gets Home. Each
 * time the user moves to another page, loadTab finds that page's fragment and asks it to reload
 * its list from the database. For the Saved tab it first checks storage permission.
 */
package com.tornetix.liveWallpapers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tornetix.liveWallpapers.fragments.FavoritesImageFragment;
import com.tornetix.liveWallpapers.fragments.HomeFragment;
import com.tornetix.liveWallpapers.fragments.RandomeImageFragment;
import com.tornetix.liveWallpapers.fragments.SavedImageFragment;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperMainActivity extends AppCompatActivity {
    /**
     * The pager and its adapter are kept so that loadTab can look up the fragment at a position.
     */
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_main_activity);
        // Seeding finishes before the pager is built, so the first fragment to query the table
        // already sees the rows.
        addWallpapersOnFirstStart();

        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page being shown; neighbouring
        // pages the adapter keeps stay started.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // titles[position] labels the page built here, so this switch and the order of
                // tab_titles go together.
                switch (position) {
                    case 1:
                        return new RandomeImageFragment();
                    case 2:
                        return new FavoritesImageFragment();
                    case 3:
                        return new SavedImageFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                // One page per title, so the array's length sets how many tabs exist.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected fires only when the page changes, so the page shown at start does not go
        // through loadTab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadTab(position);
            }
        });
    }

    /**
     * fills the wallpaper table from assets/wallpapers/ when it is empty
     */
    void addWallpapersOnFirstStart() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Any existing row skips seeding, so a relaunch does not add the wallpapers again.
        if (!databaseHelper.getAllImages().isEmpty()) {
            return;
        }
        ArrayList<ImageModel> images = new ArrayList<>();
        try {
            // Each asset file name becomes one model with only its image set; its id is left unset
            // and both flags stay 0.
            for (String file : getAssets().list("wallpapers")) {
                ImageModel model = new ImageModel();
                model.setImage(file);
                images.add(model);
            }
        } catch (IOException e) {
            // A listing failure is logged, and the empty list is still passed on.
            Log.e("tag", "Failed to list wallpapers", e);
        }
        databaseHelper.addAllWallpapers(images);
    }

    /**
     * the tab at position is shown: Random, Favorites and Saved load their list (HomeFragment loads itself)
     */
    void loadTab(int position) {
        // instantiateItem returns the fragment the adapter already holds for this position and
        // creates one only if none exists, so the call reaches the live page.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
        if (fragment instanceof RandomeImageFragment) {
            ((RandomeImageFragment) fragment).loadDataToView();
        } else if (fragment instanceof FavoritesImageFragment) {
            ((FavoritesImageFragment) fragment).loadDataToView();
        } else if (fragment instanceof SavedImageFragment) {
            // Saved loads only when WRITE_EXTERNAL_STORAGE is granted. Otherwise the fragment
            // itself makes the request, with code 1, so the answer is delivered to that fragment.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ((SavedImageFragment) fragment).loadDataToView();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
}
