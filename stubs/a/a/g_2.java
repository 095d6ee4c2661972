// Stand-in for RxJava 2's Observable (shrunk names): only the members this app calls, handing on to io.reactivex.Observable.
package a.a;

import a.a.d.d;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class g_2<T> {
    private final Observable<T> observable;

    private g_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> g_2<T> a(i_2<T> source) {
        return new g_2<>(Observable.create(emitter -> source.a(new h_2<>(emitter))));
    }

    public g_2<T> b(Scheduler scheduler) {
        return new g_2<>(observable.subscribeOn(scheduler));
    }

    public g_2<T> a(Scheduler scheduler) {
        return new g_2<>(observable.observeOn(scheduler));
    }

    public Disposable a(d<? super T> onNext) {
        return observable.subscribe(onNext::a);
    }

    public Disposable a(d<? super T> onNext, d<? super Throwable> onError) {
        return observable.subscribe(onNext::a, onError::a);
    }
}
