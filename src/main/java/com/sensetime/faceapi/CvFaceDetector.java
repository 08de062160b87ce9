package com.sensetime.faceapi;

import android.graphics.Bitmap;

/**
 * 人脸检测方法。<br>
 */
public class CvFaceDetector extends CvFaceHandleBase {

    /**
     * 构造FaceDetector对象。
     * @param model String 输入的模型文件。
     * @param config int 配置信息。
     * @throws CvFaceException 可能引发的Face异常。
     */
    public CvFaceDetector(String model, int config) throws CvFaceException {
        // A nonzero creation code throws here, so a constructed detector always holds a handle
        // that passed the check.
        mFaceHandle = CvFaceLibrary.cvFaceCreateDetector(model, config, mResultCode);
        checkResultCode();
    }

    /**
     * 获取人脸检测阈值。<br>
     * @return float 人脸检测阈值。
     * @throws CvFaceException 可能引发的Face异常。
     */
    public float getDetectThreshold() throws CvFaceException {
        // The value is returned only after the code check; on failure the exception replaces it.
        float result = CvFaceLibrary.getDetectThreshold(mFaceHandle, mResultCode);
        checkResultCode();
        return result;
    }

    /**
     * 设置人脸检测阈值。<br>
     * @param threshold float 人脸检测阈值。
     * @throws CvFaceException 可能引发的Face异常。
     */
    public void setDetectThreshold(float threshold) throws CvFaceException {
        CvFaceLibrary.setDetectThreshold(mFaceHandle, threshold, mResultCode);
        checkResultCode();
    }

    /**
     * 对于用户传入的Bitmap数据，进行人脸检测。<br>
     *
     * @param image         输入图片
     * @param detectOrientation 检测方向，参见{@link CvFaceOrientation}.
     * @throws CvFaceException 可能引发的Face异常。
     */
    public CvFace[] detect(Bitmap image, int detectOrientation) throws CvFaceException {

        // A null bitmap fails with CV_E_INVALIDARG, and no native call is made.
        if (null == image) {
            throw new CvFaceException(CvResult.CV_E_INVALIDARG);
        }
        int[] imgData = CvUtils.getBGRAImageByte(image);

        // CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT marks a pixel conversion that returned null.
        if (null == imgData) {
            throw new CvFaceException(CvResult.CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT);
        }

        // BGRA，每像素 4 字节
        return detect(imgData, CvImageFormat.CV_PIX_FMT_BGRA8888, image.getWidth(),
                image.getHeight(), image.getWidth() * 4, detectOrientation);
    }

    /**
     * Reached only from the Bitmap overload, which supplies BGRA8888. The stride counts bytes, so
     * width 1280 gives 5120.
     */
    private CvFace[] detect(int[] intImage, int format,
                            int imageWidth, int imageHeight, int imageStride,
                            int orientation) throws CvFaceException {
        CvFace[] faces = CvFaceLibrary.cvFaceDetectInts(mFaceHandle, intImage, format,
                imageWidth, imageHeight, imageStride,
                orientation, mResultCode);
        checkResultCode();

        return faces;
    }

    /**
     * 对于用户传入的线性buf数据和图片格式信息，进行人脸检测。<br>
     * @param byteImage    图像数据buffer
     * @param format       图像格式
     * @param imageWidth   图像宽度
     * @param imageHeight  图像高度
     * @param imageStride  图像步长
     * @param orientation 检测方向，参见{@link CvFaceOrientation}.
     * @return 检测到的人脸信息<br>
     * @throws CvFaceException 可能引发的Face异常。
     */
    public CvFace[] detect(byte[] byteImage, int format,
                           int imageWidth, int imageHeight, int imageStride,
                           int orientation) throws CvFaceException {
        // No Java-side validation is done; buffer, format and stride are passed through unchanged.
        CvFace[] faces = CvFaceLibrary.cvFaceDetectBytes(mFaceHandle, byteImage, format,
                imageWidth, imageHeight, imageStride,
                orientation, mResultCode);
        checkResultCode();

        return faces;
    }

    /**
     * Runs at most once per handle, because release clears mFaceHandle afterwards.
     */
    @Override
    protected void releaseHandle() {
        CvFaceLibrary.cvFaceDestroyDetector(mFaceHandle);
    }

}
