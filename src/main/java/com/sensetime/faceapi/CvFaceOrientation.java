/*
 * Non-instantiable holder of orientation bit flags for detect and track calls; CV_FACE_UNKNOWN ORs
 * all four, giving 0x0000000F.
 */
package com.sensetime.faceapi;

public class CvFaceOrientation {

    /**
     * The private constructor blocks instances, leaving only the constants usable.
     */
    private CvFaceOrientation() {
    }

    /**
     * 人脸朝上。
     */
    public static final int CV_FACE_UP = 0x00000001;

    /**
     * 人脸朝左。<br>
     */
    public static final int CV_FACE_LEFT = 0x00000002;

    /**
     * 人脸朝下。<br>
     */
    public static final int CV_FACE_DOWN = 0x00000004;

    /**
     * 人脸朝右。<br>
     */
    public static final int CV_FACE_RIGHT = 0x00000008;

    /**
     * 方向未知，所有方向的组合。<br>
     */
    public static final int CV_FACE_UNKNOWN = CV_FACE_UP | CV_FACE_LEFT | CV_FACE_DOWN | CV_FACE_RIGHT;
}
