// Stand-in for RxJava 2's Schedulers (shrunk names): only the io scheduler.
package a.a.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    public static Scheduler b() {
        return Schedulers.io();
    }
}
