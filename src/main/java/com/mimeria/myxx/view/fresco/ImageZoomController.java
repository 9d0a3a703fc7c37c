package com.mimeria.myxx.view.fresco;

import android.graphics.Matrix;
import android.view.View;

/**
 * Zoom and pan state of a ZoomableDraweeView: a transform from the view onto itself, with the
 * scale kept between 1 and MAX_SCALE and the zoomed image kept over the view.
 */
public class ImageZoomController {
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    private final View view;
    private final Matrix transform = new Matrix();
    private final float[] values = new float[9];

    public ImageZoomController(View view) {
        this.view = view;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isZoomed() {
        return getScale() > 1.01f;
    }

    /**
     * Scales by factor around (focusX, focusY), within 1..MAX_SCALE.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, focusX, focusY);
        limitTranslation();
    }

    public void panBy(float dx, float dy) {
        transform.postTranslate(dx, dy);
        limitTranslation();
    }

    public void resetZoom() {
        transform.reset();
        view.invalidate();
    }

    /**
     * Double-tap zoom: back to the whole image when zoomed, else DOUBLE_TAP_SCALE at the centre.
     */
    public void toggleZoom() {
        if (isZoomed()) {
            resetZoom();
        } else {
            zoomBy(DOUBLE_TAP_SCALE, view.getWidth() / 2f, view.getHeight() / 2f);
        }
    }

    private void limitTranslation() {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float minX = view.getWidth() * (1 - scale);
        float minY = view.getHeight() * (1 - scale);
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.setValues(values);
        view.invalidate();
    }
}
