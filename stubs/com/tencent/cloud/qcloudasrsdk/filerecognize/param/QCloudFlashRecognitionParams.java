/*
 * Stand-in for the cloud speech SDK's flash-recognition request (not served): the audio file and its format.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

public class QCloudFlashRecognitionParams {
    public String path;
    public String format;

    public static QCloudFlashRecognitionParams defaultRequestParams() {
        return new QCloudFlashRecognitionParams();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVoiceFormat(String format) {
        this.format = format;
    }
}
