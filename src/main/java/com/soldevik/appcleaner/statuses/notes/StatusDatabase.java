/*
 * Manages a SQLite database with one notes table, where each row has an autoincrement id, the note
 * text and a timestamp filled in by SQLite. addLike inserts one note, and getLikes reads every row
 * back as LikeRecord objects, newest first. Both methods open the database and close it before
 * returning, so each call opens it again.
 */
package com.soldevik.appcleaner.statuses.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StatusDatabase extends SQLiteOpenHelper {

    public StatusDatabase(Context context) {
        super(context, "notes_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because timestamp defaults to CURRENT_TIMESTAMP, inserts set only the note. SQLite
        // stores the time as UTC text in the form YYYY-MM-DD HH:MM:SS, which sorts in time order,
        // so the DESC query gives the newest rows first.
        String CREATE_NOTES_TABLE = "CREATE TABLE " + "notes" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "note"
                + " TEXT," + "timestamp" + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
        db.execSQL(CREATE_NOTES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops the table along with every saved note and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + "notes");

        onCreate(db);
    }

    /**
     * Returns the newest rows first by insert timestamp, and closes the cursor and the database after
     * reading.
     */
    public List<LikeRecord> getLikes() {
        List<LikeRecord> records = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + "notes" + " ORDER BY " +
                "timestamp" + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false when the table is empty, and then the empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                LikeRecord record = new LikeRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                record.setNote((cursor.getString(cursor.getColumnIndex("note"))));
                record.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                records.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return records;
    }

    public long addLike(String note) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("note", note);

        // insert row
        long id = db.insert("notes", null, values);
        db.close();

        return id;
    }
}
