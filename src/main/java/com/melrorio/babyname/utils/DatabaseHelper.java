/*
 * Creates a version-1 SQLite database and, the first time it is created, builds the NAME table and
 * fills it from a pipe-separated text asset. Each line is read as name, then gender, then
 * description, and is stored with the favourite flag cleared. Blank lines and lines starting with
 * '#' are skipped. getDatabase hands out the writable database that screens and test helpers read
 * and update.
 */
package com.melrorio.babyname.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds the NAME table (id, name, description, gender, isFavorite, in that order), filled on
 * first creation from assets/names.txt.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "babyname.db";
    private static final String NAMES_FILE = "names.txt";
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // The context is kept because onCreate runs later, when the database is first opened, and
        // it needs the context to reach the assets.
        this.context = context;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the
        // asset is loaded once and later calls reuse the stored rows.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NAME (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "description TEXT, gender TEXT NOT NULL, isFavorite INTEGER NOT NULL DEFAULT 0)");
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(NAMES_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The limit of 3 keeps any further '|' inside the description. For example,
                // "Anna|F|Grace" gives name Anna, gender F and description Grace. A data line
                // needs at least two separators, or fields[2] is out of range.
                String[] fields = line.split("\\|", 3);
                ContentValues values = new ContentValues();
                values.put("name", fields[0]);
                values.put("gender", fields[1]);
                values.put("description", fields[2]);
                values.put("isFavorite", 0);
                db.insert("NAME", null, values);
            }
        } catch (IOException e) {
            // onCreate cannot declare IOException, so a read failure is rethrown unchecked to
            // whoever opened the database.
            throw new IllegalStateException("Cannot read " + NAMES_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
