// Stand-in for the Send Anywhere SDK's sending task and its server: the offers wait here under their
// keys until received or expired.
package com.obralix.music.utils.sendanywheresdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SendAnywhereTransfer extends SendAnywhereTask {
    /**
     * Offers exist only inside this process, unlike the SDK, whose keys work from other devices.
     */
    static final Map<String, SendAnywhereTransfer> OFFERS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    final List<SendFile> files;

    public SendAnywhereTransfer(Context context, List<SendFile> files, boolean option) {
        this.files = files;
    }

    // A key not received within 10 minutes expires.
    @Override
    public void start() {
        String key;
        do {
            key = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (OFFERS.putIfAbsent(key, this) != null);
        String offered = key;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (OFFERS.remove(offered, this)) {
                post(1, 259, null);
            }
        }, 10 * 60 * 1000);
        post(10, 2571, key);
    }
}
