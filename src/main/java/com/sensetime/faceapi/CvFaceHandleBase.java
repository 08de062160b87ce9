/*
 * Base for classes that own one native handle. Subclasses set mFaceHandle in their constructor,
 * pass mResultCode to native calls, then call checkResultCode to throw on any nonzero code.
 */
package com.sensetime.faceapi;

public abstract class CvFaceHandleBase {

    protected int[] mResultCode = new int[1];
    protected long mFaceHandle = 0;

    @Override
    protected void finalize() throws Throwable {
        release();
    }

    /**
     * 释放此Native对象。
     */
    public void release() {
        // Zeroing the handle after release makes repeat calls, including the one from finalize, do
        // nothing.
        if (mFaceHandle == 0) {
            return;
        }
        releaseHandle();
        mFaceHandle = 0;
    }

    /**
     * 执行Native Handle的释放操作
     */
    protected abstract void releaseHandle();

    /**
     * 抛出返回值异常
     */
    protected void checkResultCode(int resultCode) throws CvFaceException {
        if (resultCode != 0)
            throw new CvFaceException(resultCode);
    }

    protected void checkResultCode() throws CvFaceException {
        checkResultCode(mResultCode[0]);
    }
}
