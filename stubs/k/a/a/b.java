/*
 * Stand-in for the microphone recorder's status listener (IdealRecorder's StatusListener; not served).
 */
package k.a.a;

public abstract class b {

    /** Recorded samples. */
    public abstract void c(short[] data, int size);

    /** The file could not be saved. */
    public abstract void a(String errorMessage);

    /** The file was saved. */
    public abstract void b(String path);

    /** Recording started. */
    public abstract void f();

    /** Recording stopped. */
    public abstract void g();
}
