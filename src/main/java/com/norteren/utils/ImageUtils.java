/*
 * Loads an image file into a Bitmap downscaled to fit given bounds, optionally turned upright by
 * its EXIF orientation. decode first reads only the dimensions, picks a power-of-two sample size,
 * decodes at that size and then rotates. A missing or undecodable file throws OperationError, an
 * unchecked Error.
 */
package com.norteren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap decode(File file, int maxWidth, int maxHeight, boolean honorRotationTag) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }
        if (!file.isFile()) {
            throw new OperationError("Image file does not exsit: "+file);
        }
        int angle = honorRotationTag ?
                getRotationAngle(file)
                : 0;
        // For 90 or 270 degrees the bounds are swapped, since they describe the upright image
        // while decoding happens before rotation.
        if ((angle%180) != 0) {
            int tmp = maxWidth;
            maxWidth = maxHeight;
            maxHeight = tmp;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without allocating pixels; its bitmap
        // result is discarded.
        options.inJustDecodeBounds = true;
        Bitmap result = BitmapFactory.decodeFile(file.toString(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = 1;
        // Doubles the sample size until each positive bound is met, and a bound of zero or less is
        // ignored. With width 4000 and maxWidth 1000, 4000/1 and 4000/2 exceed the bound and
        // 4000/4 does not, so scale ends at 4.
        while ((maxWidth > 0) && (width/scale > maxWidth) ||
                maxHeight > 0 && (height/scale > maxHeight)) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(file.toString(), options);
        // decodeFile returns null for data it cannot decode.
        if (result == null) {
            throw new OperationError("Cannot decode image");
        }
        if (angle != 0) {
            return rotate(result, angle);
        }
        return result;
    }

    /**
     * Only names ending in lowercase ".jpg" are examined; any other file and any read error give
     * 0.
     */
    public static int getRotationAngle(File file) {
        try {
            if (file.getName().endsWith(".jpg")) {
                ExifInterface ei = new ExifInterface(file.toString());
                return getRotationAngle(ei);
            }
        } catch (IOException e) {}
        return 0;
    }

    /**
     * Only the three pure rotation tags map to angles; other values, including the mirrored
     * orientations, give 0.
     */
    public static int getRotationAngle(ExifInterface ei) {
        int angle;
        try {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    angle = 0;
            }
        } catch (Throwable ignore) {
            angle = 0;
        }
        return angle;
    }

    public static Bitmap rotate(Bitmap source, int angle) {
        if (angle != 0) {
            Matrix rm = new Matrix();
            rm.postRotate(angle);
            // Produces a new bitmap rotated about its origin, with filtering enabled.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rm, true);
        }
        return source;
    }

    /**
     * Extends Error so that callers need not declare it; only this package can construct it.
     */
    public static class OperationError extends Error {
        OperationError(String message) {
            super(message);
        }
    }
}
