/*
 * Reads the song sort choice from the default shared preferences: the SongSort stored by enum
 * name, NAME by default, and the ascending flag, true by default.
 */
package com.obralix.music.data.local.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obralix.music.data.models.sorts.SongSort;

public class LocalDataHelper {
    public static SongSort getSongSort(Context context) {
        // valueOf throws if the stored string names no SongSort constant.
        return SongSort.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("song_sort", SongSort.NAME.name()));
    }

    public static boolean getSongSortOrder(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("song_sort_order", true);
    }
}
