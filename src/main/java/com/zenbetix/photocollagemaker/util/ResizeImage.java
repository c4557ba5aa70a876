/*
 * Loads an image from a file path or a content URI, shrinks it to fit requested bounds while
 * keeping its aspect ratio, and rotates it upright using its EXIF orientation. Each public getter
 * runs three steps in a fixed order: read the orientation into the orientation field, compute the
 * target size into imageWidth and imageHeight, then decode and transform. The final step reads
 * those three fields rather than taking them all as arguments, so the steps must run in this
 * order. An instance therefore holds per-call state, and the last decoded sample is kept in
 * sampledSrcBitmap.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ResizeImage {
    /**
     * Target size computed by the getAspectRatio methods and read by the getters that follow.
     */
    private int imageHeight;
    private int imageWidth;

    private Context context;
    /**
     * Rotation in degrees (0, 90, 180 or 270) set by each getter before resizing and applied by
     * the resize matrix.
     */
    float orientation;
    /**
     * Holds the power-of-two sampled decode from the most recent resize, before scaling and
     * rotation.
     */
    private Bitmap sampledSrcBitmap;

    public ResizeImage(Context c) {
        context = c;
    }

    /**
     * Get Aspect Ratio for Input Width and Height.
     *
     * @param imageUrl the image url
     * @param reqWidth the req width
     * @param reqHeight the req height
     */
    private void getAspectRatio(String imageUrl, int reqWidth, int reqHeight) {
        // Fits the image inside reqWidth x reqHeight: the side that overflows the box is pinned to
        // 1 and the other shrinks. For example, a 4000x3000 image has aspect 1.333; with a
        // 1000x1000 box the ratio is 1, so scaleX = 1 and scaleY = 0.75, which gives 1000x750.
        float scaleX, scaleY, aspect, heightScale, widthScale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: only outWidth and outHeight are filled and no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        aspect = (float) options.outWidth / options.outHeight;
        heightScale = reqHeight;
        widthScale = reqWidth;
        float ratio = widthScale / heightScale;
        if (aspect > ratio) {
            scaleX = 1.0f;
            scaleY = ratio / aspect;
        } else {
            scaleX = aspect / ratio;
            scaleY = 1.0f;
        }
        imageHeight = (int) (heightScale * scaleY);
        imageWidth = (int) (widthScale * scaleX);
    }

    /**
     * Get Aspect Ratio for Input Width and Height.
     *
     * @param imageUri the image uri
     * @param reqWidth the req width
     * @param reqHeight the req height
     */
    private void getAspectRatioFromUri(Uri imageUri, int reqWidth, int reqHeight) {
        // Same fit-inside-the-box calculation as the file-path version, but the bounds come from a
        // stream opened through the content resolver.
        InputStream imageInputStream = null;
        float scaleX, scaleY, aspect, heightScale, widthScale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // If the URI cannot be opened, the stream stays null and the decode below runs on it.
            imageInputStream = context.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.decodeStream(imageInputStream, null, options);
        aspect = (float) options.outWidth / options.outHeight;
        heightScale = reqHeight;
        widthScale = reqWidth;
        float ratio = widthScale / heightScale;
        if (aspect > ratio) {
            scaleX = 1.0f;
            scaleY = ratio / aspect;
        } else {
            scaleX = aspect / ratio;
            scaleY = 1.0f;
        }
        imageHeight = (int) (heightScale * scaleY);
        imageWidth = (int) (widthScale * scaleX);
    }

    /**
     * Get Aspect Ratio for Input Size
     *
     * @param imageUrl the image url
     * @param size the size
     */
    private void getAspectRatio(String imageUrl, int size) {
        // Makes the longer side equal to size and derives the other from the aspect. For example,
        // 3000x4000 (aspect 0.75) with size 800 gives height 800 and width 600. A square image
        // takes the else branch, so both sides become size.
        float width, height, aspect;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        aspect = (float) options.outWidth / options.outHeight;
        if (aspect > 1) {
            width = size;
            height = width / aspect;
        } else {
            height = size;
            width = height * aspect;
        }
        imageHeight = (int) height;
        imageWidth = (int) width;
    }

    /**
     * Get Bitmap image.
     *
     * @param imageUrl source image url
     * @return Bitmap image
     */
    public Bitmap getBitmap(String imageUrl, int size) {
        // Orientation must be set first because getResizedOriginalBitmap reads the field when it
        // builds its rotation matrix.
        orientation = getImageOrientation(imageUrl);
        getAspectRatio(imageUrl, size);
        return getResizedOriginalBitmap(imageUrl, imageWidth, imageHeight);
    }

    public Bitmap getBitmap(String imageUrl, int reqWith, int reqHeight) {
        orientation = getImageOrientation(imageUrl);
        getAspectRatio(imageUrl, reqWith, reqHeight);
        return getResizedOriginalBitmap(imageUrl, imageWidth, imageHeight);
    }

    /**
     * Get Bitmap image from URI.
     * @param context the context
     * @param selectedImageUri the image uri
     * @param reqWidth the req width
     * @param reqHeight the req height
     * @return Bitmap image
     */
    public Bitmap getBitmapFromUri(Context context, Uri selectedImageUri, int reqWidth, int reqHeight) {
        // Uses the context given in the constructor to read EXIF and bounds, while the context
        // argument is passed only to the final decode.
        orientation = getImageOrientationFromUri(selectedImageUri);
        getAspectRatioFromUri(selectedImageUri, reqWidth, reqHeight);
        Bitmap resizedOriginalBitmap = getResizedOriginalBitmapFromUri(context, selectedImageUri, imageWidth, imageHeight);
        // A failed decode is replaced by a blank 10x10 ARGB_8888 bitmap, so this method returns a
        // bitmap rather than null.
        if(resizedOriginalBitmap == null){
            resizedOriginalBitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
        }
        return resizedOriginalBitmap;
    }

    /**
     * Get the orientation of image.
     *
     * @param url the url
     * @return float orientation
     */
    private float getImageOrientation(String url) {
        // Only the three pure rotation tags are mapped. Normal, mirrored or transposed
        // orientations, and any IOException, all leave 0.
        float orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(url);
            int imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Get the orientation of image from URI.
     *
     * @param imageUri the img URI
     * @return float orientation
     */
    private float getImageOrientationFromUri(Uri imageUri) {
        float orientation = 0;
        try {
            // ExifInterface reads the tag from a stream here, so it works for content URIs that
            // have no file path.
            InputStream is = context.getContentResolver().openInputStream(imageUri);
            ExifInterface exif = new ExifInterface(is);
            int imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Get Compress version of Original bitmap image.
     *
     * @param url the imagepath.
     * @param dstWidth the destination width.
     * @param dstHeight the destination height.
     * @return Bitmap image.
     */
    private Bitmap getResizedOriginalBitmap(String url, int dstWidth, int dstHeight) {

        // First decodes bounds only, then picks the largest power-of-two sample size that keeps
        // the width above dstWidth, decodes at that size, and finishes with one matrix scale plus
        // rotation.
        float scaleX;
        float scaleY;
        int width, sampleSize = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(url), null, options);
            width = options.outWidth;
            int height = options.outHeight;

            // Halves while the next halving would still leave the width above dstWidth. For
            // example, width 4000 with dstWidth 1000: 4000 becomes 2000 with sample size 2; 2000/2
            // is not above 1000, so the loop stops.
            while (true) {
                if (width / 2 > dstWidth) {
                    width /= 2;
                    height /= 2;
                    sampleSize *= 2;
                } else {
                    break;
                }
            }
            // Remaining scale from the halved bounds to the target. Continuing the example,
            // 1000/2000 = 0.5, and with height 3000 halved to 1500 and dstHeight 750, scaleY is
            // also 0.5.
            scaleX = (float) dstWidth / (float) width;
            scaleY = (float) dstHeight / (float) height;
            // The same Options object is reused for the real decode, so inJustDecodeBounds must be
            // cleared or no pixels would be returned.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            // Turning off density scaling leaves inSampleSize as the only factor in the decoded
            // size, which the scale factors above assume.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A second FileInputStream is opened because the bounds pass has already read the
            // first one.
            sampledSrcBitmap = BitmapFactory.decodeStream(new FileInputStream(url), null, options);
            if (sampledSrcBitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            // Rotation is applied after scaling, so 90 or 270 degrees swaps the output sides, for
            // example from 1000x750 to 750x1000.
            matrix.postRotate(orientation);
            // The filter flag smooths the scaled pixels. The result is a new bitmap built from
            // sampledSrcBitmap.
            return Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            // A missing file gives null. The URI path of getBitmapFromUri replaces null with a
            // placeholder, but the file-path getters return it as is.
            return null;
        }
    }

    /**
     * Get Compress version of Original bitmap image from URI.
     *
     * @param imageUri the image uri.
     * @param dstWidth the destination width.
     * @param dstHeight the destination height.
     * @return Bitmap image.
     */
    private Bitmap getResizedOriginalBitmapFromUri(Context context, Uri imageUri, int dstWidth, int dstHeight) {
        // Same two-pass sample-then-matrix resize as the file version, with input taken from the
        // content resolver.
        float scaleX;
        float scaleY;
        int width, sampleSize = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(imageUri), null, options);
            width = options.outWidth;
            int height = options.outHeight;
            while (true) {
                if (width / 2 > dstWidth) {
                    width /= 2;
                    height /= 2;
                    sampleSize *= 2;
                } else {
                    break;
                }
            }
            scaleX = (float) dstWidth / (float) width;
            scaleY = (float) dstHeight / (float) height;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The resolver is asked for a fresh stream because the bounds pass has used up the
            // first one.
            sampledSrcBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(imageUri), null, options);
            if (sampledSrcBitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
