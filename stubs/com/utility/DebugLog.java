// Stand-in for the com.utility helper library's DebugLog: only the members this app calls.
package com.utility;

import android.util.Log;

public class DebugLog {
    public static void loge(String message) {
        Log.e("DebugLog", String.valueOf(message));
    }
}
