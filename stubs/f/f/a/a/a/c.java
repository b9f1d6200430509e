/*
 * Stand-in for the cloud speech SDK's flash-recognition listener (not served): the reply's JSON, or null and the
 * exception.
 */
package f.f.a.a.a;

public interface c {
    void c(b recognizer, String result, Exception exception);
}
