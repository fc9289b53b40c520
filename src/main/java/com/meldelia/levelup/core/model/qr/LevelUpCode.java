package com.meldelia.levelup.core.model.qr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;

import java.util.Locale;

/**
 * The text a payment code carries: the user's payment token data, the colour the code is drawn
 * with and the tip the user chose. The parts are joined by {@link #SEPARATOR}, in the form
 * {@code data|color|tip}; the tip is {@code p<percent>} for a {@link PercentageTip},
 * {@code c<cents>} for a tip in cents, or empty when there is none.
 */
public final class LevelUpCode {

    /**
     * Separates the parts of the code.
     */
    public static final char SEPARATOR = '|';

    /**
     * Marks a percentage tip.
     */
    public static final char TIP_PERCENT = 'p';

    /**
     * Marks a tip in cents.
     */
    public static final char TIP_CENTS = 'c';

    private LevelUpCode() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * Encode the payment token data, the colour and the tip as the text of a payment code.
     *
     * @param data the payment token data.
     * @param color the colour number embedded in the code, at least 0.
     * @param tip the tip, or null for none.
     * @return the text of the code.
     */
    @NonNull
    public static String encodeLevelUpCode(@NonNull final String data, final int color,
            @Nullable final Tip<?> tip) {
        if (color < 0) {
            throw new IllegalArgumentException("color must be >= 0");
        }

        final StringBuilder code = new StringBuilder(data.length() + 16);
        code.append(data).append(SEPARATOR).append(color).append(SEPARATOR);

        if (null != tip) {
            code.append(tip instanceof PercentageTip ? TIP_PERCENT : TIP_CENTS)
                    .append(String.format(Locale.US, "%d", tip.getValue()));
        }

        return code.toString();
    }
}
