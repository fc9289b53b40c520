package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.FormatUtils;

/**
 * Exception thrown when the underlying layout does not contain a certain resource.
 */
public final class MissingLayoutResourceException extends IllegalStateException {
    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = 6989563607923177932L;

    /**
     * Constructor.
     *
     * @param context context needed to resolve the resource name
     * @param resId the resource that is missing from the layout
     */
    public MissingLayoutResourceException(@NonNull final Context context, final int resId) {
        super(buildMessage(context, resId));
    }

    /**
     * @param context context needed to resolve the resource name
     * @param resId the resource that is missing from the layout
     * @return build a formatted message indicating what resource was missing.
     */
    @NonNull
    private static String buildMessage(@NonNull final Context context, final int resId) {
        String message;
        try {
            // getResourceName throws NotFoundException for an unknown id, and the catch below
            // handles it.
            message =
                    FormatUtils.format("%s is missing in this layout.", context.getResources().getResourceName(
                            resId));
        } catch (final Resources.NotFoundException e) {
            // The message still has the exception text, which typically includes the id, so it can
            // be traced.
            message = FormatUtils.format("Resource missing: %s", e.getMessage());
        }
        return message;
    }

    @Override
    @NonNull
    public final String getMessage() {
        // This override only narrows the annotation to NonNull; the message is always built in the
        // constructor.
        return super.getMessage();
    }
}
