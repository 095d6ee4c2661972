// Stand-in for the MaterialDialogs library: only the members this app calls.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
