/*
 * Stand-in for the request library's observer (not served): e(data) with the reply, then a(); or
 * onError(e) instead.
 */
package g.a.a.g;

public abstract class a<T> {

    public abstract void e(T data);

    public abstract void onError(Throwable e);

    public abstract void a();
}
