/*
 * Reads an image file, repacks it as a tightly packed BGR frame, and runs every face job on that
 * one frame in turn. Detection supplies the faces. Tracking runs twice on the same frame.
 * Verification turns each face into a feature, and those features feed pairwise comparison, a
 * search database and clustering. Attributes are read from the frame and each face. At the end the
 * features are recycled and the handles released. The first argument must be present; the model
 * path falls back to a default when it is absent.
 */
package com.sensetime.faceapi.example;

import com.sensetime.faceapi.CvAttributeResult;
import com.sensetime.faceapi.CvFace;
import com.sensetime.faceapi.CvFaceAttribute;
import com.sensetime.faceapi.CvFaceCluster;
import com.sensetime.faceapi.CvFaceConfig;
import com.sensetime.faceapi.CvFaceDetector;
import com.sensetime.faceapi.CvFaceException;
import com.sensetime.faceapi.CvFaceFeature;
import com.sensetime.faceapi.CvFaceOrientation;
import com.sensetime.faceapi.CvFaceSearch;
import com.sensetime.faceapi.CvFaceTrack;
import com.sensetime.faceapi.CvFaceVerify;
import com.sensetime.faceapi.CvImageFormat;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

/**
 * Example program: runs the library's jobs on an image file and prints what they find.
 * Arguments: the image file (PNG or JPEG), then the model file.
 */
public class FaceApiExample {

    public static void main(String[] args) throws IOException, CvFaceException {
        String model = args.length > 1 ? args[1] : "stubs/placeholder.model";
        // ImageIO.read returns null when no installed reader accepts the file, which the check
        // below turns into exit status 1.
        BufferedImage image = ImageIO.read(new File(args[0]));
        if (image == null) {
            System.err.println("not an image: " + args[0]);
            System.exit(1);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int format = CvImageFormat.CV_PIX_FMT_BGR888;
        // Each row takes exactly 3 bytes per pixel with no padding, so a 100-pixel-wide image gets
        // stride 300 and a frame of 300 * height bytes.
        int stride = width * 3;
        byte[] frame = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // getRGB returns packed 0xAARRGGBB with blue in the low byte. Writing the low,
                // middle and high bytes in that order therefore gives blue, green, red, matching
                // CV_PIX_FMT_BGR888. For example, 0xFF102030 becomes bytes 0x30, 0x20, 0x10. The
                // byte cast keeps only the low 8 bits of each shift.
                int rgb = image.getRGB(x, y);
                frame[y * stride + x * 3] = (byte) rgb;
                frame[y * stride + x * 3 + 1] = (byte) (rgb >> 8);
                frame[y * stride + x * 3 + 2] = (byte) (rgb >> 16);
            }
        }

        // With the 106-point alignment flag, each detected face carries 106 points (the detector
        // tests assert that count), which the loop below prints.
        CvFaceDetector detector = new CvFaceDetector(model, CvFaceConfig.CV_DETECT_ENABLE_ALIGN_106);
        CvFace[] faces = detector.detect(frame, format, width, height, stride, CvFaceOrientation.CV_FACE_UP);
        System.out.println(faces.length + " faces in " + args[0]);
        for (int i = 0; i < faces.length; i++) {
            System.out.println("face " + i + ": " + faces[i].getFaceRect() + ", score " + faces[i].getScore()
                    + ", " + faces[i].getPointsArray().length + " points");
        }

        // The tracker keeps state between calls, so feeding it the same frame twice shows whether
        // each face keeps its id on the second call.
        CvFaceTrack track = new CvFaceTrack(model, CvFaceConfig.CV_FACE_DEFAULT_CONFIG);
        for (int call = 1; call <= 2; call++) {
            CvFace[] tracked = track.track(frame, format, width, height, stride, CvFaceOrientation.CV_FACE_UP);
            int[] ids = new int[tracked.length];
            for (int i = 0; i < tracked.length; i++) {
                ids[i] = tracked[i].getId();
            }
            System.out.println("track call " + call + ": ids " + Arrays.toString(ids));
        }

        CvFaceVerify verify = new CvFaceVerify(model);
        // Features are indexed like faces, so after buildDB a search id equals the face index; the
        // search tests show id 2 belonging to the third feature given.
        CvFaceFeature[] features = new CvFaceFeature[faces.length];
        for (int i = 0; i < faces.length; i++) {
            features[i] = verify.getFeature(frame, format, width, height, stride, faces[i]);
        }
        for (int i = 0; i < faces.length; i++) {
            // Starting j at i + 1 prints each unordered pair once and skips comparing a face with
            // itself.
            for (int j = i + 1; j < faces.length; j++) {
                System.out.printf("compare face %d with face %d: %.3f%n", i, j,
                        verify.compareFeature(features[i], features[j]));
            }
        }

        CvFaceSearch search = new CvFaceSearch(verify, model);
        search.buildDB(features, features.length);
        for (int i = 0; i < faces.length; i++) {
            // Both arrays are sized for the most results asked for. searchFace returns how many
            // slots it filled, so copyOf trims the unused tail before printing.
            int[] ids = new int[faces.length];
            float[] scores = new float[faces.length];
            int found = search.searchFace(features[i], faces.length, ids, scores);
            System.out.println("search face " + i + ": ids " + Arrays.toString(Arrays.copyOf(ids, found))
                    + ", scores " + Arrays.toString(Arrays.copyOf(scores, found)));
        }

        CvFaceCluster cluster = new CvFaceCluster(model);
        // There must be one label slot per feature; the verify tests show that a label array of
        // another length is rejected with CV_E_INVALIDARG.
        int[] labels = new int[faces.length];
        cluster.cluster(features, labels);
        System.out.println("cluster labels: " + Arrays.toString(labels));

        CvFaceAttribute attribute = new CvFaceAttribute(model);
        for (int i = 0; i < faces.length; i++) {
            CvAttributeResult result = attribute.attribute(frame, format, width, height, stride, faces[i]);
            System.out.println("attributes of face " + i + ": age " + result.getAge() + ", smile "
                    + result.getSmileScore() + ", beard " + result.getBeardScore() + ", happy "
                    + result.getHappyScore());
        }

        // Features are recycled before the handles are released; the verify test shows that a
        // recycled feature drops its native pointer to 0.
        for (CvFaceFeature feature : features) {
            feature.recycle();
        }
        detector.release();
        track.release();
        search.release();
        cluster.release();
        attribute.release();
    }
}
