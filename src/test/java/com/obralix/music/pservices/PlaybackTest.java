/*
 * Robolectric tests of playback over AppTest's three songs. They check what the main list shows
 * and what PLAY, PLAY_NEXT, ADD_TO_QUEUE and SHUFFLE_ALL put in the queue. They also check how the
 * built-in History, Recent and Top playlists (ids -1 to -3) follow what has played. Each song
 * lasts one second of shadow time, so finishSong moves on to the next queue entry, and
 * assertPlaying reads the shadow player's source.
 */
package com.obralix.music.pservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.obralix.music.R;
import com.obralix.music.actions.MenuAction;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.sorts.SongSort;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackTest extends AppTest {
    @Test
    public void startShowsTheLibraryAndATapPlays() {
        ListView list = activity.findViewById(R.id.list);
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.getItemAtPosition(i));
        }
        assertEquals(List.of("Playlist: History", "Playlist: Recent", "Playlist: Top", "Album: Blue", "Album: Red",
                "Artist: Ann", "Artist: Bob", "Folder: Music", "Folder: Other"), labels);

        // Row 3 is Album: Blue, and tapping it opens a list of choices.
        shadowOf(list).performItemClick(3);
        // PLAY, as the choices leave out SMARTSHARE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertPlaying(a);
        finishSong();
        assertPlaying(b);
    }

    /**
     * History starts empty, so PLAY only shows a toast. Recent starts with C, the last song
     * imported. After Bob's PLAY, C has been played twice, so Top starts with C. History's first
     * entry is then A.
     */
    @Test
    public void builtInListsFollowTheLibrary() {
        actions.performAction(new Playlist(-1, "History"), MenuAction.PLAY);
        assertToast(R.string.playlist_empty);
        actions.performAction(new Album("Blue"), MenuAction.PLAY);
        idle();

        actions.performAction(new Playlist(-2, "Recent"), MenuAction.PLAY);
        assertPlaying(c);
        actions.performAction(new Artist("Bob"), MenuAction.PLAY);
        idle();
        actions.performAction(new Playlist(-3, "Top"), MenuAction.PLAY);
        assertPlaying(c);
        actions.performAction(new Playlist(-1, "History"), MenuAction.PLAY);
        assertPlaying(a);
    }

    /**
     * After PLAY on Blue the queue is A, B. ADD_TO_QUEUE appends Bob's C and PLAY_NEXT puts
     * Green's D right after the playing A, giving A, D, B, C, which the three finishSong steps
     * walk through.
     */
    @Test
    public void playNextGoesAfterThePlayingSongAndAddToQueueAtTheEnd() throws Exception {
        File d = song("New", "D", "Green", "Dan");
        actions.performAction(new Album("Blue"), MenuAction.PLAY);
        idle();
        actions.performAction(new Artist("Bob"), MenuAction.ADD_TO_QUEUE);
        actions.performAction(new Album("Green"), MenuAction.PLAY_NEXT);
        idle();
        finishSong();
        assertPlaying(d);
        finishSong();
        assertPlaying(b);
        finishSong();
        assertPlaying(c);
    }

    /**
     * Folder 0 is Music. After the first song finishes the second one starts, so History holds
     * both A and B in whatever order the shuffle chose.
     */
    @Test
    public void shuffleAllPlaysEverySong() {
        actions.performAction(db.getFolders().get(0), MenuAction.SHUFFLE_ALL);
        finishSong();
        assertEquals(2, db.getSongListInHistory(SongSort.NAME, true).size());
    }
}
