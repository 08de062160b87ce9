/*
 * Tests feature extraction, comparison, byte and Java serialization of features, and clustering.
 * Two faces come from a Bitmap, and the first one is redrawn elsewhere in an NV21 frame. MOVED
 * uses pattern 0 like the first face, so the two have identical pixels in different places: their
 * features compare at 1 and share a cluster label. The pattern-1 face compares under 0.9 and gets
 * its own label. Detector and verify handles are created fresh before each test and released after
 * it.
 */
package com.sensetime.faceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CvFaceVerifyTest {

    private static final int[][] FACES = {{10, 10, 24, 24, 0}, {50, 30, 24, 24, 1}};
    private static final int[] MOVED = {40, 40, 24, 24, 0};

    private CvFaceDetector detector;
    private CvFaceVerify verify;

    @Before
    public void create() throws CvFaceException {
        detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        verify = new CvFaceVerify(TestImages.MODEL);
    }

    @After
    public void release() {
        detector.release();
        verify.release();
    }

    /** Features of the two faces of a Bitmap, then of the first face moved, from an NV21 frame */
    private CvFaceFeature[] features() throws CvFaceException {
        Bitmap image = TestImages.bitmap(100, 80, FACES);
        CvFace[] faces = detector.detect(image, CvFaceOrientation.CV_FACE_UP);
        byte[] frame = TestImages.nv21(100, 80, MOVED);
        CvFace moved = detector.detect(frame, CvImageFormat.CV_PIX_FMT_NV21, 100, 80, 100,
                CvFaceOrientation.CV_FACE_UP)[0];
        // Order is fixed: index 0 is the first face, 1 the second, and 2 the moved copy of the
        // first taken from NV21.
        return new CvFaceFeature[] {verify.getFeature(image, faces[0]), verify.getFeature(image, faces[1]),
                verify.getFeature(frame, CvImageFormat.CV_PIX_FMT_NV21, 100, 80, 100, moved)};
    }

    @Test
    public void sameFaceComparesAtOneAndAnotherLower() throws CvFaceException {
        CvFaceFeature[] features = features();
        assertEquals(1f, verify.compareFeature(features[0], features[2]), 1e-5f);
        assertTrue(verify.compareFeature(features[0], features[1]) < 0.9f);

        // A null face fails with CV_E_INVALIDARG rather than returning a feature.
        CvFaceException error = assertThrows(CvFaceException.class,
                () -> verify.getFeature(TestImages.bitmap(100, 80, FACES), null));
        assertEquals(CvResult.getErrorInfo(CvResult.CV_E_INVALIDARG), error.getMessage());
    }

    @Test
    public void featureBytesGiveBackAnEqualFeature() throws Exception {
        CvFaceFeature feature = features()[1];
        byte[] bytes = feature.getByteFeature();
        // Bytes from getByteFeature rebuild a feature that compares at 1 with the source. A null
        // array, or one cut 4 bytes short, gives null instead of throwing.
        CvFaceFeature copy = CvFaceFeature.createCvFaceFeature(bytes);
        assertEquals(1f, verify.compareFeature(feature, copy), 1e-5f);
        assertNull(CvFaceFeature.createCvFaceFeature(null));
        assertNull(CvFaceFeature.createCvFaceFeature(java.util.Arrays.copyOf(bytes, bytes.length - 4)));

        // A Java-serialized copy carries no native pointer, so recycling it leaves the original intact
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(out).writeObject(feature);
        CvFaceFeature javaCopy = (CvFaceFeature) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals(0, javaCopy.getNativeFeature());
        javaCopy.recycle();
        assertArrayEquals(bytes, feature.getByteFeature());

        // recycle sets isRecycled, zeroes the native pointer and makes getByteFeature throw, so
        // the feature cannot be read afterwards.
        assertFalse(copy.isRecycled());
        copy.recycle();
        assertTrue(copy.isRecycled());
        assertEquals(0, copy.getNativeFeature());
        assertThrows(CvFaceException.class, copy::getByteFeature);
    }

    @Test
    public void clusteringGivesAlikeFacesOneLabel() throws CvFaceException {
        CvFaceFeature[] features = features();
        CvFaceCluster cluster = new CvFaceCluster(TestImages.MODEL);
        int[] labels = new int[3];
        // cluster returns 0 here. Labels come out as 0, 1, 0: the moved copy joins the first face,
        // and the pattern-1 face gets a label of its own.
        assertEquals(0, cluster.cluster(features, labels));
        assertArrayEquals(new int[] {0, 1, 0}, labels);

        // A label array shorter than the feature array fails with CV_E_INVALIDARG.
        CvFaceException error = assertThrows(CvFaceException.class, () -> cluster.cluster(features, new int[2]));
        assertEquals(CvResult.getErrorInfo(CvResult.CV_E_INVALIDARG), error.getMessage());
        cluster.release();
    }
}
