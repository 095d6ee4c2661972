/*
 * Holds nothing; the constructor takes a Context and keeps no reference to it.
 */
package com.obralix.music.actions;

import android.content.Context;

public class ActionDispatcher {
    public ActionDispatcher(Context context) {
    }
}
