/*
 * Shows the images returned by DatabaseHelper.getFavoritesImage in a two-column grid, or the
 * txtNoCategory message when there are none. onCreateView only builds the empty grid. The rows
 * come from loadDataToView, which must be called after the view exists because it uses
 * txtNoCategory and image_recylerview. That method empties the shown list and reads the database
 * on a background thread through AsyncTask. Back on the main thread it swaps in the result and
 * builds a fresh ThumnailAdapter through setAdapterView.
 */
package com.tornetix.liveWallpapers.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornetix.liveWallpapers.DatabaseHelper;
import com.tornetix.liveWallpapers.ImageModel;
import com.tornetix.liveWallpapers.R;
import com.tornetix.liveWallpapers.ThumnailAdapter;
import com.tornetix.liveWallpapers.WallpaperMainActivity;

import java.util.ArrayList;

public class FavoritesImageFragment extends Fragment {

    RecyclerView image_recylerview;
    TextView txtNoCategory;

    WallpaperMainActivity wallpaperMainActivity;
    GridLayoutManager gridLayoutManager;
    /**
     * The span lookup and the adapter share this list, because setAdapterView hands this same
     * object to ThumnailAdapter. Whenever the field is replaced, a new adapter must be built.
     */
    ArrayList<ImageModel> finalListForRecylerView = new ArrayList<>();
    ThumnailAdapter imageListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.favorites_image_fragment, container, false);

        wallpaperMainActivity = (WallpaperMainActivity) getActivity();
        txtNoCategory = view.findViewById(R.id.txtNoCategory);

        image_recylerview = view.findViewById(R.id.image_recylerview);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        image_recylerview.setLayoutManager(gridLayoutManager);
        // The lookup reads the field rather than the adapter, so it must index the same list the
        // adapter shows. Each ImageModel takes one of the two columns, which gives two thumbnails
        // per row.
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



        return view;



    }

    public void setAdapterView(){

        if(finalListForRecylerView!=null && finalListForRecylerView.size()>0) {

            txtNoCategory.setVisibility(View.GONE);
            imageListAdapter = new ThumnailAdapter(wallpaperMainActivity, finalListForRecylerView);
            image_recylerview.setAdapter(imageListAdapter);

        }else {

            txtNoCategory.setVisibility(View.VISIBLE);

        }

    }

    public void loadDataToView() {

        if(finalListForRecylerView!=null){

            // The current adapter holds this same list object, so clearing it and notifying
            // removes the old rows from the grid before the new query finishes.
            finalListForRecylerView.clear();
            if (imageListAdapter != null) {
                imageListAdapter.notifyDataSetChanged();
            }

        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // This runs off the main thread so the database read does not block the UI.
                // Afterwards the field points at a new list that no adapter holds yet.
                finalListForRecylerView = getFavouriteImages();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // This runs back on the main thread. An empty result still leaves a non-null empty
                // list, so later size and get calls on the field keep working.
                if (finalListForRecylerView == null || finalListForRecylerView.size() == 0) {

                    txtNoCategory.setVisibility(View.VISIBLE);
                    finalListForRecylerView = new ArrayList<>();

                } else {

                    txtNoCategory.setVisibility(View.GONE);

                }

                setAdapterView();

            }
        }.execute();

    }

    /**
     * Called from doInBackground, so it runs off the main thread. Copying into a new ArrayList
     * gives the fragment its own list to put in the field.
     */
    public ArrayList<ImageModel> getFavouriteImages() {

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        imageModels.addAll(databaseHelper.getFavoritesImage());

        return imageModels;

    }
}
