/*
 * Stand-in for the microphone recorder (IdealRecorder; a device, not served). v() starts a recording into the file
 * set with s(), w() stops it; the file is a WAV of 16-bit silence at the config's rate and channel count, as long as
 * the recording ran. The listener hears f() on start, c(silence) every interval, then g() and b(path), or a(message)
 * if the file can't be written. The recording stops by itself after the maximum time.
 */
package k.a.a;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class a {
    private static final a instance = new a();
    private String path;
    private i_2 config;
    private int maxTime;
    private int interval;
    private b listener;
    private Handler main;
    private long start;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() - start >= maxTime) {
                w();
                return;
            }
            short[] data = new short[config.sampleRate * channels() * interval / 1000];
            listener.c(data, data.length);
            main.postDelayed(this, interval);
        }
    };

    public static a k() {
        return instance;
    }

    public void s(String path) {
        this.path = path;
    }

    public void r(i_2 config) {
        this.config = config;
    }

    public void q(int maxTime) {
        this.maxTime = maxTime;
    }

    public void u(int interval) {
        this.interval = interval;
    }

    public void t(b listener) {
        this.listener = listener;
    }

    public void v() {
        if (save(0)) {
            main = new Handler(Looper.getMainLooper());
            start = SystemClock.uptimeMillis();
            recording = true;
            listener.f();
            main.postDelayed(tick, interval);
        }
    }

    public void w() {
        if (!recording) {
            return;
        }
        recording = false;
        main.removeCallbacks(tick);
        listener.g();
        if (save((SystemClock.uptimeMillis() - start) * config.sampleRate / 1000)) {
            listener.b(path);
        }
    }

    private int channels() {
        return config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /** Writes the file with the given number of silent sample frames; false (after a(message)) if that fails. */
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
            listener.a(e.getMessage());
            return false;
        }
    }

    /**
     * The record config: audio source, sample rate, channel config and encoding (AudioRecord's constants).
     */
    public static class i_2 {
        final int sampleRate;
        final int channelConfig;

        public i_2(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
        }
    }
}
