package com.meldelia.levelup.ui.view;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * An ImageView that shows one of a set of level drawables, chosen by its progress decimal.
 */
public final class DecimalProgressImageView extends ImageView implements ProgressDecimalAware {
    private int[] levelDrawableIds;

    @NonNull
    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Only the fraction is saved; the image is rebuilt from it on restore.
        return new SavedState(superState, progressDecimal);
    }

    @Override
    protected final void onRestoreInstanceState(@NonNull final Parcelable state) {
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Calling the setter re-selects the image as well as restoring the field.
        setProgressDecimal(savedState.progressDecimal);
    }

    @Override
    public final void setProgressDecimal(final float progress) {
        this.progressDecimal = progress;
        // Exactly 1.0 is held at the last index. Example: 0.99 with 4 images gives index 3, and
        // 1.0 gives index 3. A negative value gives a negative index.
        final int index = Math.min((int) (this.progressDecimal * levelDrawableIds.length), levelDrawableIds.length - 1);
        setImageResource(levelDrawableIds[index]);
    }

    /**
     * @return the progress, from 0.0 to 1.0, of this view.
     * @see #setProgressDecimal(float)
     */
    public final float getProgressDecimal() {
        return progressDecimal;
    }

    private float progressDecimal;

    protected DecimalProgressImageView() {
        super(null);
    }
}
