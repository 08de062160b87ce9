/*
 * Carries a native result code and builds its message from it; the no-argument form keeps code 0.
 */
package com.sensetime.faceapi;

/**
 * Face API 异常。
 */
public class CvFaceException extends Exception {

    private int mResultCode;

    public CvFaceException() {

    }

    public CvFaceException(int resultCode) {
        this.mResultCode = resultCode;
    }

    @Override
    public String getMessage() {
        return CvResult.getErrorInfo(mResultCode);
    }
}
