// Stand-in for RxJava 2's Consumer (shrunk names).
package a.a.d;

public interface d<T> {
    void a(T t) throws Exception;
}
