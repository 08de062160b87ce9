/*
 * Holds one face result: rectangle, landmark points, score, yaw, pitch and roll, eye distance and
 * an id. These are set only through the full constructor and returned unchanged by the getters.
 * There are no setters, but getPointsArray returns the stored array itself, so writing its
 * elements changes this face.
 */
package com.sensetime.faceapi;

import java.util.Arrays;

/**
 * 人脸信息,
 * 提供了人脸的坐标，人脸关键点和姿态角数据。<br>
 */
public class CvFace {
    private CvRect mFaceRect;
    private CvPointF[] mFacePoints;
    private float mScore;
    private float mYaw;
    private float mPitch;
    private float mRoll;
    private float mEyeDist;
    private int mId;

    /**
     * Leaves the rectangle and points null and every number 0; the getters then return those
     * values, and toString prints null for both references.
     */
    public CvFace() {
    }

    /**
     * Stores facePoints without copying, so the caller's array and this face share the same
     * elements.
     */
    public CvFace(CvRect faceRect, CvPointF[] facePoints, float score,
                  float yaw, float pitch, float roll, float eyeDist, int id) {
        this.mFaceRect = faceRect;
        this.mFacePoints = facePoints;
        this.mScore = score;
        this.mYaw = yaw;
        this.mPitch = pitch;
        this.mRoll = roll;
        this.mEyeDist = eyeDist;
        this.mId = id;
    }

    /**
     * 返回人脸框坐标。
     * @return CvRect
     */
    public CvRect getFaceRect() {
        return this.mFaceRect;
    }

    /**
     * 返回人脸关键点坐标。
     * @return CvPointF[]
     */
    public CvPointF[] getPointsArray() {
        return this.mFacePoints;
    }

    /**
     * 返回人脸检测置信度分数。<br>
     * @return float
     */
    public float getScore() {
        return this.mScore;
    }

    /**
     * 返回人脸上下转角<br>
     * @return float
     */
    public float getPitch() {
        return this.mPitch;
    }

    /**
     * 返回人脸左右转角<br>
     * @return float
     */
    public float getYaw() {
        return this.mYaw;
    }

    /**
     * 返回人脸平面内旋转角<br>
     * @return float
     */
    public float getRoll() {
        return this.mRoll;
    }

    /**
     * 返回人眼距离
     * @return float
     */
    public float getEyeDist() {
        return this.mEyeDist;
    }

    /**
     * 返回人脸ID<br>
     * @return int
     */
    public int getId() {
        return this.mId;
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CvRect :");
        stringBuilder.append(this.mFaceRect);
        stringBuilder.append(", ");
        stringBuilder.append("CvPointF :");
        // Arrays.toString prints each point through its own toString, and prints null rather than
        // failing when there are no points.
        stringBuilder.append(Arrays.toString(this.mFacePoints));
        stringBuilder.append(",");
        stringBuilder.append("Score :");
        stringBuilder.append(this.mScore);
        stringBuilder.append(",");
        stringBuilder.append("mYaw :");
        stringBuilder.append(this.mYaw);
        stringBuilder.append(",");
        stringBuilder.append("mPitch :");
        stringBuilder.append(this.mPitch);
        stringBuilder.append(",");
        stringBuilder.append("mRoll :");
        stringBuilder.append(this.mRoll);
        stringBuilder.append(",");
        stringBuilder.append("mEyeDist :");
        stringBuilder.append(this.mEyeDist);
        stringBuilder.append(",");
        stringBuilder.append("mId :");
        stringBuilder.append(this.mId);
        return stringBuilder.toString();
    }
}
