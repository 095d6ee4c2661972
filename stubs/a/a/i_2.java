// Stand-in for RxJava 2's ObservableOnSubscribe (shrunk names).
package a.a;

public interface i_2<T> {
    void a(h_2<T> emitter) throws Exception;
}
