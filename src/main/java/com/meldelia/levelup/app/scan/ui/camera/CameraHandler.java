package com.meldelia.levelup.app.scan.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

/**
 * A {@link Loader} for managing the camera.
 */
public final class CameraHandler extends Loader {

	/**
	 * The worker thread is used for opening and closing a camera, since those
	 * can take several seconds.
	 */
	private static final HandlerThread handlerThread;

	static {
		// One background thread serves every instance; it starts once and is never stopped.
		handlerThread = new HandlerThread(CameraHandler.class.getSimpleName(),
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
	}

	/**
	 * The camera currently held.
	 */
	@Nullable
	private Camera camera;

	/**
	 * Posts the result back to the main thread.
	 */
	@NonNull
	private final Handler mainHandler = new Handler(new ResultCallback());

	/**
	 * Handles the time-consuming operations of opening a closing the camera.
	 */
	@NonNull
	private final Handler workerHandler = new Handler(handlerThread.getLooper(),
			new WorkerCallback());

	/**
	 * Construct a new handler.
	 *
	 * @param context
	 *            used to initialize the {@link Loader}
	 */
	public CameraHandler(@NonNull final Context context) {

		/*
		 * Keep a reference to the app context rather than an activity.
		 */
		super(context.getApplicationContext());
	}

	/**
	 * Open a {@link Camera} instance. This operation can be slow. This should
	 * be called from a worker thread.
	 *
	 * @return the opened camera, or null if it could not be opened
	 */
	@Nullable
	public static Camera openCamera() {

		// Flags this call for StrictMode so it is reported if run on the main thread.
		StrictMode.noteSlowCall("Getting camera");

		Camera camera;

		try {
			// Any failure to open, such as the camera being in use elsewhere, yields null instead
			// of an exception.
			camera = Camera.open();
		} catch (final Exception e) {
			camera = null;
		}

		return camera;
	}

	/**
	 * Store a camera that was successfully opened and set it to use as the
	 * current camera. This will broadcast the change to whoever is listening.
	 *
	 * @param camera
	 *            the camera that was opened
	 */
	@Override
	public void deliverResult(@Nullable final Object camera) {
		setCamera((Camera) camera);
	}

	/**
	 * Set the camera that this class is in charge of managing. If the loader
	 * is not started, the given camera is released instead.
	 *
	 * @param camera
	 *            the camera to keep, may be {@code null}
	 */
	public void setCamera(@Nullable final Camera camera) {

		// When the loader is started the camera is kept and delivered; otherwise it is handed off
		// to be released so it is not leaked.
		if (isStarted()) {
			if (this.camera != null && this.camera != camera) {
				workerHandler.sendMessage(workerHandler.obtainMessage(
						WorkerCallback.ACTION_RELEASE_CAMERA, this.camera));
			}
			this.camera = camera;
			super.deliverResult(camera);
			return;
		}

		/*
		 * Not kept, so release the given camera if it isn't null.
		 */
		if (camera != null) {
			// Release runs on the worker thread because it can take a long time.
			workerHandler.sendMessage(workerHandler.obtainMessage(
					WorkerCallback.ACTION_RELEASE_CAMERA, camera));
		}
	}

	@Override
	public void onReset() {
		// Releases the held camera before the superclass reset runs.
		onStopLoading();

		super.onReset();
	}

	@Override
	public void onStartLoading() {
		super.onStartLoading();

		// Loads again if content changed or nothing is held yet; otherwise the camera already held
		// is kept.
		if (takeContentChanged() || (camera == null)) {
			forceLoad();
		}
	}

	@Override
	public void onStopLoading() {
		if (camera != null) {
			workerHandler.sendMessage(workerHandler.obtainMessage(
					WorkerCallback.ACTION_RELEASE_CAMERA, camera));
			// Cleared right away so a later release cannot queue the same camera twice.
			camera = null;
		}
	}

	@Override
	public void onForceLoad() {
		super.onForceLoad();

		// Opening happens on the worker thread; its result comes back through mainHandler.
		workerHandler.sendEmptyMessage(WorkerCallback.ACTION_OPEN_CAMERA);
	}

	/**
	 * Receives the result of a camera operation and appropriately forwards the
	 * result.
	 */
	final class ResultCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case WorkerCallback.ACTION_OPEN_CAMERA:
				setCamera((Camera) msg.obj);
				break;

			default:
				// Only open results are posted to this handler, so any other code is a programming
				// error.
				throw new AssertionError();
			}
			return true;
		}
	}

	/**
	 * Receives messages from {@link CameraHandler} and performs the requested
	 * action.
	 */
	final class WorkerCallback implements Handler.Callback {

		/**
		 * Open the camera and send it as a message to the handler at
		 * {@link CameraHandler#mainHandler}.
		 */
		public static final int ACTION_OPEN_CAMERA = 0;

		/**
		 * Release the contained camera.
		 */
		public static final int ACTION_RELEASE_CAMERA = 1;

		@Override
		public boolean handleMessage(@NonNull final Message msg) {

			switch (msg.what) {
			case ACTION_OPEN_CAMERA: {
				// The opened camera, possibly null, is passed back to the main thread and not used
				// on this thread.
				mainHandler.sendMessage(mainHandler.obtainMessage(
						ACTION_OPEN_CAMERA, openCamera()));
				break;
			}

			case ACTION_RELEASE_CAMERA: {
				((Camera) msg.obj).release();
				break;
			}

			default:
				throw new AssertionError();
			}

			return true;
		}
	}
}
