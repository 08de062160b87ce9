/*
 * Tests detection and tracking on synthetic gray images from TestImages, where each face is given
 * as {left, top, width, height, pattern}. The tests check boxes, scores and point counts under
 * both alignment configs, the detect threshold, and that Bitmap and NV21 inputs give the same
 * faces. They also check error messages for bad input and for released handles, and that tracking
 * keeps ids across frames within a face limit. Each expected error is compared with
 * CvResult.getErrorInfo for its code, the message CvFaceException carries.
 */
package com.sensetime.faceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CvFaceDetectorTest {

    /**
     * SMALL and LARGE are textured with patterns 0 and 1; RING draws only a 4-pixel bright border
     * with a black middle.
     */
    private static final int[] SMALL = {10, 10, 24, 24, 0};
    private static final int[] LARGE = {50, 30, 32, 32, 1};
    private static final int[] RING = {10, 44, 24, 24, TestImages.RING};

    private static String message(int code) {
        return CvResult.getErrorInfo(code);
    }

    @Test
    public void detectsEachFaceOfABitmap() throws CvFaceException {
        Bitmap image = TestImages.bitmap(100, 80, LARGE, SMALL);
        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_DETECT_ENABLE_ALIGN_21);
        CvFace[] faces = detector.detect(image, CvFaceOrientation.CV_FACE_UP);
        detector.release();

        // faces[0] is SMALL even though LARGE was drawn first, so the asserted order does not
        // follow drawing order.
        assertEquals(2, faces.length);
        // Expected boxes are left, top, left + width, top + height: SMALL at 10,10 with size 24
        // gives 10, 10, 34, 34.
        assertRect(faces[0], 10, 10, 34, 34);
        assertRect(faces[1], 50, 30, 82, 62);
        assertEquals(1f, faces[0].getScore(), 0f);
        assertEquals(12f, faces[0].getEyeDist(), 0f);
        // Plain detection gives id -1, whereas tracking below hands out ids from 0.
        assertEquals(-1, faces[0].getId());
        assertEquals(21, faces[0].getPointsArray().length);
        assertEquals(22f, faces[0].getPointsArray()[0].x, 1e-4f);
        assertEquals(10f, faces[0].getPointsArray()[0].y, 1e-4f);

        CvFaceDetector align106 = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_DETECT_ENABLE_ALIGN_106);
        // Index 1 is LARGE; the 106-point config changes only the point count, from 21 to 106.
        assertEquals(106, align106.detect(image, CvFaceOrientation.CV_FACE_UP)[1].getPointsArray().length);
        align106.release();
    }

    @Test
    public void thresholdDropsFacesThatScoreUnderIt() throws CvFaceException {
        Bitmap image = TestImages.bitmap(100, 80, SMALL, RING);
        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        assertEquals(0.5f, detector.getDetectThreshold(), 0f);
        CvFace[] faces = detector.detect(image, CvFaceOrientation.CV_FACE_UP);
        assertEquals(2, faces.length);
        // 320 is the number of lit ring pixels, 576 minus the 16 * 16 dark middle, out of 576 in
        // the box. The expected score, about 0.556, clears the default 0.5 but not the 0.6 set
        // next, so only SMALL survives.
        assertEquals(320f / 576f, faces[1].getScore(), 1e-6f);

        detector.setDetectThreshold(0.6f);
        faces = detector.detect(image, CvFaceOrientation.CV_FACE_UP);
        assertEquals(1, faces.length);
        assertRect(faces[0], 10, 10, 34, 34);

        // A threshold of 1.5 is rejected with CV_E_INVALIDARG, and the earlier 0.6 stays in force.
        CvFaceException error = assertThrows(CvFaceException.class, () -> detector.setDetectThreshold(1.5f));
        assertEquals(message(CvResult.CV_E_INVALIDARG), error.getMessage());
        detector.release();
    }

    @Test
    public void rawFrameGivesTheBitmapsFaces() throws CvFaceException {
        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        CvFace[] fromBitmap = detector.detect(TestImages.bitmap(100, 80, SMALL, LARGE), CvFaceOrientation.CV_FACE_UP);
        byte[] frame = TestImages.nv21(100, 80, SMALL, LARGE);
        // The NV21 stride is 100, equal to the width, because the luma plane holds one byte per
        // pixel; faces are matched through their toString text.
        CvFace[] fromFrame = detector.detect(frame, CvImageFormat.CV_PIX_FMT_NV21, 100, 80, 100,
                CvFaceOrientation.CV_FACE_UP);
        assertEquals(fromBitmap.length, fromFrame.length);
        for (int i = 0; i < fromFrame.length; i++) {
            assertEquals(fromBitmap[i].toString(), fromFrame[i].toString());
        }

        // Format 9 is not a known pixel format. For BGR888, stride 100 is below the 300 bytes a
        // 100-pixel row needs, and the 12000-byte frame is below 100 * 80 * 3, so the second call
        // is expected to fail with CV_E_INVALIDARG.
        CvFaceException error = assertThrows(CvFaceException.class,
                () -> detector.detect(frame, 9, 100, 80, 100, CvFaceOrientation.CV_FACE_UP));
        assertEquals(message(CvResult.CV_E_INVALID_PIXEL_FORMAT), error.getMessage());
        error = assertThrows(CvFaceException.class,
                () -> detector.detect(frame, CvImageFormat.CV_PIX_FMT_BGR888, 100, 80, 100, CvFaceOrientation.CV_FACE_UP));
        assertEquals(message(CvResult.CV_E_INVALIDARG), error.getMessage());
        detector.release();
    }

    @Test
    public void mistakesFailWithTheirMessages() throws CvFaceException {
        CvFaceException error = assertThrows(CvFaceException.class,
                () -> new CvFaceDetector("target/no-such.model", CvFaceConfig.CV_FACE_DEFAULT_CONFIG));
        assertEquals(message(CvResult.CV_E_FILE_NOT_FOUND), error.getMessage());

        CvFaceDetector detector = new CvFaceDetector(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        error = assertThrows(CvFaceException.class, () -> detector.detect(null, CvFaceOrientation.CV_FACE_UP));
        assertEquals(message(CvResult.CV_E_INVALIDARG), error.getMessage());

        // A second release does not throw, but any later call on the handle fails with
        // CV_E_HANDLE.
        detector.release();
        detector.release();
        error = assertThrows(CvFaceException.class, detector::getDetectThreshold);
        assertEquals(message(CvResult.CV_E_HANDLE), error.getMessage());
    }

    @Test
    public void trackingKeepsEachFacesIdAcrossFrames() throws CvFaceException {
        CvFaceTrack track = new CvFaceTrack(TestImages.MODEL, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        CvFace[] first = track.track(TestImages.bitmap(100, 80, SMALL, LARGE), CvFaceOrientation.CV_FACE_UP);
        assertArrayEquals(new int[] {0, 1}, ids(first));

        // The first two faces shift by a few pixels and keep ids 0 and 1; the new 16-pixel face
        // gets the next id, 2.
        int[][] moved = {{13, 12, 24, 24, 0}, {52, 33, 32, 32, 1}, {10, 56, 16, 16, 2}};
        byte[] frame = TestImages.nv21(100, 80, moved);
        CvFace[] second = track.track(frame, CvImageFormat.CV_PIX_FMT_NV21, 100, 80, 100, CvFaceOrientation.CV_FACE_UP);
        assertArrayEquals(new int[] {0, 1, 2}, ids(second));
        assertRect(second[0], 13, 12, 37, 36);

        // setMaxFaceLimit returns the limit now in force: asking for 100 yields 32, while 2 is
        // kept as 2 and trims the next result to ids 0 and 1. A limit of 0 is rejected.
        assertEquals(32, track.setMaxFaceLimit(100));
        assertEquals(2, track.setMaxFaceLimit(2));
        CvFace[] limited = track.track(frame, CvImageFormat.CV_PIX_FMT_NV21, 100, 80, 100, CvFaceOrientation.CV_FACE_UP);
        assertArrayEquals(new int[] {0, 1}, ids(limited));

        CvFaceException error = assertThrows(CvFaceException.class, () -> track.setMaxFaceLimit(0));
        assertEquals(message(CvResult.CV_E_INVALIDARG), error.getMessage());
        track.release();
    }

    private static int[] ids(CvFace[] faces) {
        int[] ids = new int[faces.length];
        for (int i = 0; i < faces.length; i++) {
            ids[i] = faces[i].getId();
        }
        return ids;
    }

    /**
     * All four edges are compared as one array, so a failure reports the whole box rather than
     * just the first wrong edge.
     */
    private static void assertRect(CvFace face, int left, int top, int right, int bottom) {
        CvRect rect = face.getFaceRect();
        assertNotNull(rect);
        assertArrayEquals(new int[] {left, top, right, bottom},
                new int[] {rect.left, rect.top, rect.right, rect.bottom});
    }
}
