/*
 * Wraps a native clustering handle that is created from a model path and destroyed by
 * releaseHandle; cluster writes its labels into the caller's array.
 */
package com.sensetime.faceapi;

public class CvFaceCluster extends CvFaceHandleBase {

    /**
     * 构造Clustering handle
     *
     * @throws CvFaceException
     */
    public CvFaceCluster(String modelPath) throws CvFaceException {
        mFaceHandle = CvFaceLibrary.cvFaceCreateClustering(modelPath, mResultCode);
        checkResultCode();
    }

    /**
     * 人脸聚类
     *
     * @param faceVector     人脸特征数组
     * @param labelVector    输出的聚类列表
     * @return  返回结果码（成功时为0）
     * @throws CvFaceException
     */
    public int cluster(CvFaceFeature[] faceVector, int[] labelVector) throws CvFaceException {
        // The status comes back as the return value rather than through mResultCode, so it is
        // checked directly.
        int resultCode = CvFaceLibrary.cvFaceClustering(mFaceHandle, faceVector, labelVector);
        checkResultCode(resultCode);
        // Any nonzero code has already thrown, so this always returns 0.
        return resultCode;
    }

    @Override
    protected void releaseHandle() {
        CvFaceLibrary.cvFaceDestoryClustering(mFaceHandle);
    }
}
