/*
 * Carries an event type fixed at construction and an optional id, which stays 0 unless set.
 */
package com.obralix.music.events;

public class AppEvent {
    private final AppEventType type;
    private long id;

    public AppEvent(AppEventType type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }
}
