package com.meldelia.levelup.app.scan.ui.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.meldelia.levelup.app.scan.ui.camera.CameraHandler;
import com.meldelia.levelup.app.scan.ui.camera.ResultLoader;
import com.meldelia.levelup.app.scan.ui.widget.CameraPreview;

/**
 * General Fragment to generate a decoder from a image source.
 * How to handle the result must be defined by the implementing class.
 * Layouting of this Fragment is mostly unknown by this class - besides it needs
 * a surface to draw the camera image on.
 */
public abstract class AbstractScanFragment extends Fragment {

    private CameraPreview cameraPreview;
    private Handler handler;
    private Camera camera;

    /**
     * Default constructor.
     */
    public AbstractScanFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the decode loader whenever the preview callback reports a new frame.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                switch (msg.what) {
                    case 0:
                        // Each frame message inits loader 1, which decodes a frame with the
                        // current camera.
                        getLoaderManager().initLoader(1, null, new ResultLoaderCallbacks());
                }
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraPreview = new CameraPreview(requireActivity());
        getPreviewContainer().addView(cameraPreview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start loading the camera.
        getLoaderManager().initLoader(0, null, new CameraLoaderCallbacks());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview first, then drops pending frame messages, then destroys the result and
        // camera loaders.
        cameraPreview.helper.stopPreview();
        handler.removeMessages(0);
        getLoaderManager().destroyLoader(1);
        getLoaderManager().destroyLoader(0);
    }

    /**
     * Implementing classes must return the container for the preview frame.
     * @return the container of the camera preview.
     */
    public abstract FrameLayout getPreviewContainer();

    /**
     * Implementing classes must define how to continue after a successful camera result.
     * @param result the scan result.
     */
    public abstract void handleScanResult(final Result result);


    /**
     * Implementing classes must define how to stop when no camera is available.
     */
    public abstract void stopScanning();

    /**
     * A loader that starts scanning a result on the specified camera and returns its result.
     */
    final class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        /**
         * Delivers results on the main thread and drops them once the fragment is no longer
         * resumed.
         */
        private final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                if (!isResumed()) {
                    // nothing to do, ignore the message.
                    return true;
                }
                handleScanResult((Result) msg.obj);
                return true;
            }
        });

        private ResultLoaderCallbacks() { }

        @Override
        public void onLoadFinished(final Loader fragment, final Object data) {
            Result result = (Result) data;
            // let's make sure our result is posted on the UI thread so our implementer can just relax here
            // on the UI thread.
            handler.sendMessage(handler.obtainMessage(0, result));
        }

        @Override
        public Loader<Result> onCreateLoader(final int id, final Bundle b) {
            return new ResultLoader(requireContext(), camera);
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            // Clears pending frame messages so no decode restarts against a camera being released.
            AbstractScanFragment.this.handler.removeMessages(0);
            if (camera != null) {
                cameraPreview.setCamera(null);
                camera = null;
            }
        }
    }



    /**
     * A loader callback that does the following:
     * <ol>
     * <li>Whenever a new camera becomes available, reconfigure the cameraPreview.</li>
     * <li>Listen for preview frames, and schedule a new scan whenever a frame is received.</li>
     * </ol>
     */
    final class CameraLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private CameraLoaderCallbacks() { }

        @Override
        public void onLoadFinished(final Loader fragment, final Object data) {

            Camera cameraLocal = (Camera) data;
            // A second camera delivered without a reset in between breaks the one-camera rule, so
            // it throws.
            if (AbstractScanFragment.this.camera != null) {
                throw new IllegalStateException();
            }
            AbstractScanFragment.this.camera = cameraLocal;

            // A null load result means no camera could be opened; the subclass decides how to
            // stop.
            if (AbstractScanFragment.this.camera == null) {
                // No camera could be opened.
                stopScanning();
                return;
            }

            // set the right orientation (rotate the display).
            WindowManager wm = (WindowManager) requireContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            // Maps display rotation to the camera display orientation so the preview appears
            // upright; unknown rotations use 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                    AbstractScanFragment.this.camera.setDisplayOrientation(90);
                    break;
                case Surface.ROTATION_90:
                    AbstractScanFragment.this.camera.setDisplayOrientation(0);
                    break;
                case Surface.ROTATION_180:
                    AbstractScanFragment.this.camera.setDisplayOrientation(270);
                    break;
                case Surface.ROTATION_270:
                    AbstractScanFragment.this.camera.setDisplayOrientation(180);
                    break;
                default:
                    AbstractScanFragment.this.camera.setDisplayOrientation(0);
                    break;
            }

            // Handing the camera to the preview triggers measuring and layout, which start the
            // preview once the surface is ready.
            cameraPreview.setCamera(AbstractScanFragment.this.camera);

            // These changes are made on a parameters copy and are passed back through
            // setParameters here.
            Camera.Parameters params = AbstractScanFragment.this.camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            AbstractScanFragment.this.camera.setParameters(params);

            AbstractScanFragment.this.camera.setPreviewCallback(new PreviewFrameListener());
        }

        @Override
        public Loader<Camera> onCreateLoader(final int id, final Bundle b) {
            return new CameraHandler(requireContext());
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            handler.removeMessages(0);
            if (camera != null) {
                cameraPreview.setCamera(null);
                camera = null;
            }
        }
    }

    /**
     * PreviewCallback implementation that will schedule the decode loader to perform the decoding
     * of the next frame.
     */
    final class PreviewFrameListener implements Camera.PreviewCallback {

        private PreviewFrameListener() { }

        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Only a signal is sent; the frame bytes are not used here.
            handler.sendEmptyMessage(0);
        }
    }
}
