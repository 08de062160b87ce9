package com.sensetime.faceapi;

import java.io.Serializable;

/**
 * 人脸比对中使用的人脸特征<br>
 */
public class CvFaceFeature implements Serializable {

    /**
     * Kept fixed so that serialized instances remain readable across builds of this class.
     */
    private static final long serialVersionUID = -2078585135917614523L;

    // C++指针, only valid in this process, so left out of Java serialization
    private transient long mNativeFeature = 0;

    private boolean mRecycled = false;

    public CvFaceFeature() {
        this.mNativeFeature = 0;
    }

    /**
     * 反序列化人脸特征<br>
     * @param byteFeature Face序列化二进制流
     * @return CvFaceFeature 返回人脸特征
     */
    static public CvFaceFeature createCvFaceFeature(byte[] byteFeature) {
        // Null input returns null rather than throwing, so callers must check.
        if(null == byteFeature) {         // 判断空指针
            return null;
        }
        return CvFaceLibrary.cvFaceDeserializeFeature(byteFeature);
    }

    /**
     * recycle is guarded by mRecycled, so finalize after an explicit recycle does nothing more.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        recycle();
    }

    /**
     * 返回C++中的特征信息。<br>
     *
     * @return long 用于JNI的人脸特征指针。
     */
    public long getNativeFeature() {
        return mNativeFeature;
    }

    /**
     * 序列化人脸特征。<br>
     * @return 当前人脸特征的序列化二进制流。
     * @throws CvFaceException 可能的人脸异常。
     */
    public byte[] getByteFeature() throws CvFaceException {
        byte[] byteFeature;
        int[] resultCode = new int[1];
        byteFeature = CvFaceLibrary.cvFaceSerializeFeature(this, resultCode);
        if (0 != resultCode[0]) {
            throw new CvFaceException(resultCode[0]);
        }
        return byteFeature;
    }

    public void recycle() {
        // The flag is set first, so the feature is released at most once. A feature whose pointer
        // is already 0 is only marked as recycled.
        if (!mRecycled) {
            mRecycled = true;

            if (mNativeFeature != 0) {
                CvFaceLibrary.cvFaceReleaseFeatures(this);
                // Cleared after release so that getNativeFeature reports 0 from then on.
                mNativeFeature = 0;
            }
        }
    }

    /**
     * 判断对象是否被销毁。
     * @return boolean 是否被销毁。
     * <br>true:已被销毁;
     * <br>false:没有被销毁。
     */
    public boolean isRecycled() {
        return mRecycled;
    }

}
