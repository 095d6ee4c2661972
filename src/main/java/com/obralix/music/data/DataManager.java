/*
 * Eagerly created singleton that owns the one DbHelper; getDbHelper returns null until init has
 * run, which MusicApplication does at start.
 */
package com.obralix.music.data;

import android.content.Context;

import com.obralix.music.data.local.DbHelper;

public class DataManager {
    private static final DataManager instance = new DataManager();
    private DbHelper dbHelper;

    public static DataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        dbHelper = new DbHelper(context);
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }
}
