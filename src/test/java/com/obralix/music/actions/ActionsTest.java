/*
 * Robolectric tests of each menu action, run on the three-song library that AppTest builds. Each
 * test calls performAction and drains the main looper with idle so that posted work runs. It then
 * checks the result in the database, on disk, in toasts and dialogs, in started intents and in the
 * playback queue. The rename, delete and clickPositive helpers always act on the latest dialog
 * shown, so each step must open its own dialog before filling it in.
 */
package com.obralix.music.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.R;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.AppTest;
import com.obralix.music.pservices.loaders.RecentSongLoader;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class ActionsTest extends AppTest {
    /**
     * The same array is denied, checked against the request and passed to
     * onRequestPermissionsResult, so the test answers exactly what MainActivity asked for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Counts rows of the joins table whose playlist_id matches the id, which is bound as a string
     * argument; the tests read this as the number of songs in the playlist.
     */
    private long joins(long playlistId) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "joins", "playlist_id = ?", new String[]{"" + playlistId});
    }

    /**
     * Blue adds A and B, then Ann adds the same A and B. One playlist holding two joins therefore
     * shows that favorites was created once and that the repeated songs were skipped.
     */
    @Test
    public void addToFavoritesMakesTheListOnceAndAddsEachSongOnce() {
        actions.performAction(new Album("Blue"), MenuAction.ADD_TO_FAVORITES);
        idle();
        actions.performAction(new Artist("Ann"), MenuAction.ADD_TO_FAVORITES);
        idle();
        assertToast(R.string.add_to_favorites_msg_success);
        assertEquals(1, db.getPlaylists().size());
        assertEquals(2, joins(db.getFavoritesPlaylist().getId()));
    }

    /**
     * Excluding Blue takes A and B out, so only C's album Red is left in the song table and only
     * one song is left in the recent list.
     */
    @Test
    public void excludeTakesTheSongsOutOfTheLists() {
        actions.performAction(new Album("Blue"), MenuAction.EXCLUDE);
        idle();
        assertEquals(List.of("Red"), db.getSongColumnValues("album"));
        assertEquals(1, RecentSongLoader.getSongs(activity).size());
    }

    /**
     * Ann owns A and B, so the share carries both of their file URIs, in that order, in one
     * ACTION_SEND_MULTIPLE intent.
     */
    @Test
    public void shareCarriesTheSongsFiles() {
        actions.performAction(new Artist("Ann"), MenuAction.SHARE);
        idle();
        // The activity that was started is a chooser; the share intent itself is inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(Uri.fromFile(a), Uri.fromFile(b)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Runs ADD_TO_PLAY_LIST, builds SongToPlaylistActivity from the intent that was started, types
     * newName and presses create. It returns the screen's playlist list so that the caller can
     * also pick an existing entry.
     */
    private ListView addToPlaylist(Object item, String newName) {
        actions.performAction(item, MenuAction.ADD_TO_PLAY_LIST);
        SongToPlaylistActivity screen = Robolectric.buildActivity(SongToPlaylistActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.playlist_name)).setText(newName);
        screen.findViewById(R.id.create).performClick();
        return screen.findViewById(R.id.list);
    }

    @Test
    public void addToPlaylistAddsToANewOrPickedListOnce() {
        // Blue's A and B go into the new playlist Mix, which gives 2 joins.
        addToPlaylist(new Album("Blue"), "Mix");
        long mix = db.getPlaylistByName("Mix").getId();
        assertEquals(2, joins(mix));

        // Creating Mix again is refused because the name exists, so Bob's C goes in by picking row
        // 0, Mix, which gives 3 joins.
        ListView playlists = addToPlaylist(new Artist("Bob"), "Mix");
        assertToast(R.string.msg_playlist_name_exist);
        shadowOf(playlists).performItemClick(0);
        assertEquals(3, joins(mix));
        // Recent holds only songs that Mix already has, so picking Mix adds nothing and the count
        // stays at 3, yet success is still reported.
        shadowOf(addToPlaylist(new Playlist(-2, "Recent"), "")).performItemClick(0);
        assertEquals(3, joins(mix));
        assertToast(R.string.msg_add_to_playlist_success);
    }

    /**
     * A blank name is refused and the dialog stays open. "Mix " matches the playlist's own name
     * once trimmed and closes the dialog. "Chill" belongs to another playlist and is refused.
     * "Party" then renames the same row, as its unchanged id shows.
     */
    @Test
    public void renamePlaylistKeepsNamesUnique() {
        Playlist mix = new Playlist(db.savePlaylist("Mix"), "Mix");
        db.savePlaylist("Chill");
        actions.performAction(mix, MenuAction.RENAME);
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(" ");
        clickPositive();
        assertToast(R.string.msg_name_empty);
        assertTrue(dialog.isShowing());
        dialog.getInputEditText().setText("Mix ");
        clickPositive();
        assertFalse(dialog.isShowing());

        rename(mix, "Chill");
        assertToast(R.string.msg_playlist_name_exist);
        rename(mix, "Party");
        assertToast(R.string.msg_rename_playlist_success);
        assertEquals(mix.getId(), db.getPlaylistByName("Party").getId());
    }

    /**
     * Chooses DELETE and confirms the dialog that it opens.
     */
    private void delete(Object item) {
        actions.performAction(item, MenuAction.DELETE);
        clickPositive();
    }

    /**
     * The order matters. Deleting Bob leaves C's file on disk, and deleting album Red after that
     * reports failure. Folder 0 is Music: deleting it removes A and B's directory, and with C
     * already gone the recent list is empty. Deleting the same Folder object a second time reports
     * failure.
     */
    @Test
    public void deleteRemovesItemsFromTheLibraryAndAFolderFromDisk() {
        Playlist mix = new Playlist(db.savePlaylist("Mix"), "Mix");
        delete(mix);
        assertToast(R.string.msg_delete_playlist_success);
        assertNull(db.getPlaylistByName("Mix"));
        delete(new Artist("Bob"));
        assertToast(R.string.msg_delete_artist_success);
        assertTrue(c.exists());
        delete(new Album("Red"));
        assertToast(R.string.msg_delete_album_failed);

        Folder folder = db.getFolders().get(0);
        delete(folder);
        assertToast(R.string.msg_delete_folder_success);
        assertFalse(a.getParentFile().exists());
        assertTrue(RecentSongLoader.getSongs(activity).isEmpty());
        delete(folder);
        assertToast(R.string.msg_delete_folder_failed);
    }

    @Test
    public void renameAlbumAndArtistWritesTagsAndLibrary() throws Exception {
        // D is a third Blue/Ann song in Music whose file is then overwritten with one byte.
        // Renaming Blue therefore moves only A and B to Navy and leaves D under Blue, and renaming
        // Ann gives two Eve songs for the same reason.
        Files.write(song("Music", "D", "Blue", "Ann").toPath(), new byte[]{1});

        rename(new Album("Blue"), "Navy");
        assertToast(R.string.msg_rename_album_success);
        assertEquals("Navy", AudioFileIO.read(a).getTag().getFirst(FieldKey.ALBUM));
        assertEquals(2, db.getSongListInAlbum("Navy", SongSort.NAME, true).size());
        assertEquals(1, db.getSongListInAlbum("Blue", SongSort.NAME, true).size());

        rename(new Artist("Ann"), "Eve");
        assertEquals("Eve", AudioFileIO.read(b).getTag().getFirst(FieldKey.ARTIST));
        assertEquals(2, db.getSongListOfArtist("Eve", SongSort.NAME, true).size());
    }

    @Test
    public void renameFolderMovesItOnDiskInTheLibraryAndTheQueue() {
        Folder folder = db.getFolders().get(0);
        // PLAY queues the Music folder first, so the later move can also be checked against the
        // queue.
        actions.performAction(folder, MenuAction.PLAY);
        File parent = a.getParentFile().getParentFile();
        new File(parent, "Other").mkdir();
        // The directory Other already exists, so this rename fails and A stays where it was.
        rename(folder, "Other");
        assertToast(R.string.msg_rename_folder_failed);
        assertTrue(a.exists());

        rename(folder, "Rock");
        assertToast(R.string.msg_rename_folder_success);
        File moved = new File(parent, "Rock/B.wav");
        // Songs sort by name, so index 1 is B, whose library path must now point into Rock.
        assertEquals(moved.getPath(), db.getSongListInFolder(folder.getId(), SongSort.NAME, true).get(1).getData());
        // Playback reaches Rock/B.wav when A finishes only if the queued path was rewritten too;
        // playable registers that new path with the shadow player.
        playable(moved);
        finishSong();
        assertPlaying(moved);

        // Moving C's directory to Gone frees the name Other, so the rename that failed above now
        // succeeds and closes its dialog.
        c.getParentFile().renameTo(new File(parent, "Gone"));
        rename(folder, "Other");
        assertFalse(dialog().isShowing());
    }

    /**
     * While storage access is denied, rename only requests the permission and leaves the files
     * alone. The grant callback for request code 1 then runs the saved rename, so Rock appears
     * after Other. A second activity on the same application still lacks the permission, and when
     * its request is refused the pending delete must be dropped, so the folder stays on disk.
     */
    @Test
    public void pendingActionRunsOnlyWhenStorageAccessIsGranted() {
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        Folder folder = db.getFolders().get(0);
        rename(folder, "Rock");
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(a.exists());
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Rock", db.getFolders().get(1).getName());

        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MediaActions(refused).performAction(folder, MenuAction.DELETE);
        clickPositive();
        refused.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(new File(folder.getPath()).exists());
    }

    /**
     * Reads the text of the notification with id 10, where the receive flow reports its outcome.
     */
    private String notificationText() {
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(10);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Sends the file, copies the key from its dialog and receives the file by it.
     */
    private void sendAndReceive(SendAnywhereManager manager, File file) throws Exception {
        manager.sendFile(file);
        idle();
        // The dialog title is the share_code label, a space and then the key, so removing the
        // label leaves just the key.
        String key = dialog().getTitleView().getText().toString().replace(activity.getString(R.string.share_code) + " ", "");
        TextView copy = dialog().getActionButton(DialogAction.POSITIVE);
        assertEquals(activity.getString(R.string.copy_key), copy.getText().toString());
        copy.performClick();
        assertEquals(key, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // Receiving completes off the main thread, so await polls until the newest recent song is
        // the copy saved under SendAnywhere. The test then checks that the file exists and that
        // its path went to the media scanner.
        manager.receiveByCode(key);
        String saved = Environment.getExternalStorageDirectory() + "/SendAnywhere/" + file.getName();
        await(() -> RecentSongLoader.getSongs(activity).get(0).getData().equals(saved));
        assertTrue(new File(saved).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
    }

    /**
     * A is received first, and its save folder is shown in both the toast and the notification. C
     * is then received under a new key. Keys are drawn from 100000 to 999999, so 000000 never
     * matches and reports cannot_find_key in both places.
     */
    @Test
    public void receiveByKeySavesScansAndImportsEachFile() throws Exception {
        SendAnywhereManager manager = new SendAnywhereManager(activity);
        sendAndReceive(manager, a);
        String saved = activity.getString(R.string.save_to) + Environment.getExternalStorageDirectory() + "/SendAnywhere";
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertEquals(saved, notificationText());
        sendAndReceive(manager, c);

        manager.receiveByCode("000000");
        idle();
        assertToast(R.string.cannot_find_key);
        assertEquals(activity.getString(R.string.cannot_find_key), notificationText());
    }
}
