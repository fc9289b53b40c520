package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.util.FormatUtils;

/**
 * This exception takes a {@link String}-format-compatible message, such as those used in
 * {@link String#format(String, Object...)}, and a set of arguments, and formats the final message
 * when the exception is created.
 * <p />
 * The internal formatting mechanism is provided by {@link FormatUtils}.
 */
public final class FormattedException extends Exception {
    private static final long serialVersionUID = -526439671948658962L;

    /**
     * Useful in situations where we want to throw an exception and then quickly format the final
     * out message.
     *
     * @param detailMessage The message that needs to be eventually formatted.
     * @param formatArguments Arguments for the message.
     */
    public FormattedException(final String detailMessage, final Object... formatArguments) {
        // The message is formatted once, here, so getMessage() returns the final text. For
        // example, "Unknown navigation mode %d" with 7 gives "Unknown navigation mode 7".
        super(FormatUtils.format(detailMessage, formatArguments));
    }
}
