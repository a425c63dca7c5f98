/*
 * Decodes pictures from a content URI or a file path, turns them upright from their EXIF
 * orientation, scales them to a size limit and writes them as JPEG files opened through
 * FileManager. Every public save method ends in one of the two saveBitmap overloads, which
 * compress, recycle and close. rotateImage also recycles its input, so a bitmap handed to any of
 * these methods can't be used afterwards.
 */
package com.norriza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    @NonNull
    public static File savePicture(@NonNull Context context, @NonNull Bitmap bmp, String fileName, int imageMaxResolution, int imageCompressQuality) throws IOException {
        // Writing starts from a new empty file; a null bitmap leaves it empty, because saveBitmap
        // then closes the stream without writing.
        File file = FileManager.openImageFile(context, fileName);
        file.delete();
        file.createNewFile();
        // The same limit serves for width and height, so it caps the longer side.
        saveBitmap(bmp, file, imageMaxResolution, imageMaxResolution, imageCompressQuality);
        return file;
    }

    private static void saveBitmap(@NonNull Bitmap bitmap, @NonNull File destination, int imageMaxWidth, int imageMaxHeight, int imageCompressQuality) throws IOException {
        FileOutputStream out = new FileOutputStream(destination);
        if (bitmap == null) {
            out.close();
            return;
        }
        Bitmap resizeBit = bitmap;
        // The longer side picks the branch, and a square image takes the height branch. Example
        // with a limit of 1000: 4000x3000 gives a factor of 4.0 and a 1000x750 result, while
        // 3000x4000 gives 750x1000.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            float resizeCoff = 1;
            // The factor rises above 1 only when the side exceeds the limit, so images at or below
            // it are never scaled up.
            if (imageMaxWidth < bitmap.getWidth()) resizeCoff = (float) bitmap.getWidth() / imageMaxWidth;
            if (resizeCoff > 1) {
                int resizeHeight = (int) (bitmap.getHeight() / resizeCoff);
                resizeBit = Bitmap.createScaledBitmap(bitmap, imageMaxWidth, resizeHeight, true);
            }
        } else {
            float resizeCoff = 1;
            if (imageMaxHeight < bitmap.getHeight()) resizeCoff = (float) bitmap.getHeight() / imageMaxHeight;
            if (resizeCoff > 1) {
                int resizeWidth = (int) (bitmap.getWidth() / resizeCoff);
                resizeBit = Bitmap.createScaledBitmap(bitmap, resizeWidth, imageMaxHeight, true);
            }
        }

        //free memory
        if (resizeBit != bitmap) bitmap.recycle();

        // Compression must run before resizeBit is recycled; by the end the caller's bitmap has
        // been recycled either way.
        resizeBit.compress(Bitmap.CompressFormat.JPEG, imageCompressQuality, out);
        resizeBit.recycle();
        out.flush();
        out.close();
    }

    /**
     * Writes the bitmap unscaled at JPEG quality 100 and recycles it.
     */
    public static void saveBitmap(@NonNull Bitmap bitmap, @NonNull File destination) throws IOException {
        FileOutputStream out = new FileOutputStream(destination);
        if (bitmap == null) {
            out.close();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
        out.flush();
        out.close();
    }

    public static void saveRotateAndResizePicture(@NonNull Context context, @NonNull String imagePath, String fileName, int imageMaxResolution, int imageCompressQuality) throws IOException {
        // A null URI makes rotateImageIfRequired read both the pixels and the EXIF data from the
        // path.
        Bitmap data = rotateImageIfRequired(context, null, imagePath);
        savePicture(context, data, fileName, imageMaxResolution, imageCompressQuality);
    }

    public static void saveRotateAndResizePicture(@NonNull Context context, @NonNull Uri imagePath, String fileName, int imageMaxResolution, int imageCompressQuality) throws IOException {
        Bitmap data = rotateImageIfRequired(context, imagePath, null);
        savePicture(context, data, fileName, imageMaxResolution, imageCompressQuality);
    }

    public static void saveResizePicture(@NonNull Context context, @NonNull Bitmap bmp, String fileName, int imageMaxResolution, int imageCompressQuality) throws IOException {
        savePicture(context, bmp, fileName, imageMaxResolution, imageCompressQuality);
    }

    /**
     * Rotates by the given degrees, ignoring EXIF data, and overwrites the image file named after
     * the URI's last path segment, at full quality and unscaled.
     */
    public static void saveRotatePicture(@NonNull Context context, @NonNull Uri imagePath, int rotation) throws IOException {
        InputStream imageStream = context.getContentResolver().openInputStream(imagePath);
        Bitmap bmp = BitmapFactory.decodeStream(imageStream);
        imageStream.close();
        bmp = rotateImage(bmp, rotation);
        saveBitmap(bmp, FileManager.openImageFile(context, imagePath.getLastPathSegment()));
    }

    /**
     * Only the 90, 180 and 270 degree EXIF orientations cause a rotation. Any other value,
     * including a missing tag read as normal, returns the bitmap as decoded.
     */
    @Nullable
    private static Bitmap rotateImageIfRequired(@NonNull Context context, @Nullable Uri imgUri, @Nullable String imgPath) throws IOException {
        Bitmap bmp = null;
        ExifInterface ei = null;
        if (imgUri != null) {
            InputStream imageStream = context.getContentResolver().openInputStream(imgUri);
            bmp = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            // the decoded stream is consumed, so read the EXIF data from a fresh one
            InputStream exifStream = context.getContentResolver().openInputStream(imgUri);
            ei = new ExifInterface(exifStream);
            exifStream.close();
        } else if (imgPath != null) {
            bmp = BitmapFactory.decodeFile(imgPath);
            ei = new ExifInterface(imgPath);
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bmp, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bmp, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bmp, 270);

        }
        return bmp;
    }

    /**
     * Builds a rotated copy with a filtered matrix transform and recycles the source. A null input
     * returns null.
     */
    @Nullable
    private static Bitmap rotateImage(@Nullable Bitmap img, int degree) {
        if (img == null) return null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
            img.recycle();
            return rotatedImg;

        } catch (OutOfMemoryError o) {
            // When memory runs out, the error goes to Crashlytics and the source is returned
            // unrotated and unrecycled, since no copy was made.
            FirebaseCrashlytics.getInstance().recordException(new Throwable(o.getMessage()));
            return img;
        }
    }

}
