package com.meldelia.levelup.app.scan.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.google.zxing.Result;
import com.meldelia.levelup.app.scan.ui.decode.QrDecoder;

/**
 * A {@link Loader} that takes preview frames from a camera, one at a time, and decodes each as a QR
 * code on a worker thread until one decodes; it then delivers the decoded {@link Result}.
 */
public final class ResultLoader extends Loader<Result> {

    /**
     * Decoding a frame is slow, so it runs on this worker thread, shared by every instance.
     */
    private static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread(ResultLoader.class.getSimpleName(),
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
    }

    /**
     * The camera whose preview frames are decoded.
     */
    @Nullable
    private final Camera camera;

    /**
     * Decodes the frames; used on the worker thread only.
     */
    @NonNull
    private final QrDecoder decoder = new QrDecoder();

    /**
     * Receives each frame and hands it to the worker thread.
     */
    @NonNull
    private final Camera.PreviewCallback frameCallback = new FrameCallback();

    /**
     * Receives the decode results on the main thread.
     */
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new ResultCallback());

    /**
     * Decodes frames on the worker thread.
     */
    @NonNull
    private final Handler workerHandler = new Handler(handlerThread.getLooper(),
            new DecodeCallback());

    /**
     * The decoded result, once a frame has decoded.
     */
    @Nullable
    private Result result;

    /**
     * Construct a new loader.
     *
     * @param context used to initialize the {@link Loader}.
     * @param camera the camera to take the frames from.
     */
    public ResultLoader(@NonNull final Context context, @Nullable final Camera camera) {
        super(context.getApplicationContext());
        this.camera = camera;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        requestFrame();
    }

    @Override
    protected void onStopLoading() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        result = null;
        super.onReset();
    }

    /**
     * Asks the camera for its next preview frame.
     */
    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /**
     * Hands each preview frame with the camera's preview size to the worker thread.
     */
    final class FrameCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
            final Camera.Size size = frameCamera.getParameters().getPreviewSize();
            workerHandler.sendMessage(
                    workerHandler.obtainMessage(0, size.width, size.height, data));
        }
    }

    /**
     * Decodes a frame on the worker thread and posts the result, or null, to the main thread.
     */
    final class DecodeCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull final Message msg) {
            final Result decoded = decoder.decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            mainHandler.sendMessage(mainHandler.obtainMessage(0, decoded));
            return true;
        }
    }

    /**
     * Delivers a decoded result, or asks for another frame when the frame held no code.
     */
    final class ResultCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull final Message msg) {
            if (isStarted()) {
                if (msg.obj == null) {
                    requestFrame();
                } else {
                    result = (Result) msg.obj;
                    deliverResult(result);
                }
            }
            return true;
        }
    }
}
