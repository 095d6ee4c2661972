// Stand-in for the Send Anywhere SDK's receiving task: takes the offer for a key off the server and saves its files.
package com.obralix.music.utils.sendanywheresdk;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SendAnywhereReceiver extends SendAnywhereTask {
    private final String key;

    public SendAnywhereReceiver(Context context, String key) {
        this.key = key;
    }

    @Override
    public void start() {
        SendAnywhereTransfer transfer = SendAnywhereTransfer.OFFERS.remove(key);
        if (transfer == null) {
            post(1, 258, null);
            return;
        }
        new Thread(() -> {
            try {
                File dir = new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
                dir.mkdirs();
                byte[] buffer = new byte[64 * 1024];
                for (SendFile sendFile : transfer.files) {
                    File out = new File(dir, sendFile.file.getName());
                    Uri uri = Uri.fromFile(out);
                    long total = sendFile.file.length();
                    long done = 0;
                    // This stub copies straight from the sender's file on the same device, whereas
                    // the SDK moves the data over the network.
                    try (InputStream in = new FileInputStream(sendFile.file);
                         OutputStream os = new FileOutputStream(out)) {
                        for (int n = 0; n != -1; n = in.read(buffer)) {
                            os.write(buffer, 0, n);
                            done += n;
                            post(100, 0, new TransferState.TransferInfo(uri, out.getName(), total, done));
                        }
                    }
                }
                post(1, 257, null);
                transfer.post(1, 257, null);
            } catch (IOException e) {
                post(2, 553, null);
                transfer.post(2, 553, null);
            }
        }).start();
    }
}
