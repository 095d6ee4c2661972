/*
 * Moves song data between audio files and the library. importSong reads a file's tags with
 * jaudiotagger and saves a library row through the DataManager singleton's database helper.
 * updateSong writes a Song's title, album and artist into its file's tags, then asks the media
 * scanner to index the path again. Both methods use the same three tag fields, so a file tagged by
 * updateSong imports with those values.
 */
package com.obralix.music.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.utility.DebugLog;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

public class SongFileUpdater {
    /**
     * Passes the single path to Android's media scanner with no MIME type and no completion
     * callback, so this returns before the scan has finished.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Saves the file into the library from its tags; the title falls back to the file name.
     */
    public static void importSong(Context context, String path) {
        File file = new File(path);
        String title = "";
        String albumName = "";
        String artistName = "";
        // A failed read is only logged: the song is still saved, with an empty album and artist
        // and the file name as its title.
        try {
            Tag tag = AudioFileIO.read(file).getTagOrCreateDefault();
            title = tag.getFirst(FieldKey.TITLE);
            albumName = tag.getFirst(FieldKey.ALBUM);
            artistName = tag.getFirst(FieldKey.ARTIST);
        } catch (Exception e) {
            DebugLog.loge(e.getMessage());
        }
        DataManager.getInstance().getDbHelper().saveSong(title.isEmpty() ? file.getName() : title, path,
                albumName, artistName);
    }

    /**
     * Writes the song's title, album and artist into its file's tags; false when the file can't
     * be read or written.
     */
    public static boolean updateSong(Context context, Song song) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(song.getData()));
            // Unlike the read in importSong, this form attaches a newly created default tag to the
            // file, so that commit writes it.
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, song.getTitle());
            tag.setField(FieldKey.ALBUM, song.getAlbumName());
            tag.setField(FieldKey.ARTIST, song.getArtistName());
            audioFile.commit();
            // The scan comes after commit so that the media store sees the new tags.
            scanFile(context, song.getData());
            return true;
        } catch (Exception e) {
            DebugLog.loge(e.getMessage());
            return false;
        }
    }
}
