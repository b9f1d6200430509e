/*
 * Stand-in for the cloud speech SDK's flash recognizer (a cloud service that can't be had). recognize(request) reads
 * the WAV file and answers the listener, on the main thread, with the service's JSON reply whose text is computed from
 * the audio: its length in seconds. A file that is missing, unreadable or no WAV gives a null reply and the exception.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class QCloudFlashRecognizer {
    private QCloudFlashRecognizerListener listener;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudFlashRecognizerListener listener) {
        this.listener = listener;
    }

    public void recognize(QCloudFlashRecognitionParams request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.recognizeResult(this, String.format(Locale.ROOT, "{\"code\":0,\"message\":\"success\",\"flash_result\":"
                        + "[{\"channel_id\":0,\"text\":\"录音时长%.1f秒\"}]}", seconds(request)), null);
            } catch (IOException e) {
                listener.recognizeResult(this, null, e);
            }
        });
    }

    private static float seconds(QCloudFlashRecognitionParams request) throws IOException {
        File file = new File(request.path);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        try (FileInputStream in = new FileInputStream(file)) {
            if (!"wav".equals(request.format) || in.read(header.array()) < 44
                    || !new String(header.array(), 0, 4).equals("RIFF") || !new String(header.array(), 8, 4).equals("WAVE")) {
                throw new IOException("不支持的音频文件");
            }
        }
        return (file.length() - 44f) / header.getInt(28);
    }
}
