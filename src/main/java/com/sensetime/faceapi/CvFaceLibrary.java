/*
 * Declares the JNI methods the wrappers in this package call, and loads the two native libraries
 * when the class is first initialised. Status comes back in two ways. Many calls write it to
 * element 0 of a caller-supplied int[] resultCode, while the license, clustering and search calls
 * return it as an int. Handles are plain long values, and every create call has a matching destroy
 * call.
 */
package com.sensetime.faceapi;

/**
 * C++内部对象，不允许外部使用
 */
class CvFaceLibrary {

    static {
        // Both loads must finish before nativeClassInit, whose native code lives in them. If
        // either library is missing, UnsatisfiedLinkError aborts class initialisation and every
        // later use of this class fails.
        System.loadLibrary("cvface_api");
        System.loadLibrary("jni_cvface_api");

        nativeClassInit();
    }

    private static native void nativeClassInit();

    public static native int initPublicLicense(String model, String user);

    public static native int initPrivateLicense(String model, int port, String user);

    /**
     * The returned long is the handle every later detector call takes; CvFaceDetector stores it
     * and then throws if resultCode[0] is nonzero.
     */
    public static native long cvFaceCreateDetector(String model, int config, int[] resultCode);

    public static native void cvFaceDestroyDetector(long handle);

    public static native float getDetectThreshold(long handle, int[] resultCode);

    public static native void setDetectThreshold(long handle, float threshold, int[] resultCode);

    /**
     * The byte and int variants differ only in the pixel buffer type. The Bitmap paths in
     * CvFaceDetector and CvFaceTrack use the int form with BGRA8888 and a byte stride of 4 ×
     * width, so a 640-wide image gives 2560.
     */
    public static native CvFace[] cvFaceDetectBytes(long handle, byte[] data, int format,
                                                     int width, int height,
                                                     int stride, int orientation, int[] resultCode);

    public static native CvFace[] cvFaceDetectInts(long handle, int[] data, int format,
                                                    int width, int height,
                                                    int stride, int orientation, int[] resultCode);

    public static native long cvFaceCreateTrack(String model, int config, int[] resultCode);

    public static native void cvFaceDestroyTrack(long handle);

    /**
     * The return value is the limit actually applied, which CvFaceTrack hands to its caller;
     * status still goes through resultCode[0].
     */
    public static native int setTrackCountLimit(long handle, int size, int[] resultCode);

    public static native CvFace[] cvFaceTrackBytes(long handle, byte[] data, int format,
                                                   int width, int height, int stride,
                                                   int orientation, int[] resultCode);

    public static native CvFace[] cvFaceTrackInts(long handle, int[] data, int format,
                                                  int width, int height,
                                                  int stride, int orientation, int[] resultCode);

    public static native long cvFaceCreateVerify(String model, int[] resultCode);

    public static native int cvFaceGetVerifyVersion(long handle);

    public static native int cvFaceGetVerifyLength(long handle);

    public static native CvFaceFeature cvFaceGetFeatureBytes(long handle, byte[] data, int format,
                                                             int width, int height, int stride,
                                                             CvFace face, int[] resultCode);

    public static native CvFaceFeature cvFaceGetFeatureInts(long handle, int[] data, int format,
                                                            int width, int height, int stride,
                                                            CvFace face, int[] resultCode);

    public static native float cvFaceCompareFaceFeature(long handle, CvFaceFeature faceData1,
                                                        CvFaceFeature faceData2, int[] resultCode);

    public static native byte[] cvFaceSerializeFeature(CvFaceFeature faceData, int[] resultCode);

    /**
     * Has no resultCode parameter; CvFaceFeature.createCvFaceFeature returns its result unchanged
     * after rejecting a null array.
     */
    public static native CvFaceFeature cvFaceDeserializeFeature(byte[] faceData);

    /**
     * CvFaceFeature.recycle calls this only while its native pointer is nonzero and its recycled
     * flag is false, and then zeroes the pointer, so each object is released once.
     */
    public static native void cvFaceReleaseFeatures(CvFaceFeature faceData);

    public static native void cvFaceDestroyVerify(long handle);

    public static native long cvFaceCreateClustering(String model, int[] resultCode);

    public static native int cvFaceClustering(long handle, CvFaceFeature[] faceList, int[] faceLabels);

    public static native void cvFaceDestoryClustering(long handle);

    public static native long cvFaceSearchCreateDB(int[] resultCode);

    public static native void cvFaceSearchDestroyDB(long handle);

    public static native int cvFaceSearchBuildDB(long handle, CvFaceFeature[] featureList,
                                                 int facenum);

    /**
     * The new id lands in featureId[0]; the returned int is the status, which CvFaceSearch copies
     * into mResultCode[0] to check.
     */
    public static native int cvFaceSearchAddFace(long handle, CvFaceFeature feature, int[] featureId);

    public static native int cvFaceSearchDeleteFace(long handle, int featureId);

    public static native int cvFaceSearchSaveDB(long handle, String model);

    public static native int cvFaceSearchLoadDB(long handle, String model);

    /**
     * Needs both the verify handle and the search handle. The found count comes back in
     * actualCount[0].
     */
    public static native int cvFaceSearchFace(long verifyHandle, long searchHandle,
                                              CvFaceFeature feature, int count, int[] indexList,
                                              float[] scoreList, int[] actualCount);

    /**
     * Gives the same outputs as cvFaceSearchFace, but scores against the given feature array
     * rather than a built database, so no search handle is passed.
     */
    public static native int cvFaceSearchFaceFromList(long verifyHandle,
                                                      CvFaceFeature[] faceList,
                                                      CvFaceFeature feature, int count,
                                                      int[] indexList, float[] scoreList,
                                                      int[] actualCount);

    public static native long cvFaceCreateAttribute(String model, int[] resultCode);

    public static native void cvFaceDestroyAttribute(long handle);

    /**
     * featureData and emotionData are caller-allocated outputs; CvFaceAttribute sizes both to 32
     * from CvAttributeResult and copies them into that object afterwards.
     */
    public static native void cvFaceAttributeBytes(long handle, byte[] data, int format,
                                                    int width, int height, int stride,
                                                    CvFace searchFace, int[] featureData,
                                                    int[] emotionData, int[] resultCode);

    public static native void cvFaceAttributeInts(long handle, int[] data, int format,
                                                    int width, int height, int stride,
                                                    CvFace searchFace, int[] featureData,
                                                    int[] emotionData, int[] resultCode);

}
