package com.meldelia.levelup.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a payment code: the code text is turned into a bitmap by an {@link AsyncBitmapLoader}
 * and drawn as large as the view allows, on white, without smoothing.
 */
public final class LevelUpCodeView extends View {

    /**
     * Told when the code starts loading and when it has loaded.
     */
    public abstract static class OnCodeLoadListener {
        /**
         * @param isLoaded true once the bitmap of the current code is shown, false while it
         *        loads.
         */
        public abstract void onCodeLoadStateChanged(boolean isLoaded);
    }

    /**
     * Draws the code modules as square blocks.
     */
    private final Paint paint = new Paint();

    /**
     * Where the code is drawn.
     */
    private final Rect target = new Rect();

    /**
     * The bitmap of the current code, or null while it loads.
     */
    @Nullable
    private Bitmap codeBitmap;

    /**
     * The current code text.
     */
    @Nullable
    private String code;

    /**
     * The pending load of the current code.
     */
    @Nullable
    private LoadFuture<BitmapSource.NinePatchSlices> pendingLoad;

    @Nullable
    private OnCodeLoadListener onCodeLoadListener;

    public LevelUpCodeView(@NonNull final Context context) {
        this(context, null);
    }

    public LevelUpCodeView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        paint.setFilterBitmap(false);
        paint.setAntiAlias(false);
    }

    /**
     * @param listener told of load state changes; null for none.
     */
    public void setOnCodeLoadListener(@Nullable final OnCodeLoadListener listener) {
        onCodeLoadListener = listener;
    }

    /**
     * Show a code. Setting the code already shown does nothing.
     *
     * @param newCode the code text.
     * @param loader turns the code text into a bitmap.
     */
    public void setCode(@NonNull final String newCode, @NonNull final AsyncBitmapLoader loader) {
        if (newCode.equals(code)) {
            return;
        }

        if (null != pendingLoad) {
            pendingLoad.cancel();
        }

        code = newCode;
        codeBitmap = null;
        invalidate();
        notifyLoadState(false);

        pendingLoad = loader.request(newCode,
                new LoadFuture.LoadListener<BitmapSource.NinePatchSlices>() {
                    @Override
                    public void onLoaded(final BitmapSource.NinePatchSlices loaded) {
                        if (!newCode.equals(code)) {
                            return;
                        }

                        pendingLoad = null;
                        codeBitmap = null == loaded ? null : loaded.bitmap;
                        invalidate();
                        notifyLoadState(null != codeBitmap);
                    }
                });
    }

    /**
     * @return the code text shown, or null if none was set.
     */
    @Nullable
    public String getCode() {
        return code;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final Bitmap bitmap = codeBitmap;
        if (null == bitmap) {
            return;
        }

        canvas.drawColor(Color.WHITE);

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Whole pixels per module, with a quiet zone of four modules on each side.
        final int modules = Math.max(bitmap.getWidth(), bitmap.getHeight()) + 8;
        final int scale = Math.max(1, Math.min(width, height) / modules);
        final int codeWidth = bitmap.getWidth() * scale;
        final int codeHeight = bitmap.getHeight() * scale;
        final int left = getPaddingLeft() + (width - codeWidth) / 2;
        final int top = getPaddingTop() + (height - codeHeight) / 2;

        target.set(left, top, left + codeWidth, top + codeHeight);
        canvas.drawBitmap(bitmap, null, target, paint);
    }

    private void notifyLoadState(final boolean isLoaded) {
        final OnCodeLoadListener listener = onCodeLoadListener;
        if (null != listener) {
            listener.onCodeLoadStateChanged(isLoaded);
        }
    }
}
