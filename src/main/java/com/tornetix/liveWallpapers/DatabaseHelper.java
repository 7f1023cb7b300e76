/*
 * Stores wallpaper records in one SQLite table named wallpaper. Each row has an auto-increment id,
 * an image file path or asset name, and favourite and saved flags kept as integers. Every query
 * and write method opens the database through the shared helper, runs one statement or loop, and
 * closes it again, so no connection is held between calls. The three list readers turn each
 * matching row into an ImageModel and shuffle the result. The two checks report whether a row with
 * that id has its flag set. addAllWallpapers inserts new rows, and the update methods overwrite
 * all three data columns of one row chosen by id.
 */
package com.tornetix.liveWallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper {
    /**
     * Created once per DatabaseHelper; each method asks it for a database handle and closes that
     * handle before returning.
     */
    private SQLiteOpenHelper _openHelper;

    public DatabaseHelper(Context context) {
        this._openHelper = new SimpleSQLiteOpenHelper(context);
    }

    /**
     * Simple and basic SQLiteOpenHelper
     */
    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {
        // Database Fields
        private static final String DATABASE_NAME = "wall.db";
        /**
         * onUpgrade below is empty, so raising this number would keep the existing table
         * unchanged.
         */
        private static final int DATABASE_VERSION = 1;

        SimpleSQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when wall.db does not exist yet. The queries below test favourite==1 and
            // saved==1, so any value other than 1 counts as not set.
            db.execSQL("create table wallpaper (id integer primary key AUTOINCREMENT,image TEXT,favourite integer,saved integer)");

        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            super.onConfigure(db);
            // onConfigure runs on every open, before onCreate; this keeps the rollback journal
            // instead of write-ahead logging.
            db.disableWriteAheadLogging();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    /**
     * This function check the data existance in database
     */
    public boolean isFavorite(int id) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return false;
        }
        // The id is bound as an argument. A row counts only when its id matches and favourite is
        // exactly 1, so id 7 with favourite 0 returns false.
        Cursor cursor = db.rawQuery("select * from wallpaper where favourite==1 AND id = ?", new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            // Both exits close the cursor and database, so the next call opens a fresh handle.
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * This function check the data existance in database
     */
    public boolean isSaved(int id) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return false;
        }
        // Same check as isFavorite, but on the saved column.
        Cursor cursor = db.rawQuery("select * from wallpaper where saved==1 AND id = ?", new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * get all favourite wallpapers in random order
     */
    public ArrayList<ImageModel> getFavoritesImage() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return arrayList;
        }
        // Selects only rows whose favourite flag is exactly 1.
        Cursor cursor = db.rawQuery("select * from wallpaper where favourite==1", null);
        // An empty result skips the loop and returns an empty list. Otherwise moveToNext walks
        // each row until isAfterLast.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Columns are found by name, so the column order returned by select * does not
                    // matter.
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    int favorite = cursor.getInt(cursor.getColumnIndex("favourite"));
                    int savedInt = cursor.getInt(cursor.getColumnIndex("saved"));
                    ImageModel model = new ImageModel();
                    model.set_id(id);
                    model.setImage(image);
                    model.setFavorite(favorite);
                    model.setIsSaved(savedInt);
                    arrayList.add(model);
                    cursor.moveToNext();
                }
            }
        }

        cursor.close();
        db.close();
        // The shuffle runs after the cursor is closed, so each call returns a new order and a list
        // position never maps to an id.
        Collections.shuffle(arrayList);
        return arrayList;
    }

    /**
     * get all wallpapers in random order
     */
    public ArrayList<ImageModel> getAllImages() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return arrayList;
        }
        // Selects every row, whatever its flags.
        Cursor cursor = db.rawQuery("select * from wallpaper", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    int favorite = cursor.getInt(cursor.getColumnIndex("favourite"));
                    int savedInt = cursor.getInt(cursor.getColumnIndex("saved"));
                    ImageModel model = new ImageModel();
                    model.set_id(id);
                    model.setImage(image);
                    model.setFavorite(favorite);
                    model.setIsSaved(savedInt);
                    arrayList.add(model);
                    cursor.moveToNext();
                }
            }
        }

        cursor.close();
        db.close();
        Collections.shuffle(arrayList);
        return arrayList;
    }

    /**
     * get all saved wallpapers in random order
     */
    public ArrayList<ImageModel> getSavedList() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return arrayList;
        }
        // Selects only rows whose saved flag is exactly 1.
        Cursor cursor = db.rawQuery("select * from wallpaper where saved==1", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    int favorite = cursor.getInt(cursor.getColumnIndex("favourite"));
                    int savedInt = cursor.getInt(cursor.getColumnIndex("saved"));
                    ImageModel model = new ImageModel();
                    model.set_id(id);
                    model.setImage(image);
                    model.setFavorite(favorite);
                    model.setIsSaved(savedInt);
                    arrayList.add(model);
                    cursor.moveToNext();
                }
            }
        }

        cursor.close();
        db.close();
        Collections.shuffle(arrayList);
        return arrayList;
    }

    /**
     * add all wallpaper data according in database
     */
    public void addAllWallpapers(List<ImageModel> images) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        ContentValues cv;
        // Each model becomes its own insert. Id is not put, so SQLite assigns a new one, and
        // passing the same list twice stores every image twice.
        for (int i = 0; i < images.size(); i++) {
            cv = new ContentValues();
            cv.put("image", images.get(i).getImage());
            cv.put("favourite", images.get(i).getFavorite());
            cv.put("saved", images.get(i).getIsSaved());
            db.insert("wallpaper", null, cv);
        }
        db.close();
    }


    public void updateRecord(int id, ImageModel imageModel) {//update record in database
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        // The id is an int joined straight into the where clause. If no row has that id, nothing
        // changes and no row is added.
        String whereClause = "id=" + id;
        ContentValues values = new ContentValues();
        values.put("image", imageModel.getImage());
        values.put("favourite", imageModel.getFavorite());
        values.put("saved", imageModel.getIsSaved());
        // All three columns come from the model, so any field the caller has not refreshed
        // overwrites the stored value.
        db.update("wallpaper", values, whereClause, null);
        db.close();
    }

    /**
     * Writes the same columns with the same where clause as updateRecord.
     */
    public void updateSavedRecord(int id, ImageModel imageModel) {//update record in database
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        String whereClause = "id=" + id;
        ContentValues values = new ContentValues();
        values.put("image", imageModel.getImage());
        values.put("favourite", imageModel.getFavorite());
        values.put("saved", imageModel.getIsSaved());
        db.update("wallpaper", values, whereClause, null);
        db.close();
    }


}
