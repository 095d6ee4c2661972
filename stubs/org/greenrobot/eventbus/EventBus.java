// Stand-in for greenrobot EventBus: only the members this app calls.
package org.greenrobot.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus a() {
        return DEFAULT;
    }

    /**
     * The app registers no subscriber, so an event reaches no one.
     */
    public void c(Object event) {
    }
}
