// Stand-in for the Send Anywhere SDK's TransferState: only the progress info this app reads.
package com.obralix.music.utils.sendanywheresdk;

import android.net.Uri;

public class TransferState {
    public static class TransferInfo {
        private final Uri uri;
        private final String fileName;
        private final long totalBytes;
        private final long transferredBytes;

        TransferInfo(Uri uri, String fileName, long totalBytes, long transferredBytes) {
            this.uri = uri;
            this.fileName = fileName;
            this.totalBytes = totalBytes;
            this.transferredBytes = transferredBytes;
        }

        public Uri getUri() {
            return uri;
        }

        public String getFileName() {
            return fileName;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public long getTransferredBytes() {
            return transferredBytes;
        }
    }
}
