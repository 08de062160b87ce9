/*
 * Integer flags for the config argument of the detector and tracker constructors; no two share a
 * bit, so they can be OR-ed together.
 */
package com.sensetime.faceapi;

/**
 * 人脸库配置选项
 */

public interface CvFaceConfig {

	/**
	 * 默认配置
	 */
	public int CV_FACE_DEFAULT_CONFIG = 0x00000000;

	public int CV_FACE_RESIZE_IMG_320W = 0x00000002;

	public int CV_FACE_RESIZE_IMG_640W = 0x00000004;

	public int CV_FACE_RESIZE_IMG_1280W = 0x00000008;

	/**
	 * 21点
	 */
	public int CV_DETECT_ENABLE_ALIGN_21 = 0x00000100;

	/**
	 * 106点
	 */
	public int CV_DETECT_ENABLE_ALIGN_106 = 0x00000200;
	/**
	 * 双线程跟踪
	 */
	public int CV_FACE_TRACKING_TWO_THREAD= 0x00110000;


}
