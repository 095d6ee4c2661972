// Stand-in for greenrobot EventBus: only the members this app calls; nothing subscribes, so posts only log.
package org.greenrobot.eventbus;

import android.util.Log;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus a() {
        return DEFAULT;
    }

    public void c(Object event) {
        Log.d("EventBus", "No subscribers registered for event " + event);
    }
}
