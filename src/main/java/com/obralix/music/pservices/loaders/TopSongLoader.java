/*
 * Delegates to DbHelper.getTopSongs, so songs with equal counts have no fixed order among them.
 */
package com.obralix.music.pservices.loaders;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;

import java.util.List;

/**
 * The songs played at least once, the most played first.
 */
public class TopSongLoader {
    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getDbHelper().getTopSongs();
    }
}
