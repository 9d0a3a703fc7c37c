/*
 * Turns an image file into a bitmap no larger than a given box and, through ImageCompressor, into
 * a file no larger than a byte limit. Decoding makes two passes over one marked stream. A
 * bounds-only pass fills the Options, calculateSampleSize picks a power-of-two sample and an
 * optional density scale, then the real pass decodes and scaleToFit trims what is left. Callers
 * may pass one Options object and one byte buffer to reuse across calls, and resetOptions clears
 * the fields touched here after each decode. The compressor rotates by EXIF, then lowers quality
 * and shrinks the bitmap until the written file fits.
 */
package com.mimeria.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

    /**
     * Read-buffer and decode scratch size (64 KiB), used when the caller passes no buffer; it is
     * also the unit of the stream's mark limit.
     */
    private static final int DEFAULT_BUFFER_SIZE = 65536;

    public static BitmapFactory.Options createOptions() {
        return new BitmapFactory.Options();
    }

    /**
     * Returns a caller-supplied Options to neutral values, so settings from an earlier decode,
     * such as inJustDecodeBounds or a sample size, do not carry into the next one. inBitmap and
     * inMutable exist only from API 11, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void resetOptions(BitmapFactory.Options options) {
        options.inTempStorage = null;
        options.inDither = false;
        options.inScaled = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = null;
        options.inJustDecodeBounds = false;
        options.inDensity = 0;
        options.inTargetDensity = 0;
        options.outWidth = 0;
        options.outHeight = 0;
        options.outMimeType = null;
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            options.inBitmap = null;
            options.inMutable = true;
        }
    }

    /**
     * Returns null when the file cannot be opened, the stream cannot be rewound, or decoding
     * fails. When tempBuffer is given, its length sets the stream buffer size and the array itself
     * becomes the decoder's scratch storage.
     */
    private static Bitmap decodeSampledBitmap(File bitmapFile,
                                              int maxWidth,
                                              int maxHeight,
                                              byte[] tempBuffer,
                                              BitmapFactory.Options opts,
                                              boolean enhanceForRetinaDisplaying) {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(bitmapFile),
                    tempBuffer == null ? DEFAULT_BUFFER_SIZE : tempBuffer.length);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        if (opts == null) {
            opts = createOptions();
        } else {
            resetOptions(opts);
        }
        opts.inJustDecodeBounds = true;
        // The bounds pass consumes header bytes, so marking first lets reset rewind to the start
        // for the full decode. The limit is 80 x 65536 = 5,242,880 bytes, and reset throws if the
        // bounds pass read beyond it.
        is.mark(DEFAULT_BUFFER_SIZE * 80);
        BitmapFactory.decodeStream(is, null, opts);
        try {
            is.reset();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            IoUtils.closeQuietly(is);
            resetOptions(opts);
            return null;
        }
        // Power-of-two sampling never goes below the box, so the decoded bitmap can still be too
        // large, and scaleToFit below removes the rest. Example without the density option:
        // 3000x2000 into 1000x1000 samples by 2 to 1500x1000, then scales to about 1000x666.
        calculateSampleSize(opts, maxWidth, maxHeight, enhanceForRetinaDisplaying);

        opts.inTempStorage = tempBuffer == null
                ? new byte[DEFAULT_BUFFER_SIZE]
                : tempBuffer;
        opts.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeStream(is, null, opts);
        IoUtils.closeQuietly(is);
        // Options are cleared before returning so the caller's object can be reused; the decoded
        // bitmap is unaffected.
        resetOptions(opts);
        if (result == null) {
            return null;
        }
        return scaleToFit(result, maxWidth, maxHeight, true);
    }

    /**
     * Factors outside the open range 0 to 1 return the source untouched, so this only ever
     * shrinks. When a new bitmap is made and recycleSource is set, the source is recycled and must
     * not be used afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap source,
                                      float factor,
                                      boolean recycleSource,
                                      int rotation) {
        if ((factor <= 0.0f) || (factor >= 1.0f)) return source;
        final int width = source.getWidth();
        final int height = source.getHeight();
        final Matrix matrix = new Matrix();
        final Bitmap result;
        matrix.postRotate(rotation);
        matrix.setScale(factor, factor);
        result = Bitmap.createBitmap(source,
                0,
                0,
                width,
                height,
                matrix,
                false);
        if (recycleSource) source.recycle();
        return result;
    }

    /**
     * Keeps the aspect ratio by taking the smaller of the two axis factors. A bitmap already
     * inside the box is returned as is and never recycled. Example: 2000x1000 into 1000x1000 gives
     * factors 0.5 and 1.0, so 0.5 and a 1000x500 result. Sizes are truncated, not rounded.
     */
    static Bitmap scaleToFit(Bitmap source,
                             int dstWidth,
                             int dstHeight,
                             boolean recycleSource) {
        final Bitmap result;
        final int srcWidth = source.getWidth();
        final int srcHeight = source.getHeight();
        if ((srcWidth > dstWidth) || (srcHeight > dstHeight)) {
            final float widthFactor = dstWidth / (float) srcWidth;
            final float heightFactor = dstHeight / (float) srcHeight;
            final float factor = Math.min(widthFactor, heightFactor);
            final int intScaledWidth = (int) (srcWidth * factor);
            final int intScaledHeight = (int) (srcHeight * factor);
            result = Bitmap.createScaledBitmap(source,
                    intScaledWidth,
                    intScaledHeight,
                    false);
            if (recycleSource) source.recycle();
        } else {
            result = source;
        }
        return result;
    }

    /**
     * Reads the outWidth and outHeight left by the bounds pass. The sample is the largest power of
     * two not above the worse axis ratio. For example, 4000x3000 into 1000x1000 gives ratio 4 and
     * sample 4, while a ratio of 3 gives 2. For images already inside the box, the options are
     * left untouched.
     */
    private static BitmapFactory.Options calculateSampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight, boolean enhanceForRetinaDisplaying) {
        int rawWidth = opts.outWidth;
        int rawHeight = opts.outHeight;
        if (rawWidth > maxWidth || rawHeight > maxHeight) {
            float heightRatio = rawHeight / (float) maxHeight;
            float widthRatio = rawWidth / (float) maxWidth;
            float ratio = Math.max(heightRatio, widthRatio);
            opts.inSampleSize = Math.max(1, Integer.highestOneBit((int) Math.floor(ratio)));
            // On API 19 and later, the remaining factor is applied during decode through
            // densities, since BitmapFactory scales by inTargetDensity/inDensity. For ratio 3 and
            // sample 2, inDensity = 1500/1000 x 1000 + 0.5, truncated to 1500, so the 1500-wide
            // sampled image decodes at 1000 wide. When sampling already matched exactly (ratio 4,
            // sample 4), both densities equal 1000 and are cleared to 0, so no scaling is
            // requested.
            if (enhanceForRetinaDisplaying && Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                final int TARGET_DENSITY = 1000;
                opts.inTargetDensity = TARGET_DENSITY;
                opts.inDensity = (int) ((rawWidth / (float) opts.inSampleSize)
                        / (rawWidth / ratio)
                        * TARGET_DENSITY + 0.5);
                if (opts.inTargetDensity != opts.inDensity) {
                    opts.inScaled = true;
                } else {
                    opts.inDensity = opts.inTargetDensity = 0;
                }
            }
        }
        return opts;
    }

    /**
     * Converts the EXIF orientation tag to degrees for the three pure rotations only. Normal,
     * mirrored, missing or unreadable tags all give 0.
     */
    public static int getExifRotation(String filePath) {
        int rotate = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rotate;
    }

    /**
     * Always recycles the input, so callers must switch to the returned bitmap. Filtering is on to
     * smooth the rotated pixels.
     */
    private static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        bitmap.recycle();
        return result;
    }

    /**
     * Decodes only the header. Files that cannot be decoded leave outMimeType null and yield
     * false. The caller's Options is left with inJustDecodeBounds set.
     */
    public static boolean isSupportedImage(File file, BitmapFactory.Options opt) {
        if (opt == null) {
            opt = createOptions();
        }
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        String typeName = opt.outMimeType == null ? "" : opt.outMimeType.toLowerCase();
        if (typeName.contains("jpeg") || typeName.contains("png") || typeName.contains("gif")) {
            return true;
        }
        return false;
    }

    /**
     * Makes the file's extension match its decoded content, renaming the file on disk. The text
     * after the last dot is taken as the old extension, with jpg assumed when there is no dot.
     * JPEG content forces jpg and PNG content forces png, while other types keep the old
     * extension. Example: photo.jpeg holding JPEG data becomes photo.jpg. The original path is
     * returned when the file cannot be decoded, already matches, or the rename fails.
     */
    public static String renameWithExtension(String newPath) {
        int splitIndex = newPath.lastIndexOf(".");
        String realName;
        String ext = "jpg";
        if(splitIndex != -1) {
            try {
                ext = newPath.substring(splitIndex + 1).toLowerCase();
                realName = newPath.substring(0, splitIndex);
            } catch (Exception e) {
                realName = newPath;
            }
        } else {
            realName = newPath;
        }

        BitmapFactory.Options options = createOptions();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(newPath, options);
        if (options.outMimeType == null) return newPath;
        String mimeType = options.outMimeType.toLowerCase();
        if (mimeType.contains("jpeg")) {
            ext = "jpg";
        } else if (mimeType.contains("png")) {
            ext = "png";
        }
        String path =  String.format("%s.%s", realName, ext);
        if(!newPath.equals(path)){
            File file = new File(newPath);
            if(file.renameTo(new File(path))){
                newPath = path;
            }
        }
        return newPath;
    }

    /**
     * Writes a size-limited copy of an image, using the outer class's decoding and rotation
     * helpers.
     */
    public final static class ImageCompressor {

        /**
         * Returns false without touching dst when the source is missing or unreadable, or when
         * dst's parent cannot be created. An existing dst is deleted first. A source already
         * within acceptSize and in JPEG, PNG or GIF format is copied byte for byte. Anything else
         * goes through a temporary compressed file that is copied and then deleted, with false if
         * any of those steps fails.
         */
        public static boolean compressImage(String srcFilePath,
                                            String dstFilePath,
                                            long acceptSize,
                                            int minQuality,
                                            int maxWidth,
                                            int maxHeight,
                                            byte[] tempBuffer,
                                            BitmapFactory.Options opts,
                                            boolean enhanceForRetinaDisplaying) {
            File srcFile = new File(srcFilePath);
            if (null == srcFile || !srcFile.exists() || !srcFile.canRead()) {return false;}
            File dstFile = new File(dstFilePath);
            File parent = dstFile.getParentFile();
            if(!parent.exists()){
                boolean success = parent.mkdirs();
                if(!success) return false;
            }
            if(dstFile.exists() && !dstFile.delete()) return false;
            if(srcFile.length() <= acceptSize && BitmapDecoder.isSupportedImage(srcFile, opts)) {
                return IoUtils.copyFile(srcFile, dstFile);
            } else {
                File tempCompressFile = compressToTempFile(srcFile, acceptSize, minQuality,
                        maxWidth, maxHeight, tempBuffer, opts, enhanceForRetinaDisplaying);
                return tempCompressFile != null
                        && IoUtils.copyFile(tempCompressFile, dstFile)
                        && tempCompressFile.delete();
            }
        }

        static File compressToTempFile(File srcFile, long acceptSize, int minQuality,
                                       int maxWidth, int maxHeight, byte[] tempBuffer,
                                       BitmapFactory.Options opts, boolean enhanceForRetinaDisplaying) {
            File resultFile = null;
            if (srcFile != null && srcFile.exists() && srcFile.canRead()) {
                // The temp file sits beside the source and is named after the current time in
                // milliseconds. An existing file of that name is reused and overwritten.
                resultFile = new File(srcFile.getParent(), String.format("compress_%s.temp", System.currentTimeMillis()));
                if (!resultFile.exists()) {
                    try {
                        if (!resultFile.createNewFile()) return null;
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        return null;
                    }
                }
                // Decoding happens before rotation, so maxWidth and maxHeight bound the unrotated
                // image.
                Bitmap bitmap = decodeSampledBitmap(srcFile, maxWidth, maxHeight, tempBuffer, opts, enhanceForRetinaDisplaying);
                if (bitmap == null) {
                    resultFile.delete();
                    return null;
                }
                float scaleFactor = 0.02f;
                BufferedOutputStream os = null;
                boolean isAcceptSize = false;
                int rotate = getExifRotation(srcFile.getPath());
                if (rotate != 0) {
                    bitmap = rotateBitmap(rotate, bitmap);
                }
                if (bitmap == null) return null;
                // Images with an alpha channel are kept as PNG to preserve transparency. Android's
                // PNG encoder ignores the quality value, so for these images only the shrinking
                // steps reduce the size.
                Bitmap.CompressFormat format = bitmap.hasAlpha()
                        ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG;
                int quality;
                final int startQuality = 92;
                // Lower the quality step by step; if that is not enough, shrink the bitmap and retry
                for (int i = 1; i <= 10; i++) {
                    // Each round restarts at quality 92 and steps down by 1. The lowest quality
                    // tried is minQuality - 1, because the break happens only after a write below
                    // minQuality. With minQuality above 92, only one write per round happens.
                    quality = startQuality;
                    while (true) {
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(resultFile));
                            bitmap.compress(format, quality, os);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                            bitmap.recycle();
                            IoUtils.closeQuietly(os);
                            resultFile.delete();
                            return null;
                        } finally {
                            IoUtils.closeQuietly(os);
                        }
                        if (resultFile.length() <= acceptSize) {
                            isAcceptSize = true;
                            break;
                        } else if (quality < minQuality) {
                            break;
                        } else {
                            --quality;
                        }
                    }
                    if (isAcceptSize) {
                        break;
                    }
                    // Shrinks by 2% more each round, compounding on the already shrunk bitmap:
                    // 0.98, then 0.96 of that, up to 0.80 on round 10. The previous bitmap is
                    // recycled.
                    bitmap = scaleBitmap(bitmap, 1 - scaleFactor * i, true, rotate);
                }
                bitmap.recycle();
                // After ten rounds without fitting, the temp file is removed and null signals
                // failure.
                if (!isAcceptSize) resultFile.delete();
                return isAcceptSize ? resultFile : null;
            }
            return null;
        }
    }
}
