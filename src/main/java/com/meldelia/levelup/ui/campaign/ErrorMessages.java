package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the title and the message shown to the user for a failed {@link ApiResponse}.
 */
public final class ErrorMessages {

    /**
     * @param context the context to read the strings with.
     * @param response the failed response.
     * @return the title for an error dialog about the response.
     */
    @NonNull
    public static String getErrorTitle(@NonNull final Context context,
            @NonNull final ApiResponse response) {
        if (ErrorCode.ERROR_NETWORK == response.errorCode) {
            return context.getString(R.string.levelup_error_dialog_title_network);
        }

        return context.getString(R.string.levelup_error_dialog_title_default);
    }

    /**
     * @param context the context to read the strings with.
     * @param response the failed response.
     * @return the messages the server sent, or a message for the kind of failure.
     */
    @NonNull
    public static String getErrorMessage(@NonNull final Context context,
            @NonNull final ApiResponse response) {
        if (ErrorCode.ERROR_NETWORK == response.errorCode) {
            return context.getString(R.string.levelup_error_dialog_msg_network);
        }

        final String serverMessage = getErrorMessage(response);

        if (null != serverMessage) {
            return serverMessage;
        }

        return context.getString(R.string.levelup_error_dialog_msg_generic);
    }

    /**
     * @param response the failed response.
     * @return the messages of the errors the server sent, one per line, or null when there are
     *         none.
     */
    @Nullable
    public static String getErrorMessage(@NonNull final ApiResponse response) {
        final List<Error> errors = response.errors;
        final List<String> messages = new ArrayList<>();

        if (null != errors) {
            for (final Error error : errors) {
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    messages.add(error.getMessage());
                }
            }
        }

        if (messages.isEmpty()) {
            return null;
        }

        return TextUtils.join("\n", messages);
    }

    private ErrorMessages() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
