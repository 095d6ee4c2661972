/*
 * Mirrors one playlists row, and MainActivity also uses it with negative ids for its built-in
 * lists. The shown name can be changed in memory and saved through DbHelper.updatePlayList. The
 * song list loads on the first request, and resetSongList drops the cache so the next call reads
 * the library again.
 */
package com.obralix.music.data.models;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

public class Playlist {
    private final long id;
    private String playlistName;
    private List<Song> songList;

    public Playlist(long id, String playlistName) {
        this.id = id;
        this.playlistName = playlistName;
    }

    public long getId() {
        return id;
    }

    public String getShowedPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * Loaded from the library on first call and kept until resetSongList.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            // The sort is fixed to title ascending and ignores the user's saved sort choice.
            songList = DataManager.getInstance().getDbHelper().getSongListOfPlaylist(id, SongSort.NAME, true);
        }
        return songList;
    }

    public void resetSongList() {
        songList = null;
    }
}
