// Stand-in for RxAndroid's AndroidSchedulers (shrunk names): only the main-thread scheduler.
package a.a.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static Scheduler a() {
        return MAIN;
    }
}
