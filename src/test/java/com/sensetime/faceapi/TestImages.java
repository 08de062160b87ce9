/*
 * Draws each image once as an int array of 0 to 255 grays, then wraps it either as an opaque ARGB
 * Bitmap or as an NV21 frame, so both inputs show the same pixels. Faces are drawn in argument
 * order, and later ones overwrite earlier ones where they overlap. Faces must lie inside the
 * image, since no index is checked.
 */
package com.sensetime.faceapi;

import android.graphics.Bitmap;

/**
 * Gray test images: a black background with rectangular faces, each {left, top, width, height,
 * pattern}. A pattern of 0 and up textures the face, RING draws its 4-pixel border only and
 * STRIPES gives each of 11 rows of stripes and 10 columns of stripes its own brightness.
 */
final class TestImages {

    static final String MODEL = "stubs/placeholder.model";
    static final int RING = -1;
    static final int STRIPES = -2;

    private TestImages() {
    }

    static int[] grays(int width, int height, int[]... faces) {
        int[] gray = new int[width * height];
        for (int[] face : faces) {
            for (int dy = 0; dy < face[3]; dy++) {
                for (int dx = 0; dx < face[2]; dx++) {
                    gray[(face[1] + dy) * width + face[0] + dx] = gray(face[4], dx, dy, face[2], face[3]);
                }
            }
        }
        return gray;
    }

    private static int gray(int pattern, int dx, int dy, int width, int height) {
        if (pattern == RING) {
            // The border is 4 pixels wide and set to 200; everything inside is left at 0.
            return dx < 4 || dy < 4 || dx >= width - 4 || dy >= height - 4 ? 200 : 0;
        }
        if (pattern == STRIPES) {
            // Integer division maps dy into row stripes 0 to 10 and dx into column stripes 0 to 9.
            // With height 44, each row stripe spans 4 rows.
            return 40 + 15 * (dy * 11 / height) + 4 * (dx * 10 / width);
        }
        // The modulo keeps values in 64 to 255. For pattern 0 at dx 1, dy 1: 64 + (7 + 26) % 192 =
        // 97.
        return 64 + (dx * 7 * (pattern + 1) + dy * 13 * (pattern + 2)) % 192;
    }

    static Bitmap bitmap(int width, int height, int[]... faces) {
        int[] gray = grays(width, height, faces);
        int[] argb = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            // Multiplying by 0x010101 copies the gray into red, green and blue, so 97 becomes
            // 0xFF616161.
            argb[i] = 0xff000000 | gray[i] * 0x010101;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The same image as an NV21 frame: the gray plane, then neutral chroma */
    static byte[] nv21(int width, int height, int[]... faces) {
        int[] gray = grays(width, height, faces);
        // NV21 holds a full luma plane plus half as many chroma bytes, so 100x80 needs 12000
        // bytes. Filling everything with 128 first leaves the chroma neutral after the luma is
        // overwritten.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < gray.length; i++) {
            frame[i] = (byte) gray[i];
        }
        return frame;
    }
}
