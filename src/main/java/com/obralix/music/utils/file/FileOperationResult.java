/*
 * Holds whether a file operation succeeded; the flag is fixed when the object is built.
 */
package com.obralix.music.utils.file;

public class FileOperationResult {
    private final boolean success;

    public FileOperationResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
