/*
 * Small helpers for short toasts and for sharing through the system chooser, either plain text or
 * several songs at once as file Uris built from their stored paths.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obralix.music.data.models.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToastUtils {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareSongs(Context context, List<Song> songs) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Song song : songs) {
            uris.add(Uri.fromFile(new File(song.getData())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
