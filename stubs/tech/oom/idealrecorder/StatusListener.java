/*
 * Stand-in for the microphone recorder's status listener (IdealRecorder; not served).
 */
package tech.oom.idealrecorder;

public abstract class StatusListener {

    /** Recorded samples. */
    public abstract void onRecordData(short[] data, int size);

    /** The file could not be saved. */
    public abstract void onFileSaveFailed(String errorMessage);

    /** The file was saved. */
    public abstract void onFileSaveSuccess(String path);

    /** Recording started. */
    public abstract void onStartRecording();

    /** Recording stopped. */
    public abstract void onStopRecording();
}
