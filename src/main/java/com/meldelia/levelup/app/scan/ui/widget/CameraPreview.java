/*
 * Lays out a camera preview inside a single SurfaceView child, scaled to the chosen preview size's
 * aspect ratio and centred in the view. setCamera stores the camera and its supported sizes in the
 * helper and requests layout; onMeasure then picks previewSize from the camera's sizes and the
 * measured view size; onLayout positions the surface and calls refreshPreview. The preview starts
 * only after the surface has reported a change, a previewSize exists and the helper has a camera
 * that is not yet previewing, and it stops when the surface is destroyed.
 */
package com.meldelia.levelup.app.scan.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.app.scan.ui.decode.PreviewSizes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraPreview extends ViewGroup {

    /**
     * Holds the camera, its supported sizes and whether the preview runs; public so the owner can
     * call stopPreview directly.
     */
    public final CameraHelper helper;
    private final SurfaceCallback callback;
    private final SurfaceHolder holder;
    /**
     * Chosen in onMeasure and read by onLayout and refreshPreview; stays null until a camera is
     * measured at a non-zero size.
     */
    private Camera.Size previewSize;

    /**
     * Create a new CameraPreview.
     * @param context the context this view works in.
     */
    public CameraPreview(final Context context) {
        super(context);
        helper = new CameraHelper();
        callback = new SurfaceCallback();

        // The surface view is the only child, which is why onLayout positions getChildAt(0).
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);

        holder = surfaceView.getHolder();
        // Surface lifecycle events drive the surfaceReady flag that refreshPreview checks.
        holder.addCallback(callback);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Relayout also runs whenever a preview size is known, so a newly chosen size takes effect
        // without a bounds change.
        if (changed || previewSize != null) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                final int width = r - l;
                final int height = b - t;
                int previewWidth = width;
                int previewHeight = height;

                if (previewSize != null) {
                    // In a portrait view the preview size's sides are swapped so its longer side
                    // lies along the view's height.
                    if (width < height) {
                        previewWidth = previewSize.height;
                        previewHeight = previewSize.width;
                    } else {
                        previewWidth = previewSize.width;
                        previewHeight = previewSize.height;
                    }
                }

                // Cross-multiplying compares width/height with previewWidth/previewHeight without
                // division; e.g. a 1000x1000 view with a 640x480 size gives 480000 against 640000.
                final int scaledChildWidth = width * previewHeight;
                final int scaledChildHeight = height * previewWidth;
                final int layoutWidth;
                final int layoutHeight;
                final int layoutWidthSteps;
                final int layoutHeightSteps;
                // A relatively wider view fills the height and centres horizontally; otherwise it
                // fills the width and centres vertically. In the 1000x1000 example the else branch
                // gives width 1000, height 480000/640 = 750 and top offset (1000-750)/2 = 125.
                if (scaledChildWidth > scaledChildHeight) {
                    layoutWidth = scaledChildHeight / previewHeight;
                    layoutHeight = height;
                    layoutWidthSteps = (width - layoutWidth) / 2;
                    layoutHeightSteps = 0;
                } else {
                    layoutWidth = width;
                    layoutHeight = scaledChildWidth / previewWidth;
                    layoutWidthSteps = 0;
                    layoutHeightSteps = (height - layoutHeight) / 2;
                }
                child.layout(layoutWidthSteps, layoutHeightSteps, layoutWidthSteps + layoutWidth,
                        layoutHeightSteps + layoutHeight);
            }
        }
        // Runs on every layout pass, so layout is what starts or stops the preview once surface,
        // camera and size are in place.
        refreshPreview();
    }

    /**
     * set the camera for this preview.
     * @param camera the camera to use.
     */
    public void setCamera(final Camera camera) {
        // The preview is stopped only when a previously set camera is being cleared or replaced.
        if (helper.camera != null && camera != helper.camera) {
            helper.stopPreview();
        }
        // The cached sizes are cleared with the camera, which makes onMeasure skip size selection.
        helper.camera = camera;
        if (helper.camera != null) {
            List<Camera.Size> localSizes = helper.camera.getParameters().getSupportedPreviewSizes();
            helper.supportedPreviewSizes = localSizes;
        } else {
            helper.supportedPreviewSizes = null;
        }
        // Triggers onMeasure to choose a size and onLayout to refresh the preview.
        requestLayout();
    }

    @Override
    protected void onMeasure(final int w, final int h) {
        // Size selection below depends on this measured size, taken from the parent's spec with
        // the suggested minimum as fallback.
        int width = resolveSize(getSuggestedMinimumWidth(), w);
        int height = resolveSize(getSuggestedMinimumHeight(), h);
        setMeasuredDimension(width, height);
        if (helper.supportedPreviewSizes != null) {
            Camera camera = helper.camera;
            if (camera != null) {
                // A zero measured size would make every aspect comparison meaningless, so
                // no size is chosen and the last previewSize stays.
                if (width <= 0) {
                    return;
                }
                if (height <= 0) {
                    return;
                }
                // Sizes are read fresh from the camera's parameters, not from the cached list.
                Camera.Parameters parameters = camera.getParameters();
                List<PreviewSizes.PreviewSize> candidates = new ArrayList<>();
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    // If every size is skipped the list is empty and selection falls through to
                    // the camera's current preview size.
                    if (size.height != 0) {
                        candidates.add(new PreviewSizes.PreviewSize(size.width, size.height, width, height));
                    }
                }
                // Both loops take the first match, so the comparator's order decides which of
                // several qualifying sizes wins.
                Collections.sort(candidates, new PreviewSizes.PreviewSizeComparator());

                Camera.Size selectedSize = null;
                // Prefer a size between 76800 and 480000 pixels whose aspect ratio is close to the view's.
                for (PreviewSizes.PreviewSize candidate : candidates) {
                    if (candidate.area < 76800 || candidate.area > 480000) {
                        continue;
                    }
                    // Accepts a ratioDelta up to and including 0.01; a NaN delta compares greater
                    // and is rejected.
                    if (Float.compare(0.01F, candidate.ratioDelta) >= 0) {
                        selectedSize = camera.new Size(candidate.width, candidate.height);
                        break;
                    }
                }
                if (selectedSize == null) {
                    // Otherwise take the first size above the minimum pixel count.
                    for (PreviewSizes.PreviewSize candidate : candidates) {
                        // Unlike the first pass this has no upper bound and needs strictly more
                        // than 76800 pixels, so 320x240 (exactly 76800) qualifies only in the
                        // first pass.
                        if (candidate.area > 76800) {
                            selectedSize = camera.new Size(candidate.width, candidate.height);
                            break;
                        }
                    }
                }
                if (selectedSize == null) {
                    // Last resort: whatever preview size the camera is currently set to.
                    selectedSize = parameters.getPreviewSize();
                }
                previewSize = selectedSize;
                Object[] arguments = new Object[] { previewSize.width, previewSize.height };
            }
        }
    }

    /**
     * Stops whenever the surface is not ready; starts only when isReady is true, so repeated
     * layouts never restart a running preview.
     */
    private void refreshPreview() {
        if (!callback.surfaceReady) {
            helper.stopPreview();
        } else {
            if (previewSize != null && helper.isReady()) {
                helper.startPreview(holder, previewSize.width, previewSize.height);
            }
        }
    }

    /**
     * Small helper for the camera preview.
     */
    public static final class CameraHelper {
        Camera camera;

        List<Camera.Size> supportedPreviewSizes;
        /**
         * Guards against a second start and turns stopPreview into a no-op when nothing runs.
         */
        private boolean previewStarted;

        /**
         * Empty constructor.
         */
        private CameraHelper() { }

        /**
         * @return true if preview is ready to be started, false otherwise.
         */
        public boolean isReady() {
            return camera != null && !previewStarted;
        }

        /**
         * Start the preview of the current camera, set the preview size and set the display.
         * Does nothing when no camera is set.
         * @param surface the surface for the preview to show on.
         * @param width with of the preview in pixel
         * @param height height of the preview
         */
        public void startPreview(final SurfaceHolder surface, final int width, final int height) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // The size is applied before attaching the display and starting, through a
                // parameters copy written back with setParameters.
                parameters.setPreviewSize(width, height);
                camera.setParameters(parameters);
                try {
                    camera.setPreviewDisplay(surface);
                } catch (IOException e) {
                    // The checked IOException from setPreviewDisplay is rethrown unchecked,
                    // leaving previewStarted false.
                    throw new RuntimeException(e);
                }
                camera.startPreview();
                previewStarted = true;
            }
        }

        /**
         * Stop the preview from the current camera.
         * Accepts nulls for camera, previewStarted will be set to false afterwards.
         */
        public void stopPreview() {
            if (previewStarted) {
                if (camera != null) {
                    // Clears any registered preview callback so no further frames are delivered
                    // after stopping.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                }
                // Reset even when no camera is set, so a later start is allowed.
                previewStarted = false;
            }
        }

        @Override
        public String toString() {
            return String.format("CameraHelper [mCamera=%s, mSupportedPreviewSizes=%s, mIsPreviewStarted=%s]",
                    camera, supportedPreviewSizes, previewStarted);
        }
    }

    final class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * False until the first surfaceChanged; surfaceCreated leaves it untouched.
         */
        boolean surfaceReady;

        private SurfaceCallback() { }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
            this.surfaceReady = true;
            // The resulting layout pass calls refreshPreview, which can now start the preview.
            requestLayout();
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) { }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            this.surfaceReady = false;
            // Stops the preview immediately, before the surface goes away.
            refreshPreview();
        }

        @Override
        public String toString() {
            return String.format("SurfaceHolderCallbackImpl [mIsSurfaceReady=%s]", surfaceReady);
        }
    }
}
