/*
 * Shows all images from DatabaseHelper.getAllImages in a two-column grid with pull-to-refresh, or
 * the txtNoCategory message when the list is empty. onCreateView wires the views and then calls
 * loadDataToView. That method reuses a list the fragment already holds and only queries the
 * database when the list is empty. A swipe always re-runs the query through getHomeImages, which
 * replaces the list, rebuilds the adapter through setAdapterView and stops the refresh spinner.
 * All of this runs on the main thread, so the database read happens there too.
 */
package com.tornetix.liveWallpapers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornetix.liveWallpapers.DatabaseHelper;
import com.tornetix.liveWallpapers.ImageModel;
import com.tornetix.liveWallpapers.R;
import com.tornetix.liveWallpapers.ThumnailAdapter;
import com.tornetix.liveWallpapers.WallpaperMainActivity;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    WallpaperMainActivity wallpaperMainActivity;
    RecyclerView image_recylerview;
    SwipeRefreshLayout swipeContainer;
    GridLayoutManager gridLayoutManager;
    ThumnailAdapter imageListAdapter;
    TextView txtNoCategory;
    /**
     * The list lives on the fragment rather than on its view. If onCreateView runs again on the
     * same instance, the loaded images are reused without another query.
     */
    public ArrayList<ImageModel> finalListForRecylerView = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_image_fragment, container, false);

        wallpaperMainActivity = (WallpaperMainActivity) getActivity();
        txtNoCategory = view.findViewById(R.id.txtNoCategory);

        image_recylerview = view.findViewById(R.id.image_recylerview);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        image_recylerview.setLayoutManager(gridLayoutManager);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // This must come after swipeContainer is looked up, because the colors and the refresh
        // listener are set on it.
        initializePullToRefresh();
        // Each ImageModel fills one of the two columns. The lookup reads the field directly, so
        // the field has to be the same list the current adapter was built with.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (finalListForRecylerView.get(position) instanceof ImageModel) {

                    return 1;

                } else {

                    return 3;

                }

            }
        });

        // This call comes last, once every view field is set, because getHomeImages and
        // setAdapterView use txtNoCategory, image_recylerview and swipeContainer.
        loadDataToView();

        return view;

    }

    public void loadDataToView() {

        // Example: on first creation the list is empty, so the database is read. On a later
        // onCreateView with 12 cached images, only a new adapter is attached to the new
        // RecyclerView.
        if (finalListForRecylerView.size() <= 0) {

            try {
                getHomeImages();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            setAdapterView();
        }


    }

    void initializePullToRefresh() {

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                try {
                    getHomeImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void setAdapterView() {

        if (finalListForRecylerView != null && finalListForRecylerView.size() > 0) {

            txtNoCategory.setVisibility(View.GONE);
            imageListAdapter = new ThumnailAdapter(wallpaperMainActivity, finalListForRecylerView);
            image_recylerview.setAdapter(imageListAdapter);

        } else {

            txtNoCategory.setVisibility(View.VISIBLE);

        }

    }

    public void getHomeImages() {

        try {

            DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
            // A new list replaces the old one instead of clearing it. The previous adapter keeps
            // the old list until setAdapterView installs an adapter built on this one.
            finalListForRecylerView = new ArrayList<>();
            finalListForRecylerView.addAll(databaseHelper.getAllImages());

            setAdapterView();

        } catch (Exception exc) {

            exc.printStackTrace();

        }
        
        // This sits after the try so the refresh spinner is turned off whether or not the query
        // threw.
        swipeContainer.setRefreshing(false);


    }
}
