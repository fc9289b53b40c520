package com.meldelia.levelup.app.scan.ui.decode;

import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.zxing.ReaderException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Decodes QR codes.
 */
public final class QrDecoder {

	/**
	 * The decoder we'll leverage.
	 */
	private final MultiFormatReader reader;

	/**
	 * Construct a new decoder.
	 */
	public QrDecoder() {
		// Limiting formats to QR_CODE keeps the reader from trying other barcode types.
		final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				EnumSet.of(BarcodeFormat.QR_CODE));
		final MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		this.reader = reader;
	}

	/**
	 * Decode the given image data as QR code.
	 *
	 * @param data
	 *            image data containing QR code data to decode
	 * @param width
	 *            the width of the image, in pixels
	 * @param height
	 *            the height of the image, in pixels
	 * @return the data contained in the QR code, or {@code null} if not found
	 */
	@Nullable
	public Result decode(@NonNull final byte[] data, final int width,
			final int height) {

		StrictMode.noteSlowCall("Decode QR code");

		final PlanarYUVLuminanceSource source;
		final BinaryBitmap image;
		Result code = null;

		// The full frame is the crop area, so data must hold at least width times height luminance
		// bytes.
		source = new PlanarYUVLuminanceSource(
				data, width, height, 0, 0, width, height, false);
		image = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));

		try {
			// Sets up the default readers if none are set yet.
			code = reader.decodeWithState(image);
		} catch (final ReaderException ignored) {
			// Decoding failed, so null is returned.
		} finally {
			// Resets the reader after every attempt, success or failure, so no state carries over
			// to the next frame.
			reader.reset();
		}

		return code;
	}
}
