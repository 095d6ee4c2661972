/*
 * Loads the source songs once in onCreate and picks the query by which extra is present: album
 * name, artist name, folder id, or else a playlist id in which -1, -2 and -3 mean history, recent
 * and top. The user then taps a saved playlist or types a new name. Both paths end in addSongs,
 * which skips songs that are already joined and then closes the screen.
 */
package com.obralix.music.ui.playlist.addsong.song;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.obralix.music.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.DbHelper;
import com.obralix.music.data.local.prefs.LocalDataHelper;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.loaders.RecentSongLoader;
import com.obralix.music.pservices.loaders.TopSongLoader;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the songs of the item that the extras name to a playlist that the user picks or names.
 */
public class SongToPlaylistActivity extends BaseActivity {
    /**
     * Read when the activity is constructed, so DataManager must already be initialised, which
     * MusicApplication does at start.
     */
    private final DbHelper dbHelper = DataManager.getInstance().getDbHelper();
    private List<Song> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        songs = loadSongs();

        // The playlists and their labels share positions, so a tapped index picks the matching
        // Playlist.
        List<Playlist> playlists = dbHelper.getPlaylists();
        List<String> names = new ArrayList<>();
        for (Playlist playlist : playlists) {
            names.add(playlist.getShowedPlaylistName());
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> addSongs(playlists.get(position)));

        EditText nameField = findViewById(R.id.playlist_name);
        findViewById(R.id.create).setOnClickListener(v -> {
            String name = nameField.getText().toString().trim();
            // Checked after trimming, so a name of only spaces counts as empty.
            if (name.isEmpty()) {
                ToastUtils.showToast(this, R.string.msg_name_empty);
            } else if (dbHelper.getPlaylistByName(name) != null) {
                ToastUtils.showToast(this, R.string.msg_playlist_name_exist);
            } else {
                // The Playlist is built from the id savePlaylist returns, so the joins point at
                // the new row.
                addSongs(new Playlist(dbHelper.savePlaylist(name), name));
            }
        });
    }

    private List<Song> loadSongs() {
        Intent intent = getIntent();
        SongSort sort = LocalDataHelper.getSongSort(this);
        boolean ascending = LocalDataHelper.getSongSortOrder(this);
        // Read first with 0 as the default and used only when no album, artist or folder extra is
        // present.
        long playlistId = intent.getLongExtra("PLAYLIST_ID", 0);
        // The extras are checked in this order, so an intent with both album and artist extras
        // uses the album.
        if (intent.hasExtra("ALBUM_NAME")) {
            return dbHelper.getSongListInAlbum(intent.getStringExtra("ALBUM_NAME"), sort, ascending);
        } else if (intent.hasExtra("ARTIST_NAME")) {
            return dbHelper.getSongListOfArtist(intent.getStringExtra("ARTIST_NAME"), sort, ascending);
        } else if (intent.hasExtra("FOLDER_ID")) {
            return dbHelper.getSongListInFolder(intent.getLongExtra("FOLDER_ID", 0), sort, ascending);
        } else if (playlistId == -1) {
            return dbHelper.getSongListInHistory(sort, ascending);
        } else if (playlistId == -2) {
            // Recent and top ignore the saved sort and keep their own date and play-count order.
            return RecentSongLoader.getSongs(this);
        } else if (playlistId == -3) {
            return TopSongLoader.getSongs(this);
        }
        // Any other id, including the default 0 when no id extra is set, reads the joins for that
        // playlist id.
        return dbHelper.getSongListOfPlaylist(playlistId, sort, ascending);
    }

    private void addSongs(Playlist playlist) {
        for (Song song : songs) {
            // Skipping existing pairs keeps this playlist free of duplicate joins, because the
            // table itself allows them.
            if (!dbHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playlist.getId());
                join.setSongId(song.getId());
                dbHelper.saveJoin(join);
            }
        }
        // Success is shown even when every song was already in the playlist or the source list was
        // empty.
        ToastUtils.showToast(this, R.string.msg_add_to_playlist_success);
        finish();
    }
}
