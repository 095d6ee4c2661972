/*
 * Each constant names the songs column it sorts by; NAME sorts by title.
 */
package com.obralix.music.data.models.sorts;

public enum SongSort {
    NAME("title");

    private final String column;

    SongSort(String column) {
        this.column = column;
    }

    public String getColumn() {
        return column;
    }
}
