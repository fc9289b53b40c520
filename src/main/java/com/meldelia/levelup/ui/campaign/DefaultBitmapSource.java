/*
 * Turns a key string into a QR code bitmap. ZXing encodes the key into a module matrix at medium
 * error correction, and each module becomes one black or white pixel. The bitmap is then wrapped
 * in nine-patch slices sized by the finder pattern. A null, empty or unencodable key yields null.
 */
package com.meldelia.levelup.ui.campaign;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meldelia.levelup.core.ui.view.BitmapSource;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the QR code of a key, one pixel per module, with no quiet zone. The corner slices are
 * the QR finder patterns.
 */
public final class DefaultBitmapSource implements BitmapSource {

    /**
     * The size of a QR finder pattern, in modules.
     */
    private static final int FINDER_PATTERN_SIZE = 7;

    @Nullable
    @Override
    public NinePatchSlices load(@Nullable final String key) {
        if (null == key || key.isEmpty()) {
            return null;
        }

        final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // A zero margin drops the quiet zone, so the bitmap edges are the code's own modules.
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);

        final BitMatrix matrix;
        try {
            // Asking for 0 by 0 lets ZXing use its smallest size, one pixel per module, so a
            // version-1 code comes out 21 by 21.
            matrix = new QRCodeWriter().encode(key, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0,
                    hints);
        } catch (final WriterException e) {
            return null;
        }

        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 21, module (3, 2) lands at 2 * 21 + 3 = 45, which is
                // the layout setPixels reads with stride width.
                pixels[(y * width) + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return new NinePatchSlices(bitmap, FINDER_PATTERN_SIZE, 0);
    }
}
