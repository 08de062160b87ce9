/*
 * Stores two integer score arrays, one for features and one for emotions, each with 32 slots.
 * Caller arrays are copied in, and each getter returns one fixed slot. Getters exist for feature
 * slots 0 to 10 and emotion slots 0 to 9; the other slots are stored but not exposed. Until
 * setFeature or setEmotion runs, every getter returns 0 from the zeroed arrays.
 */
package com.sensetime.faceapi;

public class CvAttributeResult {
    /**
     * CvFaceAttribute allocates its native output arrays with these same lengths, so what it
     * copies in here fits exactly.
     */
    public static final int CV_FEATURE_LENGTH = 32;
    public static final int CV_EMOTION_LENGTH = 32;

    private int[] mFeature;
    private int[] mEmotion;

    /**
     * Slot indexes into mFeature; each getter reads exactly the slot named here, so changing a
     * value changes which native output that getter returns.
     */
    private int CV_FEATURE_AGE = 0;
    private int CV_FEATURE_GENDER_MALE = 1;
    private int CV_FEATURE_ATTRACTIVE = 2;
    private int CV_FEATURE_EYEGLASS = 3;
    private int CV_FEATURE_SUNGLASS = 4;
    private int CV_FEATURE_SMILE = 5;
    private int CV_FEATURE_MASK = 6;
    private int CV_FEATURE_RACE = 7;
    private int CV_FEATURE_EYE_OPEN = 8;
    private int CV_FEATURE_MOUTH_OPEN = 9;
    private int CV_FEATURE_BEARD = 10;

    /**
     * Slot indexes into mEmotion, used the same way by the emotion getters.
     */
    private int CV_EMOTION_ANGRY = 0;
    private int CV_EMOTION_CALM = 1;
    private int CV_EMOTION_CONFUSED = 2;
    private int CV_EMOTION_DISGUST = 3;
    private int CV_EMOTION_HAPPY = 4;
    private int CV_EMOTION_SAD = 5;
    private int CV_EMOTION_SCARED = 6;
    private int CV_EMOTION_SURPRISED = 7;
    private int CV_EMOTION_SQUINT = 8;
    private int CV_EMOTION_SCREAM = 9;

    public CvAttributeResult() {
        this.mFeature = new int[CV_FEATURE_LENGTH];
        this.mEmotion = new int[CV_EMOTION_LENGTH];
    }

    /**
     * Copies attr into slots 0 onward. A shorter array leaves the later slots as they were; an
     * array longer than 32 throws IndexOutOfBoundsException with nothing copied; null throws
     * NullPointerException.
     */
    public void setFeature(int[] attr) {
        System.arraycopy(attr, 0, this.mFeature, 0, attr.length);
    }

    public void setEmotion(int[] attr) {
        System.arraycopy(attr, 0, this.mEmotion, 0, attr.length);
    }

    public int getAge() {
        return mFeature[CV_FEATURE_AGE];
    }

    public int getGenderMaleScore() {
        return mFeature[CV_FEATURE_GENDER_MALE];
    }

    public int getAttrActive() {
        return mFeature[CV_FEATURE_ATTRACTIVE];
    }

    public int getEyeGlassScore() {
        return mFeature[CV_FEATURE_EYEGLASS];
    }

    public int getSunGlassScore() {
        return mFeature[CV_FEATURE_SUNGLASS];
    }

    public int getSmileScore() {
        return mFeature[CV_FEATURE_SMILE];
    }

    public int getMaskScore() { return mFeature[CV_FEATURE_MASK]; }

    public int getRace() { return mFeature[CV_FEATURE_RACE]; }

    public int getEyeOpenScore() { return mFeature[CV_FEATURE_EYE_OPEN]; }

    public int getMouthOpenScore() { return mFeature[CV_FEATURE_MOUTH_OPEN]; }

    public int getBeardScore() { return mFeature[CV_FEATURE_BEARD]; }

    public int getAngryScore() { return mEmotion[CV_EMOTION_ANGRY]; }

    public int getCalmScore() {
        return mEmotion[CV_EMOTION_CALM];
    }

    public int getConfusedScore() {
        return mEmotion[CV_EMOTION_CONFUSED];
    }

    public int getDisgustScore() {
        return mEmotion[CV_EMOTION_DISGUST];
    }

    public int getHappyScore() {
        return mEmotion[CV_EMOTION_HAPPY];
    }

    public int getSadScore() {
        return mEmotion[CV_EMOTION_SAD];
    }

    public int getScaredScore() {
        return mEmotion[CV_EMOTION_SCARED];
    }

    public int getSurprisedScore() {
        return mEmotion[CV_EMOTION_SURPRISED];
    }

    public int getSquintScore() {
        return mEmotion[CV_EMOTION_SQUINT];
    }

    public int getScreamScore() { return mEmotion[CV_EMOTION_SCREAM]; }

}
