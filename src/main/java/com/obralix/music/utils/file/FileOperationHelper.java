/*
 * Checks and requests write access to external storage, and renames or deletes files on disk,
 * reporting each outcome as a FileOperationResult.
 */
package com.obralix.music.utils.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obralix.music.data.models.Playlist;

import java.io.File;

public class FileOperationHelper {
    /**
     * Albums, artists and folders touch files; playlists live in the library only.
     */
    public static boolean requiresStorageAccess(Context context, Object item) {
        // Playlists never need the permission; other items need it only while it isn't granted.
        return !(item instanceof Playlist) && context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Casts the context, so it must be an Activity; the result arrives in that activity's
     * onRequestPermissionsResult with request code 1.
     */
    public static void requestStorageAccess(Context context) {
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public static FileOperationResult renameFolder(Context context, String newName, String path) {
        File folder = new File(path);
        File renamed = new File(folder.getParentFile(), newName);
        // Fails without renaming when the path isn't a directory or the new name already exists in
        // the same parent; for /a/b with the name c, it tries /a/c.
        return new FileOperationResult(folder.isDirectory() && !renamed.exists() && folder.renameTo(renamed));
    }

    public FileOperationResult deleteFile(Context context, File file) {
        return new FileOperationResult(file.exists() && delete(file));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only the top file's result is returned; a child that failed to delete leaves the
        // directory non-empty, so this delete fails too.
        return file.delete();
    }
}
