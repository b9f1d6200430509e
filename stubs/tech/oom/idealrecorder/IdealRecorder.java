/*
 * Stand-in for the microphone recorder (IdealRecorder; a device, not served). start() starts a recording into the
 * file set with setRecordFilePath(), stop() stops it; the file is a WAV of 16-bit silence at the config's rate and
 * channel count, as long as the recording ran. The listener hears onStartRecording(), onRecordData(silence) every
 * interval, then onStopRecording() and onFileSaveSuccess(path), or onFileSaveFailed(message) if the file can't be
 * written. The recording stops by itself after the maximum time.
 */
package tech.oom.idealrecorder;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IdealRecorder {
    private static final IdealRecorder instance = new IdealRecorder();
    private String path;
    private RecordConfig config;
    private int maxTime;
    private int interval;
    private StatusListener listener;
    private Handler main;
    private long start;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() - start >= maxTime) {
                stop();
                return;
            }
            short[] data = new short[config.sampleRate * channels() * interval / 1000];
            listener.onRecordData(data, data.length);
            main.postDelayed(this, interval);
        }
    };

    public static IdealRecorder getInstance() {
        return instance;
    }

    public void setRecordFilePath(String path) {
        this.path = path;
    }

    public void setRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setMaxRecordTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setVolumeInterval(int interval) {
        this.interval = interval;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (save(0)) {
            main = new Handler(Looper.getMainLooper());
            start = SystemClock.uptimeMillis();
            recording = true;
            listener.onStartRecording();
            main.postDelayed(tick, interval);
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        main.removeCallbacks(tick);
        listener.onStopRecording();
        if (save((SystemClock.uptimeMillis() - start) * config.sampleRate / 1000)) {
            listener.onFileSaveSuccess(path);
        }
    }

    private int channels() {
        return config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * Writes the file with the given number of silent sample frames; false (after onFileSaveFailed(message)) if that
     * fails.
     */
    private boolean save(long frames) {
        int channels = channels();
        int size = (int) (frames * channels * 2);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(config.sampleRate).putInt(config.sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(new byte[size]);
            return true;
        } catch (IOException e) {
            listener.onFileSaveFailed(e.getMessage());
            return false;
        }
    }

    /**
     * The record config: audio source, sample rate, channel config and encoding (AudioRecord's constants).
     */
    public static class RecordConfig {
        final int sampleRate;
        final int channelConfig;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
        }
    }
}
