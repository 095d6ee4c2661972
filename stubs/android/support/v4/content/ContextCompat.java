// Stand-in for the support library's ContextCompat: only the members this app calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
