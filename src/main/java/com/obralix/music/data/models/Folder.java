/*
 * Mirrors one folders row. The id is fixed, while name and path can change in memory until
 * updateFolder saves them. Its songs load from the library on the first request, sorted by title
 * ascending.
 */
package com.obralix.music.data.models;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

public class Folder {
    private final long id;
    private String name;
    private String path;
    private List<Song> songList;

    public Folder(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Song> getSongList() {
        // The list is cached even when empty and is never reset, so later library changes aren't
        // seen by this object.
        if (songList == null) {
            songList = DataManager.getInstance().getDbHelper().getSongListInFolder(id, SongSort.NAME, true);
        }
        return songList;
    }
}
