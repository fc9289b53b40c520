package com.meldelia.levelup.app.scan.ui.decode;

import java.util.Comparator;

/**
 * Utility methods for dealing with a camera's preview sizes.
 */
public final class PreviewSizes {

	/**
	 * A camera preview size.
	 */
	public static final class PreviewSize {
	    public final int width;
	    public final int height;
	    public final int area;

		/**
		 * Delta from the device's screen aspect ratio.
		 */
		public final float ratioDelta;

		/**
		 * Difference of the sum of width and height from the sum of the
		 * screen's width and height.
		 */
		final int resolutionDelta;

		/**
		 * Construct a new {@code PreviewSize} from a width, height, and screen
		 * resolution. The {@link #ratioDelta} and {@link #resolutionDelta}
		 * values are derived from the screen resolution.
		 *
		 * @param width
		 *            width of preview size
		 * @param height
		 *            height of preview size
		 * @param screenWidth
		 *            width of target screen
		 * @param screenHeight
		 *            height of target screen
		 */
		public PreviewSize(final int width, final int height,
		        final int screenWidth, final int screenHeight) {
			this.width = width;
			this.height = height;
			this.area = width * height;

			final float screenRatio;
			final float portraitRatioDelta;
			final float landscapeRatioDelta;

			// Example: 1080x1920 screen gives 0.5625; a 1280x720 preview gives 0.5625 as height
			// over width, so ratioDelta is 0.
			screenRatio = (float) screenWidth / (float) screenHeight;

			portraitRatioDelta = Math.abs(screenRatio - (float) height / (float) width);
			landscapeRatioDelta = Math.abs(screenRatio - (float) width / (float) height);

			// The smaller of the two orientations is used, so a size matches whether or not it is
			// rotated.
			this.ratioDelta = Math.min(portraitRatioDelta, landscapeRatioDelta);

			// Negative when smaller than the screen. Example: 1280+720 minus 1080+1920 gives
			// -1000.
			resolutionDelta = (width + height) - (screenWidth + screenHeight);
		}

		@Override
		public String toString() {
			return String
			        .format("PreviewSize [mWidth=%s, mHeight=%s, mRatioDelta=%s, mResolutionDelta=%s]",
			                width, height, ratioDelta, resolutionDelta);
		}
	}

	/**
	 * Sorts {@link PreviewSize} objects for determining which is preferable for
	 * displaying the screen.
	 */
	public static final class PreviewSizeComparator implements
			Comparator<PreviewSize> {
		@Override
		public int compare(final PreviewSize lhs, final PreviewSize rhs) {
			final int ratioComparison;
			ratioComparison = Float.compare(lhs.ratioDelta, rhs.ratioDelta);
			// Equal aspect ratios are ordered by resolutionDelta, so smaller sizes come first,
			// even below the screen size.
			if (ratioComparison == 0) {
				return lhs.resolutionDelta < rhs.resolutionDelta ? -1
						: lhs.resolutionDelta > rhs.resolutionDelta ? 1 : 0;
			} else {
				return ratioComparison;
			}
		}
	}
}
