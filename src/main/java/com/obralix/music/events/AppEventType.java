package com.obralix.music.events;

/**
 * The kinds of app event; only a playlist change is defined.
 */
public enum AppEventType {
    PLAYLIST_CHANGED
}
