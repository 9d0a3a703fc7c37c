/*
 * Loads images into Fresco drawee views by building an ImageRequest from a Uri and attaching a new
 * controller that takes over the view's old one, so Fresco can reuse it. Most loaders share
 * setRequestController, which also forces CENTER_CROP on the view's current hierarchy; others set
 * a caller-chosen scale type, a listener or a black background. Loaders other than loadThumbnail
 * ignore a null Uri or one without a scheme, and leave the view as it was. The placeholder helpers
 * replace the whole hierarchy, so they must run before a load if its scale type and rounding are
 * to survive.
 */
package com.mimeria.myxx.util;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;
import com.taobao.accs.ACCSManager;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class FrescoUtil {

    /**
     * A Uri with no scheme, such as a bare file path, counts as unloadable here, and this check
     * guards the loaders.
     */
    private static boolean hasScheme(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme());
    }

    public static void loadImageWithHierarchy(SimpleDraweeView draweeView, Uri uri, ScalingUtils.ScaleType scaleType) {
        if (hasScheme(uri)) {
            ImageRequest request = ImageRequest.fromUri(uri);

            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build());
            draweeView.getHierarchy().setActualImageScaleType(scaleType);
        }
    }

    public static void evictFromCache(Uri uri) {
        // Drops the Uri from Fresco's caches, so the next load of the same Uri fetches it again.
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri) {
        if (hasScheme(uri)) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            setRequestController(draweeView, imageRequest);
        }
    }

    public static void loadImageWithHierarchyAndView(SimpleDraweeView draweeView, Uri uri, ScalingUtils.ScaleType scaleType) {
        if (hasScheme(uri)) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);

            setRequestControllerWithHierarchy(draweeView, imageRequest, scaleType);
        }
    }

    /**
     * Progressive rendering lets the image show while it downloads. The same request is submitted
     * twice: once fetched for the subscriber, whose callbacks run on the UI thread, and once set
     * on the view.
     */
    public static void loadImageWithListener(SimpleDraweeView draweeView, Uri uri, BaseBitmapDataSubscriber subscriber) {
        if (hasScheme(uri)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();

            // the subscriber receives the fetched image in addition to the view
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ACCSManager.mContext)
                    .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());

            setRequestController(draweeView, imageRequest);
        }
    }

    /**
     * ResizeOptions make the pipeline decode the image scaled down toward the given size, which
     * saves memory for large sources.
     */
    public static void loadResizedImage(SimpleDraweeView draweeView, Uri uri, ResizeOptions resizeOptions) {
        if (hasScheme(uri)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();

            setRequestController(draweeView, request);
        }
    }

    /**
     * Unlike the other loaders, this builds from the bare Uri, does not pass the old controller
     * and leaves animation autoplay off. The listener learns when the image info is set or when
     * loading fails.
     */
    public static void loadZoomableImage(ZoomableDraweeView draweeView, Uri uri, BaseControllerListener<ImageInfo> listener) {
        if (hasScheme(uri)) {
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(listener)
                    .build());

            draweeView.setBackgroundColor(draweeView.getResources().getColor(R.color.black));
        }
    }

    /**
     * Zoomable counterpart of loadResizedImage: it keeps the old controller, autoplays animations
     * and paints the view black, but does not change the scale type.
     */
    public static void loadZoomableResizedImage(ZoomableDraweeView draweeView,
                                                Uri uri,
                                                ResizeOptions resizeOptions,
                                                BaseControllerListener<ImageInfo> listener) {
        if (hasScheme(uri)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();

            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setControllerListener(listener)
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build());

            draweeView.setBackgroundColor(draweeView.getResources().getColor(R.color.black));
        }
    }

    /**
     * Loads with CENTER_CROP, then turns the current rounding params, or a new set when there are
     * none, into a circle while keeping their other settings.
     */
    public static void loadRoundedImage(SimpleDraweeView draweeView, Uri uri) {
        if (hasScheme(uri)) {
            loadImage(draweeView, uri);

            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            RoundingParams rounding = hierarchy.getRoundingParams();
            if (rounding == null) {
                rounding = new RoundingParams();
            }

            rounding.setRoundAsCircle(true);

            hierarchy.setRoundingParams(rounding);
        }
    }

    /**
     * Runs even without a load and changes only the corner radii of the current rounding. For
     * example, 8, 8, 0, 0 rounds just the top corners.
     */
    public static void setRoundingRadii(SimpleDraweeView draweeView, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding == null) {
            rounding = new RoundingParams();
        }

        rounding.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);

        hierarchy.setRoundingParams(rounding);
    }


    /**
     * The resource id is turned into a Fresco resource Uri and loaded through the view's own
     * setImageURI, so no scale type is applied.
     */
    public static void setResourceImage(SimpleDraweeView draweeView, @DrawableRes int resId) {
        draweeView.setImageURI(ImageRequestBuilder.newBuilderWithResourceId(resId).getSourceUri());
    }

    /**
     * There is no scheme check here, so the Uri must be loadable. Width and height go straight
     * into the BlurPostprocessor, which runs on the decoded image.
     */
    public static void loadThumbnail(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostprocessor(AppContext.getInstance(), width, height))
                .build();

        setRequestController(draweeView, request);
    }

    public static void setDefaultPlaceholder(SimpleDraweeView draweeView) {
        setPlaceholder(draweeView, false);
    }
    public static void setPlaceholder(SimpleDraweeView draweeView, boolean isRounded) {
        FrescoUtil.applyPlaceholder(draweeView, R.color.place_holder, isRounded);
    }

    /**
     * Builds a fresh hierarchy from the application resources, so any scale type, rounding or
     * earlier placeholder on the view is discarded. For example, calling this after loadImage
     * loses the CENTER_CROP that loadImage set. A rounded placeholder gets circular rounding, from
     * a new set if the hierarchy has none.
     */
    public static void applyPlaceholder(SimpleDraweeView draweeView, int resId, boolean isRounded) {
        Resources res = AppContext.getInstance().getResources();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(res).setPlaceholderImage(res.getDrawable(resId)).build();
        if (isRounded) {
            RoundingParams rounding = hierarchy.getRoundingParams();
            if (rounding == null) {
                rounding = new RoundingParams();
            }

            rounding.setRoundAsCircle(true);

            hierarchy.setRoundingParams(rounding);
        }

        draweeView.setHierarchy(hierarchy);
    }

    /**
     * Shared by most loaders: it keeps the old controller for reuse, autoplays animated images and
     * always sets CENTER_CROP.
     */
    private static void setRequestController(SimpleDraweeView draweeView, ImageRequest imageRequest) {

        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build());
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Same as setRequestController, except that the scale type comes from the caller.
     */
    private static void setRequestControllerWithHierarchy(SimpleDraweeView draweeView, ImageRequest imageRequest, ScalingUtils.ScaleType scaleType) {

        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build());
        draweeView.getHierarchy().setActualImageScaleType(scaleType);
    }
}
