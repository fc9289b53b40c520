package com.meldelia.levelup.core.ui.view;

import android.graphics.Bitmap;

/**
 * Deliver a bitmap.
 */
public interface BitmapSource {
    /**
     * Fetch an bitmap from a source, marshall the data into a {@link android.graphics.Bitmap},
     * and transform the image by applying 9 patch slices.
     *
     * @param key unique key used to retrieve an image.
     * @return {@link BitmapSource.NinePatchSlices} reference to the image, or null if the process failed.
     */
    BitmapSource.NinePatchSlices load(String key);

    /**
     * Slices to which a bitmap has been decomposed.
     */
    final class NinePatchSlices {
        /* package */ final Bitmap bitmap;

        /* package */ final int[] bottomLeft;

        /* package */ final int[] bottomRight;

        /* package */ final int[] topRight;

        /** Bitmap height. */
        private final int height;

        /** Corner size. */
        private final int cornerSize;

        /**
         * Image inset location (used to move corner points by the inset value for each slice.
         */
        private final int inset;

        /** Bitmap width. */
        private final int width;

        /**
         * Create 9 patch slices from the given bitmap.
         */
        public NinePatchSlices(final Bitmap bitmap, final int cornerSize, final int inset) {
            // Each slice array holds {left, top, right, bottom} in pixels. Example: 100x80,
            // cornerSize 10, inset 2 gives bottomLeft {2,68,12,78}, bottomRight {88,68,98,78},
            // topRight {88,2,98,12}.
            this.bitmap = bitmap;

            // Width and height are read once here; later changes to the bitmap do not move the
            // slices.
            width = bitmap.getWidth();
            height = bitmap.getHeight();

            this.cornerSize = cornerSize;
            this.inset = inset;

            bottomLeft = new int[] {
                inset, height - inset - this.cornerSize,                               /* top left */
                inset + this.cornerSize, height - inset,                               /* bottom right */
            };

            bottomRight = new int[] {
                width - inset - this.cornerSize, height - inset - this.cornerSize,     /* top left */
                width - inset, height - inset,                                         /* bottom right */
            };

            topRight = new int[] {
                width - inset - this.cornerSize, inset,                            /* top left */
                width - inset, inset + this.cornerSize,                            /* bottom right */
            };
        }
    }
}
