/*
 * Before each test, create detects three textured faces in one 80x80 bitmap, extracts their
 * features with a shared verify handle and then releases the detector. The tests then exercise the
 * search database: building, adding, searching best-first, deleting, saving and loading, and
 * searching a plain list. One more test reads attribute scores from a striped face. release frees
 * the search handle after every test; the verify handle and the features are not freed.
 */
package com.sensetime.faceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CvFaceSearchTest {

    /**
     * Three 24-pixel faces at separate spots with different patterns, so each gets a distinct
     * feature.
     */
    private static final int[][] FACES = {{4, 4, 24, 24, 0}, {40, 4, 24, 24, 1}, {4, 44, 24, 24, 2}};

    private CvFaceVerify verify;
    private CvFaceSearch search;
    private CvFaceFeature[] features = new CvFaceFeature[3];

    @Before
    public void create() throws CvFaceException {
        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        verify = new CvFaceVerify(TestImages.MODEL);
        Bitmap image = TestImages.bitmap(80, 80, FACES);
        CvFace[] faces = detector.detect(image, CvFaceOrientation.CV_FACE_UP);
        detector.release();
        for (int i = 0; i < 3; i++) {
            features[i] = verify.getFeature(image, faces[i]);
        }
        search = new CvFaceSearch(verify, TestImages.MODEL);
    }

    @After
    public void release() {
        search.release();
    }

    private static String message(int code) {
        return CvResult.getErrorInfo(code);
    }

    @Test
    public void databaseFindsItsFacesBestFirst() throws CvFaceException {
        // A count of 2 puts only features[0] and features[1] in the database, so addFace returns
        // the next id, 2.
        search.buildDB(features, 2);
        assertEquals(2, search.addFace(features[2]));

        int[] ids = new int[3];
        float[] scores = new float[3];
        // Searching with features[2] itself returns its own id first at score 1, and the remaining
        // scores come in non-increasing order.
        assertEquals(3, search.searchFace(features[2], 3, ids, scores));
        assertEquals(2, ids[0]);
        assertEquals(1f, scores[0], 1e-5f);
        assertEquals(true, scores[1] >= scores[2]);

        // After deleting id 2 only two entries match and neither is 2; deleting id 7, which was
        // never added, fails with CV_E_DELNOTFOUND.
        search.deleteFace(2);
        assertEquals(2, search.searchFace(features[2], 3, ids, scores));
        assertEquals(true, ids[0] != 2 && ids[1] != 2);

        CvFaceException error = assertThrows(CvFaceException.class, () -> search.deleteFace(7));
        assertEquals(message(CvResult.CV_E_DELNOTFOUND), error.getMessage());
    }

    @Test
    public void loadedDatabaseSearchesAsTheSavedOne() throws Exception {
        search.buildDB(features, 3);
        File file = File.createTempFile("faces", ".db");
        file.deleteOnExit();
        search.saveDB(file.getPath());
        int[] ids = new int[3];
        float[] scores = new float[3];
        search.searchFace(features[1], 3, ids, scores);

        // The loaded handle is built with a null verify, yet its search results equal the
        // original's exactly (tolerance 0), so the file carries the ids and scores through the
        // save.
        CvFaceSearch loaded = new CvFaceSearch(null, TestImages.MODEL);
        loaded.loadDB(file.getPath());
        int[] loadedIds = new int[3];
        float[] loadedScores = new float[3];
        assertEquals(3, loaded.searchFace(features[1], 3, loadedIds, loadedScores));
        assertArrayEquals(ids, loadedIds);
        assertArrayEquals(scores, loadedScores, 0f);

        CvFaceException error = assertThrows(CvFaceException.class, () -> loaded.loadDB("target/no-such.db"));
        assertEquals(message(CvResult.CV_E_FILE_NOT_FOUND), error.getMessage());
        loaded.release();
    }

    @Test
    public void searchingAListGivesPositions() throws CvFaceException {
        int[] positions = new int[2];
        float[] scores = new float[2];
        CvFaceFeature[] list = {features[1], features[2], features[0]};
        // The positions returned index the given list, not database ids: features[0] sits at
        // position 2 of the list and scores 1 against itself.
        assertEquals(2, search.searchFaceFromList(list, features[0], 3, positions, scores));
        assertEquals(2, positions[0]);
        assertEquals(1f, scores[0], 1e-5f);
    }

    @Test
    public void attributesComeFromTheFacesStripes() throws CvFaceException {
        // A 40-by-44 face at 10,8 drawn with the STRIPES pattern, so its brightness varies by row
        // stripe and column stripe.
        int[] striped = {10, 8, 40, 44, TestImages.STRIPES};
        Bitmap image = TestImages.bitmap(60, 60, striped);
        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        CvFace face = detector.detect(image, CvFaceOrientation.CV_FACE_UP)[0];
        detector.release();
        CvFaceAttribute attribute = new CvFaceAttribute(TestImages.MODEL);

        // Row stripe k has a mean gray of 58 + 15k, column stripe k of 115 + 4k.
        CvAttributeResult result = attribute.attribute(image, face);
        assertEquals(23, result.getAge());
        assertEquals(82, result.getBeardScore());
        assertEquals(45, result.getAngryScore());
        assertEquals(59, result.getScreamScore());

        // The NV21 frame of the same image yields the same smile score as the Bitmap; a null
        // Bitmap fails with CV_E_INVALIDARG.
        CvAttributeResult fromFrame = attribute.attribute(TestImages.nv21(60, 60, striped),
                CvImageFormat.CV_PIX_FMT_NV21, 60, 60, 60, face);
        assertEquals(result.getSmileScore(), fromFrame.getSmileScore());

        CvFaceException error = assertThrows(CvFaceException.class, () -> attribute.attribute(null, face));
        assertEquals(message(CvResult.CV_E_INVALIDARG), error.getMessage());
        attribute.release();
    }
}
