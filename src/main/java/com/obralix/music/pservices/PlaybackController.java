/*
 * Keeps one process-wide queue and position in static fields and plays songs through Android's
 * MediaPlayer. openQueue replaces the queue and can start playing at a given position, while
 * playNext and enqueue add songs without moving the position. play releases any earlier player
 * before it creates the next one, so at most one player is alive at a time. Each player's
 * completion handler moves the position forward and starts the next song.
 */
package com.obralix.music.pservices;

import android.media.MediaPlayer;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.utility.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue and the player of its current song. When a song ends, the next one plays.
 */
public class PlaybackController {
    private static final List<Song> queue = new ArrayList<>();
    private static int position;
    static MediaPlayer player;

    public static void openQueue(List<Song> songs, int startPosition, boolean startPlaying) {
        queue.clear();
        queue.addAll(songs);
        // The position isn't range checked; when startPlaying is true it must be a valid index
        // into the new queue, because play reads it directly.
        position = startPosition;
        if (startPlaying) {
            play();
        }
    }

    public static void openAndShuffleQueue(List<Song> songs, boolean startPlaying) {
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        openQueue(shuffled, 0, startPlaying);
    }

    public static void playNext(List<Song> songs) {
        // Inserts right after the current song. min keeps the index valid: with an empty queue and
        // position 0, min(1, 0) puts the songs at index 0.
        queue.addAll(Math.min(position + 1, queue.size()), songs);
    }

    public static void enqueue(List<Song> songs) {
        queue.addAll(songs);
    }

    public static void updateSongsInQueue(List<Song> songs) {
        for (Song song : songs) {
            for (int i = 0; i < queue.size(); i++) {
                // Matches by id and replaces every occurrence, so a song queued twice is updated
                // in both places.
                if (queue.get(i).getId() == song.getId()) {
                    queue.set(i, song);
                }
            }
        }
    }

    private static void play() {
        if (player != null) {
            player.release();
        }
        Song song = queue.get(position);
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            // At the last song playback stops and the position stays on that song.
            if (position + 1 < queue.size()) {
                position++;
                play();
            }
        });
        try {
            player.setDataSource(song.getData());
            player.prepare();
            player.start();
            // The play is counted only after start succeeds; a failed source or prepare is logged
            // and not counted.
            DataManager.getInstance().getDbHelper().addPlay(song);
        } catch (IOException e) {
            DebugLog.loge(e.getMessage());
        }
    }
}
