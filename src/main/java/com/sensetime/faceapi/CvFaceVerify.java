/*
 * Wraps a native face-verification handle: the constructor creates it from a model path,
 * getFeature turns the face region given by a CvFace into a CvFaceFeature, and compareFeature
 * scores two such features. Each native call writes its status into the shared mResultCode array,
 * and that status is checked before any result is returned. releaseHandle destroys the handle.
 */
package com.sensetime.faceapi;

import android.graphics.Bitmap;

public class CvFaceVerify extends CvFaceHandleBase
{
	public CvFaceVerify(String modelPath) throws CvFaceException
	{
		mFaceHandle = CvFaceLibrary.cvFaceCreateVerify(modelPath, mResultCode);
		checkResultCode();
	}
	public CvFaceFeature getFeature(Bitmap image, CvFace face) throws CvFaceException {
		if (image == null || face == null) {
			throw new CvFaceException(CvResult.CV_E_INVALIDARG);
		}
		// A Bitmap is flattened to one int per pixel, so the row stride passed on is four bytes
		// times the width, e.g. 640 pixels wide gives a stride of 2560.
		int[] imgData = CvUtils.getBGRAImageByte(image);
		if (imgData == null) {
			throw new CvFaceException(CvResult.CV_E_WRAPPER_UNSUPPORTED_IMAGE_FORMAT);
		}
		return getFeature(imgData, CvImageFormat.CV_PIX_FMT_BGRA8888, image.getWidth(),
				image.getHeight(), image.getWidth() * 4, face);
	}
	private CvFaceFeature getFeature(int[] intImage, int format, int imageWidth, int imageHeight,
			int imageStride, CvFace face) throws CvFaceException
	{
		CvFaceFeature feature = CvFaceLibrary.cvFaceGetFeatureInts(mFaceHandle, intImage, format,
								imageWidth, imageHeight, imageStride, face, mResultCode);
		checkResultCode(mResultCode[0]);
		return feature;
	}
	/**
	 * Callers holding raw frame bytes choose a CvImageFormat code and supply their own stride.
	 */
	public CvFaceFeature getFeature(byte[] byteImage, int cvImageFormat, int imageWidth,
			int imageHeight, int imageStride, CvFace face) throws CvFaceException
	{
		CvFaceFeature feature = CvFaceLibrary.cvFaceGetFeatureBytes(mFaceHandle, byteImage, cvImageFormat,
							imageWidth, imageHeight, imageStride, face, mResultCode);
		checkResultCode();
		return feature;
	}
	public float compareFeature(CvFaceFeature feature1, CvFaceFeature feature2) throws CvFaceException
	{
		float score = CvFaceLibrary.cvFaceCompareFaceFeature(mFaceHandle, feature1, feature2, mResultCode);
		checkResultCode(mResultCode[0]);
		return score;
	}
	@Override
	protected void releaseHandle()
	{
		CvFaceLibrary.cvFaceDestroyVerify(mFaceHandle);
	}
}
