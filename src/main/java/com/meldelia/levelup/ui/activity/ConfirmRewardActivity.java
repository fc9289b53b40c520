/*
 * Collects a reward, an optional header image URL, an optional title, a button text and a header
 * text from the launching intent, and shows them through a ConfirmRewardFragment. Callers fill the
 * intent with Companion.putRewardExtras, which writes each value under a key built in the static
 * initializer and exposed by the static getters; onCreate reads the same keys back. onCreate sets
 * the action bar title, loads the header image when a URL is present, then hands the reward,
 * button text and header text to the fragment and swaps it into the container. findCachedView
 * keeps a per-instance map of looked-up views.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.ConfirmRewardFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class ConfirmRewardActivity extends AbstractRewardDetailsActivity {
    /**
     * Shared Companion instance; putRewardExtras is static, so it can also be called on the
     * Companion class itself.
     */
    public static final ConfirmRewardActivity.Companion Companion = new ConfirmRewardActivity.Companion((byte)0);

    /**
     * Extra keys, all assigned in the static initializer from this class and a field name, so
     * writers and readers agree on the names.
     */
    private static final String rewardInfoExtra;
    private static final String headerUrlExtra;
    private static final String titleExtra;
    private static final String buttonTextExtra;
    private static final String headerTextExtra;

    /**
     * The key getters let Companion write extras under exactly the names onCreate later reads.
     */
    @NotNull
    public static final String getRewardInfoExtra() {
        return rewardInfoExtra;
    }

    @NotNull
    public static final String getHeaderUrlExtra() {
        return headerUrlExtra;
    }

    @NotNull
    public static final String getTitleExtra() {
        return titleExtra;
    }

    @NotNull
    public static final String getButtonTextExtra() {
        return buttonTextExtra;
    }

    @NotNull
    public static final String getHeaderTextExtra() {
        return headerTextExtra;
    }

    /**
     * Factory class to make starting an instance of {@link ConfirmRewardActivity} easier.
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(byte b) {
            this();
        }

        /**
         * Put the given reward information to the intent's extras.
         *
         * @param intent the target intent.
         * @param rewardInfo information about the impending reward.
         * @param headerUrl the header URL.
         * @param title the title text to show in the actionbar.
         * @param buttonText the button text.
         * @param headerText the header text.
         */
        public static void putRewardExtras(@NotNull Intent intent, @NotNull RewardInfo rewardInfo,
                String headerUrl, String title, String buttonText, String headerText) {
            // Only the intent and reward info are checked here; headerUrl and title may be null,
            // but a null buttonText or headerText makes onCreate throw IllegalArgumentException
            // when the activity starts.
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Intrinsics.checkParameterIsNotNull(rewardInfo, "rewardInfo");

            // The Parcelable cast selects the putExtra(String, Parcelable) overload, which is what
            // onCreate reads back with getParcelable.
            intent.putExtra(ConfirmRewardActivity.getRewardInfoExtra(), (Parcelable)rewardInfo);
            intent.putExtra(ConfirmRewardActivity.getHeaderUrlExtra(), headerUrl);
            intent.putExtra(ConfirmRewardActivity.getTitleExtra(), title);
            intent.putExtra(ConfirmRewardActivity.getButtonTextExtra(), buttonText);
            intent.putExtra(ConfirmRewardActivity.getHeaderTextExtra(), headerText);
        }
    }
    /**
     * Created lazily by findCachedView and keyed by view id; a null lookup result is stored as
     * well.
     */
    private HashMap viewCache;

    static {
        // Runs once when the class is initialized, before any getter can return one of these keys.
        rewardInfoExtra = ExtraKeys.argumentKey(ConfirmRewardActivity.class, "rewardInfo");
        headerUrlExtra = ExtraKeys.argumentKey(ConfirmRewardActivity.class, "headerUrl");
        titleExtra = ExtraKeys.argumentKey(ConfirmRewardActivity.class, "title");
        buttonTextExtra = ExtraKeys.argumentKey(ConfirmRewardActivity.class, "buttonText");
        headerTextExtra = ExtraKeys.argumentKey(ConfirmRewardActivity.class, "headerText");
    }

    @Nullable
    private String readTitleFromIntent() {
        // Fails with an exception if the activity has no intent.
        Intrinsics.checkExpressionValueIsNotNull(this.getIntent(), "intent");
        // A missing or empty title falls back to the default title in onCreate.
        return this.getIntent().getExtras().getString(titleExtra);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CharSequence title = readTitleFromIntent();
        boolean isTitleEmpty;
        // Null and empty are treated the same, so a title of "" also gets the default title
        // resource.
        if (title != null && title.length() != 0) {
            isTitleEmpty = false;
        } else {
            isTitleEmpty = true;
        }

        ActionBar actionBar;
        if (isTitleEmpty) {
            actionBar = this.getSupportActionBar();
            // getSupportActionBar can return null, for example with a theme that has no action
            // bar; then no title is set.
            if (actionBar != null) {
                actionBar.setTitle(R.string.levelup_title_confirm_reward);
            }
        } else {
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle((CharSequence)this.readTitleFromIntent());
            }
        }

        Intrinsics.checkExpressionValueIsNotNull(this.getIntent(), "intent");
        // The reward info, button text and header text are required; each one missing throws with
        // its own message. Without a header URL the placeholder image stays.
        String headerUrl = this.getIntent().getExtras().getString(headerUrlExtra);
        {
            if (headerUrl != null) {
                this.loadImage(headerUrl);
            }
            // The fragment gets an empty Bundle that populateArguments fills with the reward,
            // button text and header text.
            ConfirmRewardFragment fragment = new ConfirmRewardFragment();
            Bundle arguments = new Bundle();
            Intent intent = this.getIntent();
            // Each check is nested, so a missing intent, missing extras or missing reward all fall
            // through to the reward-info exception after this block. The reward is checked before
            // the button text and the button text before the header text, so with several extras
            // missing only the first one is named: an intent lacking both reward and button text
            // reports the reward.
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    RewardInfo rewardInfo = (RewardInfo)extras.getParcelable(rewardInfoExtra);
                    if (rewardInfo != null) {
                        Intrinsics.checkExpressionValueIsNotNull(this.getIntent(), "intent");
                        String buttonText = this.getIntent().getExtras().getString(buttonTextExtra);
                        if (buttonText == null) {
                            throw new IllegalArgumentException("Intent is missing EXTRA_STRING_BUTTON_TEXT");
                        } else {
                            Intrinsics.checkExpressionValueIsNotNull(this.getIntent(), "intent");
                            String headerText = this.getIntent().getExtras().getString(headerTextExtra);
                            if (headerText == null) {
                                throw new IllegalArgumentException("Intent is missing EXTRA_STRING_HEADER_TEXT");
                            } else {
                                fragment.populateArguments(arguments, rewardInfo, buttonText, headerText);
                                // replace runs on every onCreate, including after recreation, so
                                // any restored fragment in the container is swapped for a new one
                                // tagged with the fragment's class name; the new fragment slides
                                // up in and the old one slides down out.
                                this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.levelup_window_slide_up, R.anim.levelup_window_slide_down)
                                    .replace(this.getFragmentContainer().getId(), (Fragment)fragment, ConfirmRewardFragment.class.getName()).commit();
                                // The only successful exit; every other path reaches the exception
                                // below.
                                return;
                            }
                        }
                    }
                }
            }

            throw new IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_REWARD_INFO");
        }
    }

    @Override
    public final View findCachedView(int id) {
        // The map is created on first use and never cleared, so each id is looked up once per
        // activity instance.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
