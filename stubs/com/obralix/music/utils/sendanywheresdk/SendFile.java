// Stand-in for the Send Anywhere SDK's SendFile: a file to send.
package com.obralix.music.utils.sendanywheresdk;

import java.io.File;

public class SendFile {
    final File file;

    public SendFile(File file) {
        this.file = file;
    }
}
