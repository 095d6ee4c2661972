/*
 * Lists the choices offered in a library item's action menu.
 */
package com.obralix.music.actions;

public enum MenuAction {
    DELETE, RENAME, SMARTSHARE, ADD_TO_PLAY_LIST, PLAY, PLAY_NEXT, ADD_TO_QUEUE, SHUFFLE_ALL, ADD_TO_FAVORITES, EXCLUDE, SHARE
}
