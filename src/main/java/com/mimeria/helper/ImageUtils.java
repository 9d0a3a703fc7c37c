package com.mimeria.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes a quality-100 JPEG into the public Pictures directory, replacing any file of the same
     * name. Returns null only for an already recycled bitmap, and then the newly created empty
     * file is left behind.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        FileOutputStream fOut = null;
        File imageFile = new File(savePath, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            imageFile.createNewFile();
            fOut = new FileOutputStream(imageFile);
            if (bitmap.isRecycled()) {
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            }
            catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The path is returned even when writing failed with an exception
        return imageFile.getAbsolutePath();
    }

    /**
     * Null for a null or recycled bitmap, otherwise the quality-100 JPEG bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] rawImage = null;
        if (bitmap!= null && !bitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            rawImage = baos.toByteArray();
            IoUtils.closeQuietly(baos);
        }
        return rawImage;
    }

    /**
     * Returns {0, 0} for a missing file. Only the header is decoded, so no pixel memory is
     * allocated. A file that cannot be decoded yields BitmapFactory's -1 values instead.
     */
    public static int[] getImageSize(String filePath) {
        if (!new File(filePath).exists()) {
            int pic[] = {0, 0};
            return pic;
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int pic[] = {options.outWidth, options.outHeight};
            return pic;
        }
    }

    /**
     * Null when the file cannot be read for EXIF data.
     */
    public static ExifInterface readExif(String filePath) {
        try
        {
            ExifInterface exif = new ExifInterface(filePath);
            return exif;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * 0 means unreadable or untagged. This is distinct from ORIENTATION_NORMAL, which is 1.
     */
    public static int getExifOrientation(String filePath) {
        ExifInterface exif = readExif(filePath);
        if (exif != null)
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        else
            return 0;
    }

    /**
     * Only the three pure rotations are handled. Any other orientation, including the mirrored
     * ones, returns null rather than the unrotated image. A failed decode also ends in null,
     * through the catch.
     */
    public static Bitmap rotateImage(String filePath, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            default:
                return null;
        }
        try {
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            Bitmap rotateBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            return rotateBmp;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Null for a null view or one with a zero width or height, such as one not yet laid out.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width != 0 && height != 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White is painted first so transparent parts of the view come out white.
                canvas.drawColor(view.getResources().getColor(android.R.color.white));
                view.draw(canvas);
            }
        }
        return bitmap;
    }
}
