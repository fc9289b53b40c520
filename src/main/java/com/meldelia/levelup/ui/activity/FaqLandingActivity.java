/*
 * Builds a support FAQ list from the app's custom attributes and routes a tapped FAQ to email
 * support, a web page or a support ticket. In onStart a loader delivers AppConstants; keys
 * matching the sorting-question pattern are filtered and sorted, then paired with their
 * destination entries into SupportFaq items. An empty list opens a default support ticket and
 * closes this screen; otherwise the items go to a RecyclerView whose adapter calls onFaqClicked.
 * Support tickets are opened for a result, and a submitted ticket also closes this screen. The
 * loader id and request code are drawn from IdGenerator when the class is initialized.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.SupportFaqAdapter;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Landing Activity for the FAQ screen. This Activity will display a list of FAQs built from
 * the custom attributes of the App Constants and open the destination of a clicked FAQ.
 */
public class FaqLandingActivity extends BaseNavigationActivity implements
        SupportFaqAdapter.OnFaqClickListener {
    public static final FaqLandingActivity.Companion Companion = new FaqLandingActivity.Companion((byte)0);

    /**
     * The pattern to use to find custom attribute keys that represent the sorting questions to
     * use for FAQs.
     */
    @NotNull
    private static final Pattern sortingQuestionPattern;

    static {
        // The key must be "sorting_question_" followed by at least one more character, since
        // matches() tests the whole key; "sorting_question_1" and "sorting_question_1_destination"
        // both match, while "sorting_question_" alone does not.
        Pattern pattern = Pattern.compile("sorting_question_" + ".+");
        Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(\"sorting_question_\" + \".+\")");
        sortingQuestionPattern = pattern;
    }
    /** The FAQ recycler view. */
    @NotNull
    private RecyclerView getRecyclerView() {
        // The view lookup is kept in viewCache, so findViewById runs once per activity instance.
        int recyclerViewId = R.id.levelup_faq_recycler_view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(recyclerViewId);
        if (view == null) {
            view = this.findViewById(recyclerViewId);
            this.viewCache.put(recyclerViewId, view);
        }

        RecyclerView recyclerView = (RecyclerView)view;
        // Throws if the layout has no view with this id.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "levelup_faq_recycler_view");
        return recyclerView;
    }

    /** The RecyclerView adapter for the FAQ list. */
    @NotNull
    protected SupportFaqAdapter faqAdapter;
    private HashMap viewCache;
    /**
     * Both are assigned from IdGenerator.nextId in the static initializer at the end of the class.
     */
    private static final int loaderId;
    private static final int supportTicketRequestCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.levelup_activity_faq_landing);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.levelup_title_faq_landing);
            // The elevation is applied only on Lollipop and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intrinsics.checkExpressionValueIsNotNull(actionBar, "it");
                actionBar.setElevation(this.getResources()
                    .getDimension(R.dimen.levelup_support_actionbar_elevation));
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader in onStart reuses an existing loader with this id, so the callback may run
        // again each time the screen starts.
        this.getSupportLoaderManager()
            .initLoader(loaderId, null,
                (LoaderManager.LoaderCallbacks)(new AppConstantsCallback(
                    this) {
                    @Override
                    public final void onConstantsLoaded(@NotNull AppConstants appConstants) {
                        Intrinsics.checkParameterIsNotNull(appConstants, "appConstants");
                        Map customAttributes = appConstants.getCustomAttributes();
                        List faqList;
                        // Null custom attributes produce an empty list, which takes the
                        // default-ticket path below.
                        if (customAttributes != null) {
                            Intrinsics.checkExpressionValueIsNotNull(customAttributes, "it");
                            Map sortingQuestions = FaqLandingActivity.filterSortingQuestions(
                                customAttributes);
                            faqList = FaqLandingActivity.buildFaqList(sortingQuestions);
                        } else {
                            faqList = EmptyList.INSTANCE;
                        }

                        // Without FAQs, the user goes straight to a generic ticket and this screen
                        // finishes, so Back does not return to an empty list.
                        if (faqList.isEmpty()) {
                            FaqLandingActivity.openDefaultSupportTicket(FaqLandingActivity.this);
                            FaqLandingActivity.this.finish();
                        } else {
                            FaqLandingActivity.this.showFaqs(faqList);
                        }

                    }
                }));
    }

    @Override
    public final void onFaqClicked(@NotNull
    SupportFaq it) {
        Intrinsics.checkParameterIsNotNull(it, "faq");

        Intent intent;
        switch (it.getDestinationType()) {
            case EMAIL:
                // EMAIL opens the contact-support screen with the whole FAQ attached under
                // ContactSupportFaqActivity's key.
                intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_contact_support);
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                Intrinsics.checkParameterIsNotNull(it, "supportFaq");
                intent.putExtra(ContactSupportFaqActivity.getSupportFaqExtra(), it);
                this.startActivity(intent);
                return;
            case URL:
                // URL passes the FAQ's destination as the address, along with the prefix and title
                // resources, through WebViewActivity.putUrlExtras.
                intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_webview);
                String destination = it.getDestination();
                String prefix = this.getString(R.string.levelup_faq_url_destination_prefix);
                Intrinsics.checkExpressionValueIsNotNull(prefix, "getString(R.string.level\u2026q_url_destination_prefix)");
                String title = this.getString(R.string.levelup_faq_url_destination_title);
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.level\u2026aq_url_destination_title)");
                WebViewActivity.putUrlExtras(intent, destination, prefix, title);
                this.startActivity(intent);
                return;
            case LEVELUP:
                // LEVELUP opens a ticket that carries this FAQ, for a result.
                this.openSupportTicket(it);
                return;
            default:
                // sneakyThrow throws before it returns; the throw keyword only satisfies Java's
                // flow rules for the switch.
                throw sneakyThrow(new Exception("Unknown Support Destination Type"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isTicketSubmitted;
        // Only a submitted ticket closes this screen, while a cancelled one
        // returns to the list.
        if (requestCode == supportTicketRequestCode && resultCode == RESULT_OK) {
            isTicketSubmitted = true;
        } else {
            isTicketSubmitted = false;
        }

        if (isTicketSubmitted) {
            this.finish();
        }

    }

    /**
     * Find the set of Support FAQ-related questions, sorted by length (shortest first) and then
     * lexicographically.
     *
     * @param customAttributes all custom attributes.
     * @return a filtered Map with keys of FAQ questions and values of FAQ name or other
     *         corresponding destination text.
     */
    @NotNull
    protected static SortedMap<String, String> filterSortingQuestions(
        @NotNull Map<String, String> customAttributes) {
        Intrinsics.checkParameterIsNotNull(customAttributes, "customAttributes");
        // A LinkedHashMap holds the matching entries in the input's iteration order until they are
        // re-sorted below.
        LinkedHashMap matchedKeys = new LinkedHashMap();
        Iterator iterator = customAttributes.entrySet().iterator();

        Entry element;
        String key;
        while (iterator.hasNext()) {
            element = (Entry)iterator.next();
            key = (String)element.getKey();
            Intrinsics.checkParameterIsNotNull(key, "key");
            if (sortingQuestionPattern.matcher((CharSequence)key).matches()) {
                matchedKeys.put(element.getKey(), element.getValue());
            }
        }

        // Compares keys by length only.
        final Comparator lengthComparator = new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                return ComparisonsKt.compareValues((Comparable)Integer.valueOf(((String)o1).length()), (Comparable)Integer.valueOf(((String)o2).length()));
            }
        };
        // Ties on length fall back to plain string order, so two different keys never compare as
        // equal and the TreeMap drops none.
        Comparator comparator = new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                int compare = lengthComparator.compare(o1, o2);
                if (compare != 0) {
                    return compare;
                }
                return ComparisonsKt.compareValues((Comparable)(String)o1, (Comparable)(String)o2);

            }
        };

        Intrinsics.checkParameterIsNotNull(matchedKeys, "$receiver");
        Intrinsics.checkParameterIsNotNull(comparator, "comparator");
        // Example: "sorting_question_10", "sorting_question_2" and
        // "sorting_question_2_destination" have lengths 19, 18 and 30, so they end up ordered as
        // _2, _10, then _2_destination, which keeps numbered keys in numeric order when there are
        // no leading zeros.
        TreeMap sortedMap = new TreeMap(comparator);
        sortedMap.putAll(matchedKeys);
        return sortedMap;
    }

    /**
     * Build a list of {@link SupportFaq}s from a Map of faq name to faq destination. FAQs without a
     * corresponding destination value in the map point to the LEVELUP destination type.
     *
     * @param sortingQuestions a Map of {@code [FAQ key, FAQ destination]} pairs.
     * @return a list of {@link SupportFaq}s from a Map of faq names to faq destinations.
     */
    @NotNull
    protected static List<SupportFaq> buildFaqList(
        @NotNull Map<String, String> sortingQuestions) {
        // Iterates in the map's own order, which is the sorted order when the map comes from
        // filterSortingQuestions.
        Intrinsics.checkParameterIsNotNull(sortingQuestions, "sortingQuestions");
        List list = new ArrayList();
        Iterator iterator = sortingQuestions.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry element = (Entry)iterator.next();
            String key = (String)element.getKey();
            String destination = (String)element.getValue();
            // Any key containing "_destination", case-sensitive, is only used as a lookup below
            // and never becomes an FAQ of its own.
            if (kotlin.text.StringsKt.contains((CharSequence)key, (CharSequence)"_destination", false)) {
                continue;
            }

            String destinationType = (String)sortingQuestions.get(key + "_destination");
            if (destinationType == null) {
                destinationType = SupportFaq.DestinationType.LEVELUP.name();
            }

            list.add(new SupportFaq(destination, destinationType));
        }

        return list;
    }

    /**
     * Show the given {@link SupportFaq}s in the recycler view.
     */
    protected final void showFaqs(@NotNull
    List<SupportFaq> faqList) {
        Intrinsics.checkParameterIsNotNull(faqList, "faqList");
        // A new adapter is made on every call, with this activity as the click listener.
        this.faqAdapter = new SupportFaqAdapter(faqList, this);
        RecyclerView recyclerView = this.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this.getRecyclerView().getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = AppCompatResources.getDrawable(this.getBaseContext(), R.drawable.levelup_faq_list_divider);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }

        // The divider is added only when the list has none yet, so repeated loads do not stack
        // dividers.
        if (this.getRecyclerView().getItemDecorationCount() == 0) {
            this.getRecyclerView().addItemDecoration(divider);
        }

        RecyclerView adapterRecyclerView = this.getRecyclerView();
        SupportFaqAdapter adapter = this.faqAdapter;
        // The adapter was just assigned, so this throw is not reached in the shown flow.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        adapterRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens a ticket with no FAQ attached.
     */
    public static void openDefaultSupportTicket(FaqLandingActivity faqLandingActivity) {
        faqLandingActivity.openSupportTicket(null);
    }

    private void openSupportTicket(SupportFaq supportFaq) {
        Intent intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_levelup_support_ticket);
        // With a null FAQ the intent carries no ticket extras.
        if (supportFaq != null) {
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            LevelUpSupportActivity.Companion.putSupportTicketExtras(intent, supportFaq);
        }

        // The result comes back to onActivityResult under this request code.
        this.startActivityForResult(intent, supportTicketRequestCode);
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any Throwable, checked or not, is
        // thrown unchanged.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte $constructor_marker) {
            this();
        }
    }

    static {
        // Runs once at class initialization, after the pattern initializer, so both values stay
        // fixed for every instance in the process.
        loaderId = IdGenerator.nextId();
        supportTicketRequestCode = IdGenerator.nextId();
    }
}
