/*
 * Stand-in for the cloud speech SDK's flash-recognition listener (not served): the reply's JSON, or null and the
 * exception.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
