/*
 * Holds the fields of one songs row. id and title never change, while the path, album and artist
 * can be set in memory, then written back with DbHelper.updateSongs or swapped into the queue.
 * getNameFile takes the last segment of the stored path, so "dir/a.mp3" gives "a.mp3".
 */
package com.obralix.music.data.models;

import java.io.File;

public class Song {
    private final long id;
    private final String title;
    private String data;
    private String albumName;
    private String artistName;

    public Song(long id, String title, String data, String albumName, String artistName) {
        this.id = id;
        this.title = title;
        this.data = data;
        this.albumName = albumName;
        this.artistName = artistName;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getNameFile() {
        return new File(data).getName();
    }
}
