/*
 * Mutable pair of ids for one joins row; both stay 0 until set, and saveJoin writes them exactly
 * as given.
 */
package com.obralix.music.data.models;

public class JoinSongWithPlayList {
    private long playlistId;
    private long songId;

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }
}
