/*
 * Converts an Android Bitmap into an int array of packed ARGB_8888 pixels, one int per pixel, for
 * the native feature calls.
 */
package com.sensetime.faceapi;

import android.graphics.Bitmap;


public class CvUtils {

    public static int[] getBGRAImageByte(Bitmap image) {
        int[] imgData = null;
        int width = image.getWidth();
        int height = image.getHeight();

        // Bitmaps in other configs are first copied to ARGB_8888. If the copy yields null, null is
        // returned.
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            image = image.copy(Bitmap.Config.ARGB_8888, true);
        }

        if (image != null) {
            // A 640x480 bitmap yields 307200 ints.
            imgData = new int[width * height];
            image.getPixels(imgData, 0, width, 0, 0, width, height);
        }
        return imgData;
    }
}
