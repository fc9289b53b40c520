package com.meldelia.levelup.ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * An interface for views that show progress as a decimal fraction.
 */
public interface ProgressDecimalAware {

    /**
     * Sets the "progress" of the view as a fraction of 100%.
     *
     * @param progress a value from 0.0 to 1.0 that represents the progress.
     */
    void setProgressDecimal(float progress);

    /**
     * Saved view state holding the progress decimal.
     */
    final class SavedState extends View.BaseSavedState {
        /**
         * Required by Parcelable; the framework uses it to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull final Parcel parcel) {
                return new SavedState(parcel);
            }

            @NonNull
            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        final float progressDecimal;

        /**
         * Constructor.
         *
         * @param parcel the parcel to unpack.
         */
        public SavedState(@NonNull final Parcel parcel) {
            super(parcel);
            // Must be read in the same order that writeToParcel writes it: super state first, then
            // the float.
            progressDecimal = parcel.readFloat();
        }

        /**
         * Constructor.
         *
         * @param superState the underlying view settings.
         * @param progressDecimal the progress view progress.
         */
        public SavedState(@NonNull final Parcelable superState, final float progressDecimal) {
            super(superState);
            this.progressDecimal = progressDecimal;
        }

        @Override
        public void writeToParcel(@NonNull final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // Written after the super state to match the read order in the parcel constructor.
            out.writeFloat(progressDecimal);
        }
    }
}
