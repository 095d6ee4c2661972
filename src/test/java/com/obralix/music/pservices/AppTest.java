/*
 * Shared Robolectric fixture for the app tests. Before each test it writes three tagged WAV files
 * and imports them into the DataManager singleton's database. It also runs RxJava's io work on the
 * calling thread, starts MainActivity and grants storage access. Its helpers drive the main looper
 * (idle, finishSong, await), act on the latest dialog and assert on toasts and on the player's
 * data source.
 */
package com.obralix.music.pservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.actions.MediaActions;
import com.obralix.music.actions.MenuAction;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.DbHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.utils.file.SongFileUpdater;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The app on Music/A, Music/B (album Blue, artist Ann) and Other/C (Red, Bob), with storage access.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    protected MediaActions actions;
    protected DbHelper db;
    protected File a;
    protected File b;
    protected File c;

    @Before
    public void setUp() throws Exception {
        db = DataManager.getInstance().getDbHelper();
        a = song("Music", "A", "Blue", "Ann");
        b = song("Music", "B", "Blue", "Ann");
        c = song("Other", "C", "Red", "Bob");
        // Trampoline runs io-scheduled work at once on the calling thread. It is set before the
        // activity is built, so the activity's loads and every action finish before the test moves
        // on to its next line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        actions = new MediaActions(activity);
        // The grant is made on the application, so every activity that a test builds shares it
        // until a test denies it again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a one-second WAV file with these tags and imports it into the library.
     */
    protected static File song(String folder, String title, String album, String artist) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Files go under the app's files directory in one subfolder per folder name, so A and B
        // share the parent Music.
        File file = new File(context.getFilesDir(), folder + "/" + title + ".wav");
        file.getParentFile().mkdirs();
        // 844 bytes are a 44-byte RIFF/WAVE header plus 800 data bytes, and 836 is the RIFF size,
        // which is the total minus 8. The format is PCM, mono, 400 samples per second at 16 bits,
        // which is 800 bytes per second, so the 800 zero data bytes last one second.
        ByteBuffer wav = ByteBuffer.allocate(844).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(836).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(400).putInt(800).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(800);
        Files.write(file.toPath(), wav.array());
        // The tags are written first so that importSong reads them back; updateSong never reads
        // the Song id, and it also records the path with the media scanner.
        SongFileUpdater.updateSong(context, new Song(0, title, file.getPath(), album, artist));
        SongFileUpdater.importSong(context, file.getPath());
        playable(file);
        return file;
    }

    /**
     * Registers a 1000 ms duration with no preparation delay for this path. The shadow player
     * rejects a data source that has no such info, so a file moved on disk must be registered
     * again.
     */
    protected static void playable(File file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks up to 500 times, 10 ms apart, which is about 5 s. Each round idles the main looper so
     * that callbacks posted from other threads run, and the test fails if the condition is still
     * false at the end.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void assertPlaying(File file) {
        // Compares against the static PlaybackController.player, whose shadow records the data
        // source that was last set.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(PlaybackController.player).getDataSource());
    }

    protected static void finishSong() {
        // 1100 ms of main-looper time passes the 1000 ms duration that playable registers, so the
        // current song completes and the next one in the queue starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    protected static MaterialDialog dialog() {
        // The newest dialog shown, cast to MaterialDialog; the helpers below assume that the last
        // action opened one.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void clickPositive() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Idles so that work posted by the confirmation runs before the caller's assertions.
        idle();
    }

    /**
     * Opens RENAME for the item, types the name into the latest dialog and confirms it.
     */
    protected void rename(Object item, String name) {
        actions.performAction(item, MenuAction.RENAME);
        dialog().getInputEditText().setText(name);
        clickPositive();
    }

    protected void assertToast(int resId) {
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
