/*
 * Stores the library in SQLite as folders, songs, playlists and a joins table that links songs to
 * playlists. Every song read goes through querySongs, which drops excluded songs and adds the
 * caller's filter and an order built from a SongSort. Albums and artists have no tables of their
 * own; they are the distinct values of song columns. Each write takes the writable database per
 * statement, and deleting songs removes their joins first so no join points at a missing song.
 * Playlist reads go through queryPlaylists and come back sorted by name.
 */
package com.obralix.music.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obralix.music.R;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The music library. Albums and artists are the songs' names for them; play counts are the history.
 */
public class DbHelper extends SQLiteOpenHelper {
    private final Context context;

    public DbHelper(Context context) {
        // Uses file music.db at version 1; onCreate builds the schema the first time the file is
        // opened.
        super(context, "music.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is UNIQUE, so saveSong's INSERT OR IGNORE adds each parent directory only once.
        db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY, name TEXT, path TEXT UNIQUE)");
        // data holds the file path and is UNIQUE, so saving the same path twice keeps the first
        // row; excluded and play_count start at 0.
        db.execSQL("CREATE TABLE songs (id INTEGER PRIMARY KEY, title TEXT, data TEXT UNIQUE, album TEXT,"
                + " artist TEXT, folder_id INTEGER, date_added INTEGER, excluded INTEGER DEFAULT 0,"
                + " play_count INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY, name TEXT, favorite INTEGER DEFAULT 0)");
        // The table has no key or uniqueness, so duplicates are kept out only by callers that
        // check isExistSongInPlayList before saveJoin.
        db.execSQL("CREATE TABLE joins (song_id INTEGER, playlist_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * where is pasted after "excluded = 0 AND" and must use ? marks that match args in order;
     * orderBy is pasted as is. Columns are read by position, so the SELECT list and the Song
     * constructor's argument order must stay in step.
     */
    private List<Song> querySongs(String where, String orderBy, String... args) {
        List<Song> songs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, title, data, album, artist FROM songs"
                + " WHERE excluded = 0 AND " + where + " ORDER BY " + orderBy, args)) {
            while (c.moveToNext()) {
                songs.add(new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return songs;
    }

    /**
     * NAME with ascending true gives "title ASC".
     */
    private static String order(SongSort sort, boolean ascending) {
        return sort.getColumn() + (ascending ? " ASC" : " DESC");
    }

    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean ascending) {
        return querySongs("album = ?", order(sort, ascending), albumName);
    }

    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean ascending) {
        return querySongs("artist = ?", order(sort, ascending), artistName);
    }

    public List<Song> getSongListInHistory(SongSort sort, boolean ascending) {
        // Any song played at least once, in the chosen sort rather than by count.
        return querySongs("play_count > 0", order(sort, ascending));
    }

    public List<Song> getSongListOfPlaylist(long playlistId, SongSort sort, boolean ascending) {
        // The IN subquery returns a song once even if it is joined to the playlist twice.
        return querySongs("id IN (SELECT song_id FROM joins WHERE playlist_id = ?)", order(sort, ascending),
                String.valueOf(playlistId));
    }

    public List<Song> getSongListInFolder(long folderId, SongSort sort, boolean ascending) {
        return querySongs("folder_id = ?", order(sort, ascending), String.valueOf(folderId));
    }

    public List<Song> getRecentSongs() {
        // "1" matches every non-excluded song; id DESC breaks ties between songs saved in the same
        // millisecond.
        return querySongs("1", "date_added DESC, id DESC");
    }

    public List<Song> getTopSongs() {
        // There is no tie-break, so songs with equal counts come back in whatever order SQLite
        // gives.
        return querySongs("play_count > 0", "play_count DESC");
    }

    public void addPlay(Song song) {
        // The count is raised in place in SQL; PlaybackController calls this after each successful
        // start.
        getWritableDatabase().execSQL("UPDATE songs SET play_count = play_count + 1 WHERE id = ?",
                new Object[]{song.getId()});
    }

    public void saveSong(String title, String path, String albumName, String artistName) {
        // The parent directory of path becomes the song's folder; a path with no parent gives
        // null, and the next line then throws.
        File folder = new File(path).getParentFile();
        // Ignored when the folder path is already stored, so the subquery below finds that row's
        // id either way.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO folders (name, path) VALUES (?, ?)",
                new Object[]{folder.getName(), folder.getPath()});
        // date_added is the save time in milliseconds, which getRecentSongs sorts by; an already
        // saved path is ignored and keeps its first date and count.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO songs (title, data, album, artist, folder_id, date_added)"
                        + " VALUES (?, ?, ?, ?, (SELECT id FROM folders WHERE path = ?), ?)",
                new Object[]{title, path, albumName, artistName, folder.getPath(), System.currentTimeMillis()});
    }

    /**
     * Writes back path, album and artist by id; the title is never written, and an id that isn't
     * in the table changes nothing.
     */
    public void updateSongs(List<Song> songs) {
        for (Song song : songs) {
            getWritableDatabase().execSQL("UPDATE songs SET data = ?, album = ?, artist = ? WHERE id = ?",
                    new Object[]{song.getData(), song.getAlbumName(), song.getArtistName(), song.getId()});
        }
    }

    public void excludeSongs(List<Song> songs, boolean exclude) {
        for (Song song : songs) {
            // An excluded song is hidden from every querySongs read and from getSongColumnValues.
            getWritableDatabase().execSQL("UPDATE songs SET excluded = 1 WHERE id = ?", new Object[]{song.getId()});
        }
    }

    /**
     * column is pasted into the SQL unquoted, so it must be a songs column name. Values are
     * distinct, sorted and taken only from non-excluded songs; a null album or artist comes back
     * as one null entry.
     */
    public List<String> getSongColumnValues(String column) {
        List<String> values = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT " + column + " FROM songs WHERE excluded = 0"
                + " ORDER BY " + column, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * Joins are deleted first because their subquery needs the song rows to still exist; the other
     * order would leave orphaned joins. The one arg fills the ? in both statements. Returns true
     * only if at least one song row was removed.
     */
    private boolean deleteSongs(String where, String arg) {
        String[] args = {arg};
        SQLiteDatabase db = getWritableDatabase();
        db.delete("joins", "song_id IN (SELECT id FROM songs WHERE " + where + ")", args);
        return db.delete("songs", where, args) > 0;
    }

    public boolean deleteAlbum(String albumName) {
        // Removes the rows of every song with that album, excluded ones included; this method
        // touches no files.
        return deleteSongs("album = ?", albumName);
    }

    public boolean deleteArtist(String artistName) {
        return deleteSongs("artist = ?", artistName);
    }

    public List<Folder> getFolders() {
        List<Folder> folders = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, path FROM folders ORDER BY name", null)) {
            while (c.moveToNext()) {
                folders.add(new Folder(c.getLong(0), c.getString(1), c.getString(2)));
            }
        }
        return folders;
    }

    public void updateFolder(Folder folder) {
        // Changes only the folder row; the songs' stored data paths are not rewritten here.
        getWritableDatabase().execSQL("UPDATE folders SET name = ?, path = ? WHERE id = ?",
                new Object[]{folder.getName(), folder.getPath(), folder.getId()});
    }

    public void deleteFolder(Folder folder) {
        // Songs and their joins go first, then the folder row, which is removed even when it held
        // no songs.
        deleteSongs("folder_id = ?", String.valueOf(folder.getId()));
        getWritableDatabase().delete("folders", "id = ?", new String[]{String.valueOf(folder.getId())});
    }

    /**
     * where is pasted into the SQL as is, with args filling its ? marks.
     */
    private List<Playlist> queryPlaylists(String where, String... args) {
        List<Playlist> playlists = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name FROM playlists WHERE " + where
                + " ORDER BY name", args)) {
            while (c.moveToNext()) {
                playlists.add(new Playlist(c.getLong(0), c.getString(1)));
            }
        }
        return playlists;
    }

    public List<Playlist> getPlaylists() {
        // "1" matches every row, the favorites list included.
        return queryPlaylists("1");
    }

    public Playlist getPlaylistByName(String name) {
        List<Playlist> playlists = queryPlaylists("name = ?", name);
        // Names aren't unique in the schema, so with duplicates the first row returned wins; null
        // means no playlist has that name.
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    /**
     * Found by its mark, so a renamed favorites list stays the favorites.
     */
    public Playlist getFavoritesPlaylist() {
        // If several rows carry the mark, the first by name is returned; null means no row carries
        // it yet.
        List<Playlist> playlists = queryPlaylists("favorite = 1");
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    public long savePlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Returns the new row id, or -1 when the insert fails; favorite takes its default of 0.
        return getWritableDatabase().insert("playlists", null, values);
    }

    public void saveFavoritesPlaylist() {
        // The name is the favorites string in the language active at insert time and is not
        // changed afterwards.
        getWritableDatabase().execSQL("INSERT INTO playlists (name, favorite) VALUES (?, 1)",
                new Object[]{context.getString(R.string.favorites)});
    }

    public boolean updatePlayList(Playlist playlist) {
        ContentValues values = new ContentValues();
        // Only the name is saved, taken from the object's current name, so setPlaylistName must be
        // called first. Returns true only if a row with that id existed.
        values.put("name", playlist.getShowedPlaylistName());
        return getWritableDatabase().update("playlists", values, "id = ?",
                new String[]{String.valueOf(playlist.getId())}) > 0;
    }

    public boolean deletePlayList(Playlist playlist) {
        String[] args = {String.valueOf(playlist.getId())};
        // Joins go first so that none outlives its playlist.
        getWritableDatabase().delete("joins", "playlist_id = ?", args);
        return getWritableDatabase().delete("playlists", "id = ?", args) > 0;
    }

    public boolean isExistSongInPlayList(long songId, long playlistId) {
        // Counts matching join rows; callers check this before saveJoin because the table allows
        // duplicates.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "joins", "song_id = ? AND playlist_id = ?",
                new String[]{String.valueOf(songId), String.valueOf(playlistId)}) > 0;
    }

    public void saveJoin(JoinSongWithPlayList join) {
        // Values fill the columns in table order, song_id then playlist_id, so the argument order
        // must match CREATE TABLE.
        getWritableDatabase().execSQL("INSERT INTO joins VALUES (?, ?)", new Object[]{join.getSongId(), join.getPlaylistId()});
    }
}
