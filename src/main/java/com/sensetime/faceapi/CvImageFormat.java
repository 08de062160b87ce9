/*
 * Integer codes naming pixel layouts, passed as the format argument of the byte and int feature
 * calls.
 */
package com.sensetime.faceapi;

public interface CvImageFormat {
	public static final int CV_PIX_FMT_GRAY8 = 0;
	public static final int CV_PIX_FMT_YUV420P = 1;
	public static final int CV_PIX_FMT_NV12 = 2;
	public static final int CV_PIX_FMT_NV21 = 3;
	public static final int CV_PIX_FMT_BGRA8888 = 4;
	public static final int CV_PIX_FMT_BGR888 = 5;
}
