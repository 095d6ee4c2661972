/*
 * Runs once when the process starts, before any activity, and gives the shared DataManager its
 * database helper so later getDbHelper calls find it.
 */
package com.obralix.music;

import android.app.Application;
import android.os.StrictMode;

import com.obralix.music.data.DataManager;

public class MusicApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DataManager.getInstance().init(this);
        // Shared songs go out as their file Uris.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
