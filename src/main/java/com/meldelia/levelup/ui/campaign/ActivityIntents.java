package com.meldelia.levelup.ui.campaign;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Utilities for Intents.
 */
public final class ActivityIntents {

    /**
     * Creates an {@link Intent} from a string resource holding either a component name or a Uri.
     */
    public static Intent createIntentFromResource(final Context context, final int resourceId) {
        // Resolves the resource string and applies the colon rule of createIntent to it.
        return createIntent(context, context.getString(resourceId));
    }

    /**
     * Creates a view {@link Intent} if the string contains a colon (a Uri), otherwise an
     * {@link Intent} for the component of that name in the context's package.
     *
     * @param context Context.
     * @param componentOrUri the Uri or the partial component name.
     * @return the constructed {@link Intent}.
     */
    public static Intent createIntent(final Context context, final String componentOrUri) {
        final Intent intent = new Intent();

        // Any colon makes the string a Uri, so component names used here must not contain one. A
        // null string throws NullPointerException here.
        if (componentOrUri.contains(":")) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(componentOrUri));
        } else {
            intent.setComponent(createComponentName(context, componentOrUri));
        }

        return intent;
    }

    /**
     * Creates a {@link ComponentName} for the given partialComponent.
     *
     * @param context Context.
     *
     * @param partialComponent Partial component. When formed with the context's package name, this
     *        string will be a valid {@link ComponentName}.
     * @return the constructed {@link ComponentName}.
     */
    private static ComponentName createComponentName(
            final Context context, final String partialComponent) {
        // The string is used as the class name unchanged, paired with the context's package name.
        return new ComponentName(context, partialComponent);
    }
}
