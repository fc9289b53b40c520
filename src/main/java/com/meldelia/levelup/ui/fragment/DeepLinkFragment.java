package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.NavigationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The DeepLinkFragment is responsible for receiving and parsing deep link
 * <code>Intent</code>s. When handling an incoming link the DeepLinkFragment
 * requires that the current LevelUp user be logged in. If no user is logged in,
 * the user is forwarded to the main activity of the application.
 */
public final class DeepLinkFragment extends AbstractContentFragment {
    /**
     * The deep link router object. This is instantiated in
     * {@link #onCreate(android.os.Bundle)} after the fragment is attached.
     *
     */
    private DeepLinkFragment.DeepLinkRouter router;

    /**
     * The loader ID.
     */
    private static final int LOADER_ID = IdGenerator.nextId();
    
    /**
     * Utility method to determine whether or not the given {@link Uri} is
     * a supported deep link.
     *
     * @param context The base context (e.g. the parent Activity context).
     * @param uri The {@link Uri} to check.
     * @return <code>true</code> if the given Uri matches a supported deep link
     * HOST, <code>false</code> otherwise.
     */
    public static boolean isSupportedDeepLink(final Context context, final Uri uri) {
        // Lowercased, so a link host differing from the resource strings only by case still
        // matches; a relative URI yields its first path segment instead, and a URI with neither
        // yields null, which matches nothing.
        final String host = DeepLinkRouter.extractHost(uri);

        // This list must stay in step with the hosts registered in onCreate, or a link can be
        // reported as supported that dispatch cannot route, or the reverse.
        return context.getString(R.string.levelup_app_url_host_campaign_lowercase).equals(host)
            || context.getString(R.string.levelup_app_url_host_gift_card_order).equals(host)
            || context.getString(R.string.levelup_app_url_host_pay).equals(host)
            || context.getString(R.string.levelup_app_url_host_refer_a_friend).equals(host);
    }
    
    /**
     * Accepts&mdash;and performs the requested actions on&mdash;incoming deep
     * link {@link android.content.Intent}s.
     */
    static final class DeepLinkRouter {
        /**
         * Internal map of registered handlers. The key should be the fully
         * qualified domain name accepted by the handler, all in lowercase.
         */
        private final HashMap<String, UriHandler> handlers;
        
        /**
         * Backing Context for resource lookups.
         */
        private final Context context;

        /**
         * @param context the context used for resource lookups.
         */
        /* package */DeepLinkRouter(final Context context) {
            handlers = new HashMap<>();
            this.context = context;
        }

        /**
         * @param host the string resource ID of the URL host key.
         * @param handler the {@link UriHandler} to invoke when the given host is
         * encountered.
         */
        public void register(final int host, final UriHandler handler) {
            final String lowercaseHost = context.getString(host).toLowerCase(Locale.US);
            // Registering the same host twice is a programming error, so it fails at once rather
            // than silently replacing the first handler.
            if (handlers.containsKey(lowercaseHost)) {
                throw new IllegalArgumentException("Handler already registered for " + "this host.");
            }
            this.handlers.put(lowercaseHost, handler);
        }

        /**
         * Dispatch an incoming {@link android.content.Intent} to the associated
         * UriHandler.
         *
         * @param intent the {@link android.content.Intent} to dispatch
         * @return <code>true</code> if the URI was successfully handled,
         * otherwise <code>false</code>.
         */
        @SuppressWarnings({ "null", "ConstantConditions", "CheckResult"})
        public boolean dispatch(final Intent intent) {
            boolean success = false;
            final String host;

            // No data URI means there is no host to route on, so dispatch reports false without
            // calling any handler.
            final Uri intentUri = intent.getData();
            if (intentUri != null) {
                host = extractHost(intentUri);
            } else {
                host = null;
            }

            if (host != null) {
                // An unregistered host is not an error; it leaves success false.
                final UriHandler handler = handlers.get(host);
                if (handler != null) {
                    // getData was already checked non-null above, so the Uri.EMPTY branch is only
                    // a guard.
                    final Uri uri = intent.getData() == null ? Uri.EMPTY : intent.getData();
                    try {
                        handler.handle(uri, intent);
                        success = true;
                    } catch (final HandlerException e) {
                        success = false;
                    }
                }
            }

            return success;
        }

        /**
         * Utility method to extract the host from a URI guaranteed to be
         * lowercase. This allows handlers to be case insensitive to host
         * designation.
         *
         * @param uri the {@link android.net.Uri} to parse.
         * @return the host of the given {@link android.net.Uri} in lowercase,
         * if there is one, otherwise <code>null</code>.
         */
        /* package */ static String extractHost(final Uri uri) {
            String host = null;
            // A relative URI such as "campaign/abc" has no host, so its first path segment takes
            // the host's place; an empty path gives null.
            if (uri.isRelative()) {
                final List<String> pathSegments = uri.getPathSegments();
                if (!pathSegments.isEmpty()) {
                    host = pathSegments.get(0);
                }
            } else {
                host = uri.getHost();
            }

            if (host != null) {
                host = host.toLowerCase(Locale.US);
            }
            return host;
        }
    }

    /**
     * Base handler class that services a deep link URI.
     */
    /* package */interface UriHandler {
        /**
         * Handle a URI from the deep linking service. If the link cannot be
         * handled (for example, because a requisite query parameter was not
         * found), a {@link HandlerException} may be thrown.
         *
         * @param uri the {@link Uri} to handle.
         * @param intent the original {@link android.content.Intent}.
         * @throws HandlerException if the link cannot be handled.
         */
        void handle(final Uri uri, final Intent intent)
            throws HandlerException;
    }

    /* package */static final class HandlerException extends Exception {
        /**
         * Universal version identifier for Serializable objects.
         */
        private static final long serialVersionUID = 7021281550520818920L;

        /**
         * @param message the exception message.
         */
        public HandlerException(final String message) {
            super(message);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The router needs a context for string lookups, so it is built here rather than at field
        // initialisation, before the fragment is attached.
        router = new DeepLinkRouter(requireContext());
        router.register(R.string.levelup_app_url_host_campaign_lowercase, new UriHandler() {
            @Override
            public void handle(final Uri uri, final Intent intent) {
                final Activity activity = requireActivity();
                // The whole data string, not just the host, is stored as the scan; an empty one
                // means there is nothing to claim, so neither the insert nor the navigation
                // happens.
                final String campaignData = intent.getDataString();
                if (!TextUtils.isEmpty(campaignData)) {
                    // The insert comes before navigation so the claim screen can find the stored
                    // scan when it opens.
                    activity.getContentResolver().insert(ScanColumns.getContentUri(activity),
                            ScanColumns.toContentValues(campaignData));
                    NavigationUtils.navigate(activity,
                            ActivityIntents.createIntentFromResource(activity, R.string.levelup_activity_claim));
                }
            }
        });
        router.register(R.string.levelup_app_url_host_gift_card_order, new GiftCardOrderHandler());
        router.register(R.string.levelup_app_url_host_pay, new UriHandler() {
            @Override
            public void handle(final Uri uri, final Intent intent) {
                NavigationUtils.navigate(requireActivity(),
                        ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_code_screen));
            }
        });
        router.register(R.string.levelup_app_url_host_refer_a_friend, new UriHandler() {
            @Override
            public void handle(final Uri uri, final Intent intent) {
                NavigationUtils.navigate(requireActivity(),
                        ActivityIntents.createIntentFromResource(requireContext(),
                                R.string.levelup_activity_refer_a_friend));
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_deep_link, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden while the loader checks for a logged-in user; the activity
        // finishes once it has an answer, so the content is never shown.
        setContentShown(false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is started here rather than in onCreate because its callbacks use the hosting
        // activity and the router, which onCreate sets up.
        getLoaderManager().initLoader(LOADER_ID, null, new DeepLinkLoaderCallbacks());
    }

    
    /**
     * Loads the row count from the provider; dispatches the deep link if it is
     * non-zero, otherwise sends the user to the main activity.
     */
    final class DeepLinkLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            final Context context = requireContext();
            final Uri accessToken = AccessTokenProvider.getContentUri(context);
            // Only the row count of the access token table is requested; a non-zero count is taken
            // to mean a user is logged in.
            return new CursorLoader(context, accessToken,
                    new String[] { BaseColumns._COUNT }, null, null, null);
        }

        @Override
        public void onLoaderReset(final Loader loader) { }

        @Override
        public void onLoadFinished(final Loader loader, @SuppressWarnings("rawtypes") final Object data) {
            final Cursor cursor = (Cursor) data;

            /*
             * Skip if the Activity hosting the Fragment is finishing.
             */
            if (!requireActivity().isFinishing()) {
                // A count query returns a single row, so the value is read from the first row.
                cursor.moveToFirst();

                final int registeredUserCount = cursor.getInt(cursor
                        .getColumnIndexOrThrow(BaseColumns._COUNT));

                final Activity activity = requireActivity();
                // With a user present, the link is dispatched and the activity closes whether or
                // not a handler accepted it.
                if (0 != registeredUserCount) {
                    final Intent intent = activity.getIntent();
                    /* Dispatch the deep link. */
                    LevelUpIntents.dropUnreadableExtras(intent);
                    router.dispatch(intent);
                    /* Close this activity. */
                    activity.finish();
                } else {
                    final Context context = requireContext();
                    /* Notify the user that they must login before deep linking. */
                    Toast.makeText(context,
                                   getString(R.string.levelup_app_link_login_required),
                                   Toast.LENGTH_LONG).show();

                    /* Go to the main activity. */
                    NavigationUtils.navigate(activity,
                            ActivityIntents.createIntentFromResource(context, R.string.levelup_activity_main));
                    // Finishing after navigating keeps this screen out of the back stack, so Back
                    // does not return to the empty deep link screen.
                    activity.finish();
                }
            }
        }
    }

    /**
     * {@link DeepLinkFragment.UriHandler} implementation managing navigation
     * for the Gift Card order view.
     */
    /* package */final class GiftCardOrderHandler implements UriHandler {
        @Override
        public void handle(final Uri uri, final Intent intent)
            throws HandlerException {

            final long merchantId;
            try {
                final String id = uri.getQueryParameter("merchant_id");
                // A missing merchant_id passes null to Long.valueOf, which also throws
                // NumberFormatException, so a missing value and a malformed one lead to the same
                // HandlerException.
                merchantId = Long.valueOf(id);
            } catch (final NumberFormatException e) {
                final HandlerException e2 = new HandlerException(FormatUtils.format("%s parameter malformed",  //$NON-NLS-1$
                        "merchant_id"));
                // The parse failure is kept as the cause so its detail is not lost.
                e2.initCause(e);
                throw e2;
            }

            final String merchantName = uri.getQueryParameter("merchant_name");
            // merchant_name is required even though it is not passed on; without it the link is
            // rejected before any navigation happens.
            if (merchantName == null) {
                throw new HandlerException(FormatUtils.format("missing %s parameter",  //$NON-NLS-1$
                        "merchant_name"));
            }

            final Intent intent2 = ActivityIntents.createIntentFromResource(requireContext(),
                    R.string.levelup_activity_gift_card_order);

            NavigationUtils.navigate(requireActivity(), intent2);
        }
    }
}
