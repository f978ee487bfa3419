/*
 * Keeps the signed-in user's profile in a local SQLite database with one table. addUser replaces
 * any existing rows, so after it runs the table holds one user. updateUser edits the row that
 * matches a userslug. getUserDetails reads the first row into a map keyed by column name. Each
 * method opens and closes its own database handle.
 */
package com.game.games.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

// The signed-in user's row
public class SQLiteHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "games_db";
    private static final String TABLE_USER = "user";

    public SQLiteHandler(Context context) {
        // This is schema version 1; raising the number makes onUpgrade drop and recreate the
        // table, which discards the stored user.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, userslug TEXT, playername TEXT,"
                + " phone TEXT, email TEXT, referralno TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public void addUser(String userslug, String playername, String phone, String email, String referralno) {
        SQLiteDatabase db = getWritableDatabase();
        // Every row is deleted before the insert, so a new sign-in replaces the old user instead
        // of adding a second row.
        db.delete(TABLE_USER, null, null);
        ContentValues values = new ContentValues();
        values.put("userslug", userslug);
        values.put("playername", playername);
        values.put("phone", phone);
        values.put("email", email);
        values.put("referralno", referralno);
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    public void updateUser(String name, String phone, String email, String userslug) {
        ContentValues values = new ContentValues();
        values.put("playername", name);
        values.put("phone", phone);
        values.put("email", email);
        SQLiteDatabase db = getWritableDatabase();
        // Rows are matched on userslug; if none matches, nothing changes and no error is raised.
        db.update(TABLE_USER, values, "userslug = ?", new String[]{userslug});
        db.close();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER, null);
        // With an empty table the map stays empty, so callers get null for every key; if there are
        // several rows, only the first is read.
        if (cursor.moveToFirst()) {
            for (String key : new String[]{"userslug", "playername", "phone", "email", "referralno"}) {
                user.put(key, cursor.getString(cursor.getColumnIndexOrThrow(key)));
            }
        }
        cursor.close();
        db.close();
        return user;
    }
}
