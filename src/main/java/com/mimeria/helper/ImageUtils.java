/*
 * Provides bitmap helpers for saving and encoding as JPEG, reading sizes and EXIF orientation,
 * capturing a view, pixel-budget sampling, shrinking a file under a byte limit, and building a
 * system crop intent. decodeSampledBitmap, computeSampleSize and computeSampleRatio work as a
 * chain. A bounds-only decode supplies the dimensions, the ratio picks the smallest factor that
 * meets the pixel budget, and the result is then rounded. compressImageFile builds on that decode
 * and then lowers JPEG quality. On newer systems the crop intent depends on AppContext for
 * MediaStore access.
 */
package com.mimeria.helper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes a full-quality JPEG into the shared public Pictures directory, replacing any file of
     * the same name. Returns null only when the bitmap is already recycled, which is checked after
     * the new file has been created.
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
     * Returns null for a null or recycled bitmap. JPEG encoding drops any alpha channel.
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
     * Returns width and height: {0,0} when the file is missing, and -1 values from BitmapFactory
     * when the file exists but cannot be decoded.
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
     * Returns the raw EXIF orientation code, not degrees. 0 means undefined or unreadable. The
     * code can be passed to rotateImage.
     */
    public static int getExifOrientation(String filePath) {
        ExifInterface exif = readExif(filePath);
        if (exif != null)
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        else
            return 0;
    }

    /**
     * Only the three rotation codes produce a bitmap. Normal, mirrored and unknown codes return
     * null, so null does not always mean failure. Decode errors, including a null decode, are
     * caught and also give null.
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
     * Paints white first so transparent parts of the view come out white. A null view, or one not
     * yet laid out with zero width or height, gives null.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width != 0 && height != 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(view.getResources().getColor(android.R.color.white));
                view.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * Uses the outWidth and outHeight from a bounds-only decode.
     */
    public static int calcSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        return computeSampleSize(options.outWidth, options.outHeight, maxNumOfPixels);
    }

    /**
     * maxNumOfPixels is a pixel budget. Ratios up to 8 round up to a power of two, and larger ones round up
     * to a multiple of 8. Example: 4000x3000 with 1,000,000 gives ceil(sqrt 12) = 4, so 4. With
     * 100,000 it gives 11, so 16.
     */
    public static int computeSampleSize(int width, int height, int maxNumOfPixels) {
        int roundedSize;
        int initialSize = computeSampleRatio(width, height, -1, maxNumOfPixels);
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    /**
     * Without a side limit, the result is the smallest factor meeting the budget,
     * ceil(sqrt(w*h/max)), and a negative budget yields 1. computeSampleSize passes minSideLength
     * -1, which makes upperBound 128. With a positive minSideLength, the result becomes the
     * largest factor that keeps both sides at least minSideLength, whenever that is not below the
     * budget factor.
     */
    private static int computeSampleRatio(int width, int height, int minSideLength, int maxNumOfPixels) {
        double w = width;
        double h = height;
        int lowerBound = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        int upperBound = minSideLength < 0 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound >= lowerBound) {
            lowerBound = maxNumOfPixels < 0 && minSideLength < 0 ? 1 : minSideLength < 0 ? lowerBound : upperBound;
        }
        return lowerBound;
    }

    /**
     * Returns null when the bounds decode reports no usable size, when decoding fails, or on
     * OutOfMemoryError, which is logged rather than thrown. The same Options object is reused for
     * both passes once inJustDecodeBounds is cleared.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxNumOfPixels) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (!(bounds.mCancel || bounds.outWidth == -1 || bounds.outHeight == -1)) {
                bounds.inSampleSize = calcSampleSize(bounds, maxNumOfPixels);
                bounds.inJustDecodeBounds = false;
                bounds.inDither = false;
                bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(file.getPath(), bounds);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.error("ImageUtil", "Got oom exception ", e);
        }
        return bitmap;
    }

    /**
     * Only files larger than limitInByte are handled; smaller ones are not copied to target. The
     * decode budget is width x length pixels. Quality then falls 95, 90, 85 and so on until the
     * JPEG fits or quality reaches 0, and the last encoding is written even if it is still too
     * large. Example: with a 200,000-byte limit and encodings of 260,000 bytes at 95 and 190,000
     * at 90, the loop stops at 90.
     */
    public static void compressImageFile(String source, String target, int width, int length, long limitInByte) {
        File file = new File(source);
        if (FileUtils.getSize(file) > limitInByte) {
            Bitmap bmp = decodeSampledBitmap(file, width * length);
            if (bmp != null) {
                int quality = 100;
                ByteArrayOutputStream byteArrayOutputStream = null;
                do {
                    quality -= 5;
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                } while (quality > 0 && byteArrayOutputStream.toByteArray().length > limitInByte);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(target);
                    byteArrayOutputStream.writeTo(fileOutputStream);
                } catch (Exception e1) {
                    LogUtils.error("ImageUtil", "Error on saving file", e1);
                } finally {
                    bmp.recycle();
                    StreamUtils.closeQuietly(byteArrayOutputStream);
                    StreamUtils.closeQuietly(fileOutputStream);
                }
            }
        }
    }

    /**
     * Targets the system crop activity, with the aspect ratio and output size both set to width x
     * height. The result is requested in destFile rather than in the returned data.
     */
    public static Intent buildCropIntent(String sourceFile, String destFile, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getMediaUri(sourceFile), "image/*");
            intent.addFlags(3);
        } else {
            intent.setDataAndType(FileUtils.toUri(sourceFile), "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", FileUtils.toUri(destFile));
        return intent;
    }

    /**
     * Looks up the image row whose _data column equals path and returns its content URI. When no
     * row exists, a new row is inserted for the path and its URI is returned, which may be null if
     * the insert fails. AppContext.init must have run first.
     */
    private static Uri getMediaUri(String path) {
        Cursor cursor = AppContext.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        Uri uri;
        if (cursor == null || !cursor.moveToFirst()) {
            ContentValues values = new ContentValues(1);
            values.put("_data", path);
            uri = AppContext.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + cursor.getInt(cursor.getColumnIndex("_id")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
