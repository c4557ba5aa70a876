/*
 * Scales a bitmap to cover a target size and centre-crops the overflow; any exception, such as a
 * null source, yields null.
 */
package com.zenbetix.photocollagemaker.util;

import android.graphics.Bitmap;

public class ImageScaleCropToFit {

   public static Bitmap scaleCropToFit(Bitmap original, int targetWidth, int targetHeight) {
      try {
         Bitmap resizedScaleToFit;
         int width = original.getWidth();
         int height = original.getHeight();
         float scaleWidth = ((float) targetWidth) / width;
         float scaleHeight = ((float) targetHeight) / height;

         float scaledWidth = targetWidth;
         float scaledHeight = targetHeight;
         int redundantXSpace = 0;
         int redundantYSpace = 0;
         // The larger ratio wins so the scaled image covers both sides of the target. Example:
         // 400x200 into 100x100 gives ratios 0.25 and 0.5, so the image is scaled to 200x100 and
         // 50 pixels are cut from each side.
         if (scaleWidth > scaleHeight) {
            scaledHeight = height * scaleWidth;
            float difference = scaledHeight - targetHeight;
            redundantYSpace = (int) (difference / 2);
         } else {
            scaledWidth = width * scaleHeight;
            float difference = scaledWidth - targetWidth;
            redundantXSpace = (int) (difference / 2);
         }

         // The scaled size is rounded so a float product a hair under a whole number still
         // covers offset plus target.
         Bitmap bitmapResized = Bitmap.createScaledBitmap(original, Math.round(scaledWidth), Math.round(scaledHeight), true);
         resizedScaleToFit = Bitmap.createBitmap(bitmapResized, redundantXSpace, redundantYSpace, targetWidth, targetHeight);
         return resizedScaleToFit;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
