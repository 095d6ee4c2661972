// Stand-in for RxJava 2's ObservableEmitter (shrunk names), handing on to the real one.
package a.a;

import io.reactivex.ObservableEmitter;

public class h_2<T> {
    private final ObservableEmitter<T> emitter;

    h_2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void a(T value) {
        emitter.onNext(value);
    }

    public void a(Throwable error) {
        emitter.onError(error);
    }

    public void y_() {
        emitter.onComplete();
    }
}
