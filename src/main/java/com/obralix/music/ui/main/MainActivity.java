/*
 * Rebuilds its rows from the library on every resume and shows each one labelled with its type. A
 * tap opens a dialog of menu actions, and the chosen action is passed with the row's object to
 * MediaActions. The options menu has two entries: send lets the user pick one of the recent songs
 * and passes its file to the manager field, and receive asks for a key and passes it to the
 * manager.
 */
package com.obralix.music.ui.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.R;
import com.obralix.music.actions.MediaActions;
import com.obralix.music.actions.MenuAction;
import com.obralix.music.actions.SendAnywhereManager;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.DbHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.loaders.RecentSongLoader;
import com.obralix.music.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's items: the built-in lists, then the playlists, albums, artists and folders.
 */
public class MainActivity extends BaseActivity {
    /**
     * Holds the row objects in the same order as the labels given to the adapter, so one click
     * position indexes both.
     */
    private final List<Object> items = new ArrayList<>();
    private MediaActions mediaActions;
    private SendAnywhereManager sendAnywhereManager;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mediaActions = new MediaActions(this);
        sendAnywhereManager = new SendAnywhereManager(this);
        listView = findViewById(R.id.list);
        // Reads items at click time, so it sees the list filled by the latest onResume.
        listView.setOnItemClickListener((parent, view, position, id) -> showActions(items.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DbHelper dbHelper = DataManager.getInstance().getDbHelper();
        // Refilled on every resume, so changes made on other screens, such as a new playlist, show
        // when the user returns.
        items.clear();
        // The negative ids mark the built-in lists; SongToPlaylistActivity.loadSongs maps -1, -2
        // and -3 to history, recent and top.
        items.add(new Playlist(-1, getString(R.string.history)));
        items.add(new Playlist(-2, getString(R.string.recent)));
        items.add(new Playlist(-3, getString(R.string.top)));
        items.addAll(dbHelper.getPlaylists());
        // Values come from non-excluded songs only; a song with no album gives the label "Album:
        // null".
        for (String albumName : dbHelper.getSongColumnValues("album")) {
            items.add(new Album(albumName));
        }
        for (String artistName : dbHelper.getSongColumnValues("artist")) {
            items.add(new Artist(artistName));
        }
        items.addAll(dbHelper.getFolders());

        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            // Anything that isn't a Playlist, Album or Artist is cast to Folder, so a new item
            // type needs its own branch here.
            String name = item instanceof Playlist ? ((Playlist) item).getShowedPlaylistName()
                    : item instanceof Album ? ((Album) item).getAlbumName()
                    : item instanceof Artist ? ((Artist) item).getArtistName() : ((Folder) item).getName();
            // The class name prefix tells types apart; an album named X is shown as "Album: X".
            labels.add(item.getClass().getSimpleName() + ": " + name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    private void showActions(Object item) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // remove on it would throw.
        List<MenuAction> actions = new ArrayList<>(Arrays.asList(MenuAction.values()));
        // SMARTSHARE is never offered here; the dialog index refers to this trimmed list, not to
        // MenuAction.values().
        actions.remove(MenuAction.SMARTSHARE);
        new AlertDialog.Builder(this)
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, actions),
                        (dialog, which) -> mediaActions.performAction(item, actions.get(which)))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // String resource ids also serve as menu item ids, and onOptionsItemSelected compares
        // against them.
        menu.add(0, R.string.send, 0, R.string.send);
        menu.add(0, R.string.receive, 0, R.string.receive);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item, and receive is the only other one, opens the key dialog.
        if (menuItem.getItemId() == R.string.send) {
            // Loaded when the item is tapped; the dialog index refers to this same list.
            List<Song> songs = RecentSongLoader.getSongs(this);
            List<String> titles = new ArrayList<>();
            for (Song song : songs) {
                titles.add(song.getTitle());
            }
            // The chosen song's file is built from its stored path.
            new AlertDialog.Builder(this)
                    .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles),
                            (dialog, which) -> sendAnywhereManager.sendFile(new File(songs.get(which).getData())))
                    .show();
        } else {
            // Spaces around the typed key are trimmed before it is passed on.
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.receive))
                    .input(getString(R.string.key), "",
                            (dialog, input) -> sendAnywhereManager.receiveByCode(input.toString().trim()))
                    .positiveText(R.string.ok)
                    .show();
        }
        // Returns true for every item, marking it handled.
        return true;
    }
}
