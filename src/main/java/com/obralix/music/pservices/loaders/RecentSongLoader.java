/*
 * Returns all library songs, newest saved first, straight from DbHelper.getRecentSongs.
 */
package com.obralix.music.pservices.loaders;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;

import java.util.List;

public class RecentSongLoader {
    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getDbHelper().getRecentSongs();
    }
}
