/*
 * SQLite store of the videos opened on this device, kept in a single history table. addHistory
 * deletes any row with the same video id before inserting, so the new row gets a higher _id.
 * getAllHistory orders by _id descending, so the video opened last comes first.
 */
package com.pelrifen.tvserialvideostatus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;

/**
 * The videos opened on this device, one row per video, the latest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    private static final String TABLE_HISTORY = "history";

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every video field is stored as TEXT, numbers included; AUTOINCREMENT keeps _id from
        // reusing a deleted row's value, which the ordering relies on.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, v_id TEXT, v_thumbnail TEXT,"
                + " v_path TEXT, v_size TEXT, v_view TEXT, v_category TEXT, v_title TEXT, v_language TEXT,"
                + " v_language_id TEXT, v_video_of_day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards all saved history and starts over with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    /**
     * Replaces any earlier row of the same video, so the video moves to the top.
     */
    public void addHistory(VideoResponse.Video video) {
        SQLiteDatabase db = getWritableDatabase();
        // Opening videos 7, 9, then 7 again gives _id 1 and 2, then deletes row 1 and adds _id 3,
        // so the list reads 7, 9.
        db.delete(TABLE_HISTORY, "v_id = ?", new String[]{String.valueOf(video.getVideoId())});
        ContentValues values = new ContentValues();
        values.put("v_id", String.valueOf(video.getVideoId()));
        values.put("v_thumbnail", video.getThumbnail());
        values.put("v_path", video.getPath());
        values.put("v_size", video.getSize());
        values.put("v_view", video.getViews());
        values.put("v_category", video.getCategoryName());
        values.put("v_title", video.getTitle());
        values.put("v_language", video.getLanguageName());
        values.put("v_language_id", String.valueOf(video.getLanguageId()));
        values.put("v_video_of_day", String.valueOf(video.getVideoOfDay()));
        db.insert(TABLE_HISTORY, null, values);
    }

    public Cursor getAllHistory() {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null, "_id DESC");
    }

    public void deleteHistory(String id, String category, String title) {
        // A row is deleted only when its id, category and title all match as text.
        getWritableDatabase().delete(TABLE_HISTORY, "v_id = ? AND v_category = ? AND v_title = ?", new String[]{id, category, title});
    }
}
