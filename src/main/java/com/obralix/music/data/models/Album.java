/*
 * Holds one album name, as taken from the songs' album column.
 */
package com.obralix.music.data.models;

public class Album {
    private final String albumName;

    public Album(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }
}
