package com.sensetime.faceapi;

import android.graphics.Bitmap;

/**
 * 人脸跟踪方法<br>
 */
public class CvFaceTrack extends CvFaceHandleBase {

    /**
     * 构造CvFaceTrack对象。
     *
     * @param model  输入的模型文件
     * @param config 配置信息
     * @throws CvFaceException 可能引发的Face异常
     */
    public CvFaceTrack(String model, int config) throws CvFaceException {
        // A nonzero creation code throws, so a constructed tracker always holds a handle that
        // passed the check.
        mFaceHandle = CvFaceLibrary.cvFaceCreateTrack(model, config, mResultCode);
        checkResultCode();
    }

    /**
     * 设置人脸跟踪的数量上限<br>
     * @param limit int 用户想跟踪的人脸数量
     * @return int 实际设置的跟踪上限值
     * @throws CvFaceException 可能引发的Face异常
     */
    public int setMaxFaceLimit(int limit) throws CvFaceException {
        // The applied limit can differ from the one requested; use the return value.
        int actualLimits = CvFaceLibrary.setTrackCountLimit(mFaceHandle, limit, mResultCode);
        checkResultCode();
        return actualLimits;
    }

    /**
     * 对于用户传入的Bitmap数据，进行人脸跟踪。<br>
     *
     * @param image     输入图片
     * @param orientation 图片可能的方向，参见{@link CvFaceOrientation}.
     * @throws CvFaceException 可能引发的Face异常。
     */
    public CvFace[] track(Bitmap image, int orientation) throws CvFaceException {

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
        return track(imgData, CvImageFormat.CV_PIX_FMT_BGRA8888, image.getWidth(),
                image.getHeight(), image.getWidth() * 4, orientation);
    }

    /**
     * Reached only from the Bitmap overload with BGRA8888. The stride counts bytes, so a 720-wide
     * bitmap gives 2880.
     */
    private CvFace[] track(int[] intImage, int format,
                           int imageWidth, int imageHeight, int imageStride,
                           int orientation) throws CvFaceException {
        CvFace[] faces = CvFaceLibrary.cvFaceTrackInts(mFaceHandle, intImage, format,
                imageWidth, imageHeight, imageStride,
                orientation, mResultCode);

        checkResultCode();
        return faces;
    }

    /**
     * 对于用户传入的线性buf数据和图片格式信息，进行人脸跟踪。<br>
     *
     * @param byteImage    图像数据buffer
     * @param format       图像格式
     * @param imageWidth   图像宽度
     * @param imageHeight  图像高度
     * @param imageStride  图像步长
     * @param orientation 图片可能的方向，参见{@link CvFaceOrientation}.
     * @return 跟踪到的人脸信息<br>
     * @throws CvFaceException 可能引发的Face异常。
     */
    public CvFace[] track(byte[] byteImage, int format,
                          int imageWidth, int imageHeight, int imageStride,
                          int orientation) throws CvFaceException {
        // No Java-side checks are done; the buffer description goes to native code unchanged.
        CvFace[] faces = CvFaceLibrary.cvFaceTrackBytes(mFaceHandle, byteImage, format,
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
        CvFaceLibrary.cvFaceDestroyTrack(mFaceHandle);
    }
}
