/*
 * Takes one screenshot through the screen-capture consent flow and offers it in a product dialog.
 * The single shared instance works in order. startCapture shows the system consent screen from a
 * FragmentActivity, and the host passes the result to setProjectionResult. captureScreen then
 * mirrors the display into an ImageReader. The first frame stops the projection and is turned into
 * a Bitmap off the UI thread. It is saved as a JPEG in the external cache and shown in a
 * CaptureImageProductDialogFragment with the id from setLiveModelId.
 */
package com.mimeria.myxx.live.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build.VERSION_CODES;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.myxx.live.fragment.CaptureImageProductDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;

public class ScreenCapture {

    /**
     * The stored activity and consent result live on this one instance across captures until they
     * are replaced.
     */
    public static final ScreenCapture instance = new ScreenCapture();
    /**
     * Set only by startCapture; without it the screenshot is still saved but no dialog is shown.
     */
    private FragmentActivity fragmentActivity;
    private int liveModelId;

    public void setLiveModelId(int liveModelId) {
        this.liveModelId = liveModelId;
    }

    /**
     * Kept from setProjectionResult and reused by each captureScreen call.
     */
    private Intent projectionIntent;

    private ScreenCapture() {

    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public void startCapture(@NonNull Activity activity, int requestCode) {
        // The activity must be a FragmentActivity; it is kept to show the dialog later.
        fragmentActivity = (FragmentActivity) activity;
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        // The result comes back to the activity's onActivityResult under requestCode and must be
        // passed to setProjectionResult.
        activity.startActivityForResult(intent, requestCode);
    }

    public void setProjectionResult(int resultCode, Intent data) {
        // A denied or empty result clears any earlier consent, so captureScreen then returns
        // false.
        if (resultCode == Activity.RESULT_OK && data != null) {
            projectionIntent = data;
        } else {
            projectionIntent = null;
        }
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    @UiThread
    public boolean captureScreen(@NonNull final Context context) {
        // false means no consent or no projection; true only means the capture has started, since
        // the image arrives later.
        if (projectionIntent == null) {
            return false;
        }
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, projectionIntent);
        if (projection == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // Display size in pixels; the virtual display and the reader use it, so each frame is full
        // screen.
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // RGBA_8888 frames fit the ARGB_8888 bitmap memory layout used by copyPixelsFromBuffer,
        // and one buffered image is enough since only the first frame is used.
        final ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay virtualDisplay = projection.createVirtualDisplay("screen_shot", width, height, density, flags, imageReader.getSurface(), null, null);
        // With a null handler the listener runs on this thread's looper, so no frame is handled
        // before captureScreen returns with the stop callback registered.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(final ImageReader reader) {
                Log.d("AppLog", "onImageAvailable");
                // Stopping at the first frame ends the projection, which runs onStop below to
                // release the display and detach this listener.
                projection.stop();
                new AsyncTask<Void, Integer, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        Bitmap bitmap = null;
                        Image image = null;
                        try {
                            image = reader.acquireLatestImage();
                            if (image != null) {
                                Image.Plane[] planes = image.getPlanes();
                                ByteBuffer buffer = planes[0].getBuffer();
                                int pixelStride = planes[0].getPixelStride();
                                int rowStride = planes[0].getRowStride();
                                // rows may carry padding beyond the visible width
                                int rowPadding = rowStride - pixelStride * width;
                                // For width 1080, pixel stride 4 and row stride 4352, rowPadding
                                // is 32 bytes, or 8 pixels, so the bitmap is 1088 wide and the
                                // padding columns sit at its right edge.
                                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(buffer);
                                // On success the image and reader are closed here, before the
                                // bitmap is returned.
                                image.close();
                                reader.close();
                                return bitmap;
                            }
                        } catch (Exception error) {
                            // On failure the partial bitmap is freed and the code falls through to
                            // close the image and reader.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            ThrowableExtension.printStackTrace(error);
                        }

                        if (image != null) {
                            image.close();
                        }
                        reader.close();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        Log.d("AppLog", "Got bitmap?" + (bitmap != null));
                        if (bitmap == null) {
                            return;
                        }
                        try {
                            Date date = new Date();
                            // The file is named after the capture time to the second on a 12-hour
                            // clock, plus .jpg, in the external cache directory.
                            CharSequence fileName = DateFormat.format("yyyy-MM-dd_hh:mm:ss", date);
                            String filePath = context.getExternalCacheDir() + "/" + fileName + ".jpg";
                            File file = new File(filePath);
                            FileOutputStream outputStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            // The JPEG is written before this check, so a missing activity still
                            // leaves the file on disk.
                            if (fragmentActivity == null) {
                                return;
                            }
                            final CaptureImageProductDialogFragment f = CaptureImageProductDialogFragment.newInstance(filePath, liveModelId);
                            // The calling context gets publish events only if it implements
                            // OnPublishListener.
                            if (context instanceof CaptureImageProductDialogFragment.OnPublishListener) {
                                f.setPublishListener((CaptureImageProductDialogFragment.OnPublishListener) context);
                            }
                            Dialog dialog = f.getDialog();
                            if (dialog != null && dialog.isShowing()) {
                                return;
                            }
                            f.show(fragmentActivity.getSupportFragmentManager(), "fragment_tag_capture_image_product");
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }.execute();
            }
        }, null);
        // onStop releases the virtual display, removes the frame listener and then unregisters
        // itself, so it runs once per projection.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                imageReader.setOnImageAvailableListener(null, null);
                projection.unregisterCallback(this);
            }
        }, null);
        return true;
    }
}
