/*
 * Maps content URIs to provider tables and describes each match. A static table gives every
 * ProviderTable constant two integer codes: ordinal times two for a single row and that plus one
 * for the whole table. Each instance builds an Android UriMatcher under the authority of
 * LevelUpProvider's base URI, registering each table's path for the directory code and path plus
 * "/#" for the item code. resolve runs that matcher and looks the code up in the same table. It
 * then returns an AppUriMatch holding the table's root content URI, its path as table name, the
 * MIME type for item or directory, and the item flag.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import java.util.Locale;

/* package */final class ProviderUriMatcher {
    // Even codes match single items, odd codes match whole directories.
    private static final SparseArray<ProviderTable> URI_TYPES;

    static {
        // Both codes of a table map to the same constant, and since ordinals are distinct the
        // pairs never overlap. For example, CAMPAIGN is the fourth constant (ordinal 3), so it
        // owns codes 6 and 7.
        SparseArray<ProviderTable> types = new SparseArray<ProviderTable>();
        for (ProviderTable type : ProviderTable.values()) {
            // Odd code for the directory form, such as ".../campaigns" giving 7.
            types.put((type.ordinal() * 2) + 1, type);
            // Even code for the single-item form, such as ".../campaigns/42" giving 6.
            types.put(type.ordinal() * 2, type);
        }
        URI_TYPES = types;
    }
    
    private final Context context;
    private final UriMatcherHolder uriMatcherHolder;

    /**
     * URI_TYPES holds each table under two keys, so the loop visits each table twice and registers
     * the same two patterns with the same codes both times. The codes used here must match the
     * static block, or resolve will report the wrong table or item flag.
     */
    private static UriMatcher buildUriMatcher(final Context context) {
        // NO_MATCH makes match return -1 for URIs that fit no pattern, and -1 is never a key in
        // URI_TYPES.
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only URIs under this authority can match, so URIs from other providers fall through to
        // the exception in resolve.
        final String authority = LevelUpProvider.getBaseUri(context).getAuthority();
        for (int i = 0; i < URI_TYPES.size(); i++) {
            ProviderTable tableData = URI_TYPES.valueAt(i);
            uriMatcher.addURI(authority, tableData.path, (tableData.ordinal() * 2) + 1);
            // In UriMatcher the "#" wildcard accepts only a numeric segment, so
            // ".../campaigns/abc" is not treated as an item URI.
            uriMatcher.addURI(authority, tableData.path + "/#", tableData.ordinal() * 2);
        }
        return uriMatcher;
    }

    /**
     * The context is kept because resolve needs it to build each table's content URI, and the
     * matcher is built once per instance rather than per call.
     */
    public ProviderUriMatcher(final Context context) {
        this.context = context;
        this.uriMatcherHolder = new UriMatcherHolder(buildUriMatcher(this.context));
    }


    /**
     * Determines which provider table the given URI maps to.
     * 
     * @throws IllegalArgumentException if the URI isn't defined in the matcher.
     * @param uri the URI to match.
     * @return the appropriate {@link AppUriMatch}
     */
    public final AppUriMatch resolve(final Uri uri) {
        // Any URI that was not registered yields NO_MATCH (-1) here.
        final int uriCode = uriMatcherHolder.uriMatcher.match(uri);
        // SparseArray.get returns null for a missing key, which covers the NO_MATCH case.
        final ProviderTable matchedTable = URI_TYPES.get(uriCode);

        if (null == matchedTable) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "URI(%s) isn't recognized by the URI matcher.", uri));
        }

        // This is always the table's root URI, even for item URIs, so the row id in the requested
        // URI is not part of rootUri.
        final Uri rootUri = matchedTable.getContentUri(this.context);
        // An even code means the item pattern matched. For ".../campaigns/42" the code is 6 and 3
        // * 2 == 6, so isItem is true; for ".../campaigns" the code is 7 and isItem is false.
        final boolean isItem = (matchedTable.ordinal() * 2) == uriCode;
        final String tableName = matchedTable.path;
        // The item MIME type goes with single-row URIs and the directory type with table URIs, as
        // content providers return from getType.
        final String type =
                isItem ? matchedTable.mimeTypeItem : matchedTable.mimeTypeDir;

        return new AppUriMatch(rootUri, tableName, type, isItem);
    }

    /* package */enum ProviderTable {
        /**
         * Declaration order fixes each constant's ordinal and therefore its matcher codes. Adding
         * or reordering constants shifts the codes of later ones, but both the static table and
         * the matcher derive codes the same way when the class loads.
         */
        ACCESS_TOKEN("vnd.android.cursor.dir/vnd.levelup.oauth",
                "vnd.android.cursor.item/vnd.levelup.oauth", "oauths") {
            @Override
            public final Uri getContentUri(final Context context) {
                // Each constant supplies its table's root URI by delegating to the matching
                // provider or column class, which builds and caches it under LevelUpProvider's
                // base URI.
                return AccessTokenProvider.getContentUri(context);
            }
        },
        APP("vnd.android.cursor.dir/vnd.levelup.app", "vnd.android.cursor.item/vnd.levelup.app",
                "apps") {
            @Override
            public final Uri getContentUri(final Context context) {
                return AppColumns.getContentUri(context);
            }
        },
        APP_CONSTANTS_STATE(
                "vnd.android.cursor.dir/vnd.levelup.app_constants",
                "vnd.android.cursor.item/vnd.levelup.app_constants", "app_constants") {
            @Override
            public final Uri getContentUri(final Context context) {
                return AppConstantsColumns.getContentUri(context);
            }
        },
        /**
         * The path "campaigns" must equal the segment CampaignProvider appends to the base URI, so
         * that the URI returned by resolve is one this matcher also recognizes.
         */
        CAMPAIGN("vnd.android.cursor.dir/vnd.levelup.campaign",
                "vnd.android.cursor.item/vnd.levelup.campaign", "campaigns") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CampaignProvider.getContentUri(context);
            }
        },
        /**
         * The path is the same as the segment CampaignDetailsProvider appends, and the same string
         * serves as the table name in AppUriMatch.
         */
        CAMPAIGN_DETAILS("vnd.android.cursor.dir/vnd.levelup.campaign_details",
                "vnd.android.cursor.item/vnd.levelup.campaign_details", "campaign_details") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CampaignDetailsProvider.getContentUri(context);
            }
        },
        /**
         * The path "campaigns_v15" is the same as the segment CampaignV15Provider appends.
         */
        CAMPAIGN_V15("vnd.android.cursor.dir/vnd.levelup.campaignv15",
                "vnd.android.cursor.item/vnd.levelup.campaignv15", "campaigns_v15") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CampaignV15Provider.getContentUri(context);
            }
        },
        CATEGORY("vnd.android.cursor.dir/vnd.levelup.category",
                "vnd.android.cursor.item/vnd.levelup.category", "categories") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CategoryProvider.getContentUri(context);
            }
        },
        CAUSE_AFFILIATION("vnd.android.cursor.dir/vnd.levelup.cause_affiliation",
                "vnd.android.cursor.item/vnd.levelup.cause_affiliation", "cause_affiliations") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CauseAffiliationProvider.getContentUri(context);
            }
        },
        /**
         * ClaimProvider appends "claims", the same as this path, so the directory URI it caches
         * resolves to code 2 * ordinal + 1.
         */
        CLAIM("vnd.android.cursor.dir/vnd.levelup.claim",
                "vnd.android.cursor.item/vnd.levelup.claim", "claims") {
            @Override
            public final Uri getContentUri(final Context context) {
                return ClaimProvider.getContentUri(context);
            }
        },
        CREDIT_CARD("vnd.android.cursor.dir/vnd.levelup.credit_card",
                "vnd.android.cursor.item/vnd.levelup.credit_card", "credit_cards") {
            @Override
            public final Uri getContentUri(final Context context) {
                return CreditCardProvider.getContentUri(context);
            }
        },
        LAST_UPDATED("vnd.android.cursor.dir/vnd.levelup.last_update",
                "vnd.android.cursor.item/vnd.levelup.last_update", "last_updates") {
            @Override
            public final Uri getContentUri(final Context context) {
                return LastUpdatesContract.getContentUri(context);
            }
        },
        LOCATION("vnd.android.cursor.dir/vnd.levelup.location",
                "vnd.android.cursor.item/vnd.levelup.location", "locations") {
            @Override
            public final Uri getContentUri(final Context context) {
                return LocationContract.getContentUri(context);
            }
        },
        LOYALTY("vnd.android.cursor.dir/vnd.levelup.loyalty",
                "vnd.android.cursor.item/vnd.levelup.loyalty", "loyalties") {
            @Override
            public final Uri getContentUri(final Context context) {
                return LoyaltyContract.getContentUri(context);
            }
        },
        MENU("vnd.android.cursor.dir/vnd.levelup.menu", "vnd.android.cursor.item/vnd.levelup.menu",
                "menus") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuContract.getContentUri(context);
            }
        },
        MENU_CATEGORY("vnd.android.cursor.dir/vnd.levelup.menu_category",
                "vnd.android.cursor.item/vnd.levelup.menu_category", "menu_categories") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuCategoryContract.getContentUri(context);
            }
        },
        MENU_CATEGORY_GROUP("vnd.android.cursor.dir/vnd.levelup.menu_category_group",
                "vnd.android.cursor.item/vnd.levelup.menu_category_group", "menu_category_groups") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuCategoryGroupContract.getContentUri(context);
            }
        },
        MENU_ITEM("vnd.android.cursor.dir/vnd.levelup.menu_item",
                "vnd.android.cursor.item/vnd.levelup.menu_item", "menu_items") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuItemProvider.getContentUri(context);
            }
        },
        MENU_OPTION("vnd.android.cursor.dir/vnd.levelup.menu_option",
                "vnd.android.cursor.item/vnd.levelup.menu_option", "menu_options") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuOptionProvider.getContentUri(context);
            }
        },
        MENU_OPTION_GROUP("vnd.android.cursor.dir/vnd.levelup.menu_option_group",
                "vnd.android.cursor.item/vnd.levelup.menu_option_group", "menu_option_groups") {
            @Override
            public final Uri getContentUri(final Context context) {
                return MenuOptionGroupProvider.getContentUri(context);
            }
        },
        ORDER("vnd.android.cursor.dir/vnd.levelup.order",
                "vnd.android.cursor.item/vnd.levelup.order", "orders") {
            @Override
            public final Uri getContentUri(final Context context) {
                return OrderProvider.getContentUri(context);
            }
        },
        /**
         * The third argument is the URI path segment and also the table name that resolve reports
         * for this table.
         */
        ORDER_AHEAD_CART_ITEM("vnd.android.cursor.dir/vnd.levelup.order_ahead_cart_item",
                "vnd.android.cursor.item/vnd.levelup.order_ahead_cart_item",
                "order_ahead_cart_items") {
            @Override
            public final Uri getContentUri(final Context context) {
                return OrderAheadCartItemProvider.getContentUri(context);
            }
        },
        ORDER_AHEAD_CONFIGURATION("vnd.android.cursor.dir/vnd.levelup.order_ahead_configuration",
                "vnd.android.cursor.item/vnd.levelup.order_ahead_configuration",
                "order_ahead_configurations") {
            @Override
            public final Uri getContentUri(final Context context) {
                return OrderAheadConfigurationProvider.getContentUri(context);
            }
        },
        PAYMENT_METHOD("vnd.android.cursor.dir/vnd.levelup.payment_method",
                "vnd.android.cursor.item/vnd.levelup.payment_method", "payment_methods") {
            @Override
            public final Uri getContentUri(final Context context) {
                return PaymentMethodProvider.getContentUri(context);
            }
        },
        PAYMENT_TOKEN("vnd.android.cursor.dir/vnd.levelup.payment_token",
                "vnd.android.cursor.item/vnd.levelup.payment_token", "payment_tokens") {
            @Override
            public final Uri getContentUri(final Context context) {
                return PaymentTokenProvider.getContentUri(context);
            }
        },
        PREFERENCE("vnd.android.cursor.dir/vnd.levelup.preference",
                "vnd.android.cursor.item/vnd.levelup.preference", "preferences") {
            @Override
            public final Uri getContentUri(final Context context) {
                return PreferenceProvider.getContentUri(context);
            }
        },
        RECENTLY_COMPLETED_ORDER("vnd.android.cursor.dir/vnd.levelup.recently_completed_order",
                "vnd.android.cursor.item/vnd.levelup.recently_completed_order",
                "recently_completed_orders") {
            @Override
            public final Uri getContentUri(final Context context) {
                return RecentlyCompletedOrderColumns.getContentUri(context);
            }
        },
        REWARD("vnd.android.cursor.dir/vnd.levelup.reward",
                "vnd.android.cursor.item/vnd.levelup.reward", "rewards") {
            @Override
            public final Uri getContentUri(final Context context) {
                return RewardColumns.getContentUri(context);
            }
        },
        SCAN("vnd.android.cursor.dir/vnd.levelup.scan",
                "vnd.android.cursor.item/vnd.levelup.scan", "scans") {
            @Override
            public final Uri getContentUri(final Context context) {
                return ScanColumns.getContentUri(context);
            }
        },
        USER("vnd.android.cursor.dir/vnd.levelup.user",
                "vnd.android.cursor.item/vnd.levelup.user", "users") {
            @Override
            public final Uri getContentUri(final Context context) {
                return UserColumns.getContentUri(context);
            }
        },
        USER_ADDRESS("vnd.android.cursor.dir/vnd.levelup.user_address",
                "vnd.android.cursor.item/vnd.levelup.user_address", "user_addresses") {
            @Override
            public final Uri getContentUri(final Context context) {
                return UserAddressColumns.getContentUri(context);
            }
        },
        USER_STATE("vnd.android.cursor.dir/vnd.levelup.user_state",
                "vnd.android.cursor.item/vnd.levelup.user_state", "user_states") {
            @Override
            public final Uri getContentUri(final Context context) {
                return UserStateColumns.getContentUri(context);
            }
        },
        /**
         * This constant's path is singular while its directory MIME type uses the plural form, so
         * the path string and not the MIME type decides which URIs match.
         */
        WEB_LINK_STATE("vnd.android.cursor.dir/vnd.levelup.web_links",
                "vnd.android.cursor.item/vnd.levelup.web_link", "web_link") {
            @Override
            public final Uri getContentUri(final Context context) {
                return WebLinkColumns.getContentUri(context);
            }
        };

        /**
         * Returned by resolve when the URI has no trailing id segment.
         */
        final String mimeTypeDir;
        /**
         * Returned by resolve when the URI ends in a numeric id.
         */
        final String mimeTypeItem;
        /**
         * Used both as the UriMatcher path pattern and as the table name in AppUriMatch, so it
         * must be a valid URI segment and the provider's table name.
         */
        final String path;

        /**
         * Arguments come in the order directory type, item type, path, which each constant above
         * follows.
         */
        ProviderTable(String mimeTypeDir, String mimeTypeItem, String path) {
            this.mimeTypeDir = mimeTypeDir;
            this.mimeTypeItem = mimeTypeItem;
            this.path = path;
        }

        /**
         * Each constant must override this with its own class body; resolve calls it to build the
         * root URI it returns.
         */
        public abstract Uri getContentUri(Context context);
    }
}
