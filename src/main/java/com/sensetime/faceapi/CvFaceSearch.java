package com.sensetime.faceapi;

/**
 * Owns a native search database together with the CvFaceVerify used to score matches. Both are
 * released together.
 */
public class CvFaceSearch extends CvFaceHandleBase {

    private CvFaceVerify mCvFaceVerify = null;

    /**
     * 构造FaceSearch handle
     *
     * @throws CvFaceException
     */
    public CvFaceSearch(CvFaceVerify verify, String modelPath) throws CvFaceException {
        // The database is created first, so a failure throws before any verify object is made.
        mFaceHandle = CvFaceLibrary.cvFaceSearchCreateDB(mResultCode);
        checkResultCode();

        // A supplied verify is used as is and modelPath is ignored; otherwise a new one is built
        // from modelPath.
        if (verify != null) {
            mCvFaceVerify = verify;
        } else {
            mCvFaceVerify = new CvFaceVerify(modelPath);
        }
    }

    /**
     * 构建人脸库
     *
     * @param faceVector 人脸特征
     * @param num        人脸特征数目
     * @throws CvFaceException
     */
    public void buildDB(CvFaceFeature[] faceVector, int num) throws CvFaceException {
        // The status is stored in mResultCode so that the shared checkResultCode() can test it.
        mResultCode[0] = CvFaceLibrary.cvFaceSearchBuildDB(mFaceHandle, faceVector, num);
        checkResultCode();
    }

    /**
     * 添加一组人脸
     *
     * @param facedata 人脸特征
     * @return 返回人脸特征的id
     * @throws CvFaceException
     */
    public int addFace(CvFaceFeature facedata) throws CvFaceException {
        int[] featureId = new int[1];
        mResultCode[0] = CvFaceLibrary.cvFaceSearchAddFace(mFaceHandle, facedata, featureId);
        checkResultCode();
        return featureId[0];
    }

    /**
     * 删除一组人脸
     *
     * @param index 删除人脸的ID
     * @throws CvFaceException
     */
    public void deleteFace(int index) throws CvFaceException {
        mResultCode[0] = CvFaceLibrary.cvFaceSearchDeleteFace(mFaceHandle, index);
        checkResultCode();
    }

    /**
     * 保存人脸库
     *
     * @param savePath 人脸库保存路径
     * @throws CvFaceException
     */
    public void saveDB(String savePath) throws CvFaceException {
        mResultCode[0] = CvFaceLibrary.cvFaceSearchSaveDB(mFaceHandle, savePath);
        checkResultCode();
    }

    /**
     * 导入人脸库
     *
     * @param modelPath 人脸库路径
     * @throws CvFaceException
     */
    public void loadDB(String modelPath) throws CvFaceException {
        mResultCode[0] = CvFaceLibrary.cvFaceSearchLoadDB(mFaceHandle, modelPath);
        checkResultCode();
    }

    /**
     * 人脸搜索,根据维护的数据库进行人脸搜索
     *
     * @param searchFace      输入的人脸特征
     * @param count           最多返回的结果数目
     * @param outIndexList    返回获取得检索结果id
     * @param outScoreList    返回获取得检索结果得分数
     * @return 返回实际匹配上的数目
     * @throws CvFaceException
     */
    public int searchFace(CvFaceFeature searchFace, int count, int[] outIndexList, float[] outScoreList)
            throws CvFaceException {
        int[] searchResult = new int[1];
        // Scores are computed through the verify handle against this database. The returned count,
        // not the array lengths, tells how many entries hold results.
        mResultCode[0] = CvFaceLibrary.cvFaceSearchFace(mCvFaceVerify.mFaceHandle, mFaceHandle,
                searchFace, count, outIndexList, outScoreList, searchResult);
        checkResultCode();
        return searchResult[0];
    }


    /**
     * 人脸搜索,基于传入的模板组数据进行人脸搜索
     *
     * @param faceDatas       模板组数据
     * @param searchFace      输入的人脸特征
     * @param count           最多返回的结果数目
     * @param outIndexList    返回获取得检索结果id
     * @param outScoreList    返回获取得检索结果得分数
     * @return 返回实际匹配上的数目
     * @throws CvFaceException
     */
    public int searchFaceFromList(CvFaceFeature[] faceDatas, CvFaceFeature searchFace, int count,
                                  int[] outIndexList, float[] outScoreList) throws CvFaceException {
        int[] searchResult = new int[1];
        // Searches only faceDatas, not this database, so mFaceHandle is not passed.
        mResultCode[0] = CvFaceLibrary.cvFaceSearchFaceFromList(mCvFaceVerify.mFaceHandle, faceDatas, searchFace,
                count, outIndexList, outScoreList, searchResult);
        checkResultCode();
        return searchResult[0];
    }


    @Override
    protected void releaseHandle() {
        // The verify object is released here even when the caller supplied it. It cannot be used
        // after this search is released.
        if (null != mCvFaceVerify) {
            mCvFaceVerify.release();
            mCvFaceVerify = null;
        }

        CvFaceLibrary.cvFaceSearchDestroyDB(mFaceHandle);
    }

}
