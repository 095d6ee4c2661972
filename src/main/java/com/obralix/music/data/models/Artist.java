/*
 * Holds one artist name, taken from the distinct values of the songs' artist column.
 */
package com.obralix.music.data.models;

public class Artist {
    private final String artistName;

    public Artist(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }
}
