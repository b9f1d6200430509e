/*
 * Stand-in for the cloud speech SDK's flash-recognition request (not served): the audio file and its format.
 */
package f.f.a.a.a.f;

public class b {
    public String path;
    public String format;

    public static b l() {
        return new b();
    }

    public void D(String path) {
        this.path = path;
    }

    public void F(String format) {
        this.format = format;
    }
}
