package com.sensetime.faceapi;

import android.graphics.Bitmap;

/**
 * Wraps a native attribute handle. The constructor throws on a nonzero creation code, and the
 * handle is freed through CvFaceHandleBase.release.
 */
public class CvFaceAttribute extends CvFaceHandleBase {

    /**
     * 构造人脸属性 handle
     *
     * @throws CvFaceException
     */
    public CvFaceAttribute(String modelPath) throws CvFaceException {
        mFaceHandle = CvFaceLibrary.cvFaceCreateAttribute(modelPath, mResultCode);
        checkResultCode();
    }

    /**
     * 人脸属性计算
     *
     * @param image 输入图片
     * @param face  输入的人脸信息
     * @return 返回人脸属性信息
     * @throws CvFaceException
     * @see #attribute(byte[], int, int, int, int, CvFace)
     */
    public CvAttributeResult attribute(Bitmap image, CvFace face) throws CvFaceException {

        // A null bitmap fails with CV_E_INVALIDARG before any pixels are read.
        if (null == image) {
            throw new CvFaceException(CvResult.CV_E_INVALIDARG);
        }
        int[] imgData = CvUtils.getBGRAImageByte(image);

        // CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT is used when the bitmap could not be turned into
        // a pixel array.
        if (null == imgData) {
            throw new CvFaceException(CvResult.CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT);
        }

        // Stride counts bytes even though the pixels travel as an int array. A 640-wide bitmap
        // gives stride 2560.
        CvAttributeResult attributeResult = new CvAttributeResult();
        int[] featureResult = new int[CvAttributeResult.CV_FEATURE_LENGTH];
        int[] emotionResult = new int[CvAttributeResult.CV_EMOTION_LENGTH];
        // BGRA，每像素 4 字节
        CvFaceLibrary.cvFaceAttributeInts(mFaceHandle, imgData, CvImageFormat.CV_PIX_FMT_BGRA8888,
                image.getWidth(), image.getHeight(), 4 * image.getWidth(), face,
                featureResult, emotionResult, mResultCode);
        // Checked before copying, so a failed call throws and never returns partly filled scores.
        checkResultCode();

        attributeResult.setFeature(featureResult);
        attributeResult.setEmotion(emotionResult);
        return attributeResult;
    }

    /**
     * 人脸属性计算
     *
     * @param byteImage   图像数据buffer
     * @param format      图像格式
     * @param imageWidth  图像宽度
     * @param imageHeight 图像高度
     * @param imageStride 图像步长
     * @param face        输入的人脸信息
     * @return 返回人脸属性信息
     * @throws CvFaceException
     */
    public CvAttributeResult attribute(byte[] byteImage, int format, int imageWidth, int imageHeight, int imageStride, CvFace face) throws CvFaceException {
        // This overload does no Java-side null check. byteImage, format and stride reach native
        // code unchanged.
        CvAttributeResult attributeResult = new CvAttributeResult();
        int[] featureResult = new int[CvAttributeResult.CV_FEATURE_LENGTH];
        int[] emotionResult = new int[CvAttributeResult.CV_EMOTION_LENGTH];

        CvFaceLibrary.cvFaceAttributeBytes(mFaceHandle, byteImage, format, imageWidth, imageHeight, imageStride, face, featureResult, emotionResult, mResultCode);
        checkResultCode();
        attributeResult.setFeature(featureResult);
        attributeResult.setEmotion(emotionResult);
        return attributeResult;
    }

    @Override
    protected void releaseHandle() {
        CvFaceLibrary.cvFaceDestroyAttribute(mFaceHandle);
    }
}
