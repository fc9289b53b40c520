/*
 * Turns a loaded visit-based status into a screen showing the current status level, how many
 * visits remain until the next one, and a list of every level with the current one highlighted.
 * The override for the raw status sorts the goals by required visits, finds the last accomplished
 * goal, and fills the title, the subtitle and the step list. It builds each list row with
 * createGoalView. All coloured and styled text goes through applyStatusSpans, which picks colours
 * from a palette resource by step index. Rows with images load them through the ImageLoader that
 * onCreate sets up, so onCreate must run before any status arrives.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1.VisitBasedGoal;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Displays details about the loyalty status levels for visit-based loyalty rewards.
 */
public class VisitBasedStatusDetailsFragment extends CampaignProgressFragment {
    /**
     * {@link ImageLoader} used for the step images.
     */
    private ImageLoader mImageLoader;

    /**
     * The loader is fetched once here and shared by every step row that createGoalView builds, so
     * each image request goes through the same loader.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = ImageLoaders.getImageLoader(requireContext());

    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.levelup_rewards_visit_based_status, container,
                false);
        return view;
    }

    /**
     * Handles the loading of the raw visit-based status.
     *
     * @param rawVisitBasedStatus the status
     */
    @Override
    protected final void onRawVisitBasedStatusLoaded(
            @NonNull final RawVisitBasedStatusV1 rawVisitBasedStatus) {
        final View view = getView();

        // The baseline goal may be null; it is kept out of the sorted list and is only the
        // fallback "current" goal when no listed goal is accomplished.
        final VisitBasedGoal baselineGoal = rawVisitBasedStatus.getBaselineGoal();
        final List<VisitBasedGoal> visitBasedGoals = rawVisitBasedStatus.getVisitBasedGoals();

        // Sorts the list returned by the status object in place, ascending by required visits, so
        // list positions match step order for colours, highlighting and the next-goal lookup;
        // goals with equal counts compare as 0.
        Collections.sort(visitBasedGoals, new Comparator<VisitBasedGoal>() {
            @Override
            public int compare(final VisitBasedGoal lhs, final VisitBasedGoal rhs) {
                final long lhsValue = lhs.getRequiredVisitCount();
                final long rhsValue = rhs.getRequiredVisitCount();
                return (lhsValue == rhsValue ? 0 : (lhsValue < rhsValue ? -1 : 1));
            }
        });

        int accomplishedGoalsCount = 0; // Also the index of the next goal.
        VisitBasedGoal lastAccomplishedGoal = baselineGoal;
        // Stays -1 when no listed goal is accomplished, which is the index the baseline row is
        // given below, so in that case the baseline row is the highlighted one.
        int currentIndex = -1;

        // The last accomplished goal in sorted order wins. For goals needing 5, 10 and 20 visits
        // with the first two accomplished, accomplishedGoalsCount ends at 2 and currentIndex at 1.
        for (int i = 0; i < visitBasedGoals.size(); i++) {
            VisitBasedGoal goal = visitBasedGoals.get(i);

            if (goal.isAccomplished()) {
                lastAccomplishedGoal = goal;
                accomplishedGoalsCount = i + 1;
                currentIndex = i;
            }
        }

        // An empty goal list also counts as all unlocked, because 0 equals the size, so the
        // next-goal lookup below is skipped rather than reading index 0.
        final boolean isAllStatusesUnlocked = accomplishedGoalsCount == visitBasedGoals.size();

        final long currentVisitCount = rawVisitBasedStatus.getProgressVisitCount();

        /*
         * If all of the statuses have been unlocked, don't bother doing this.
         * Otherwise, look up the next unlocked status and build the remaining steps text.
         */
        VisitBasedGoal nextGoal = null;
        long remainingSteps = 0;

        if (!isAllStatusesUnlocked) {
            nextGoal = visitBasedGoals.get(accomplishedGoalsCount);
            final long nextGoalVisitCount = nextGoal.getRequiredVisitCount();
            // This is the plain difference with no clamping. With the next goal at 20 visits and
            // 12 visits made, remainingSteps is 8.
            remainingSteps = nextGoalVisitCount - currentVisitCount;
        }

        final TextView statusTitle =
                (TextView) getView().findViewById(
                        R.id.levelup_rewards_current_status_label);

        if (null != statusTitle) {
            // This is null only when there is no baseline goal and nothing is accomplished, so the
            // default title string is used.
            if (null == lastAccomplishedGoal) {
                statusTitle
                        .setText(com.meldelia.levelup.ui.R.string
                                .levelup_rewards_status_current_step_format_default);
            } else {
                // The palette index is currentIndex + 1, so the baseline uses 0 and listed goal i
                // uses i + 1, the same index its row uses. An override colour of 0 means the
                // palette colour and the text appearance style are both applied.
                final CharSequence statusOfOrdinal = applyStatusSpans(
                        lastAccomplishedGoal.getConceptModifier(),
                        lastAccomplishedGoal.getColor(),
                        R.array.status_level_step_colors,
                        currentIndex + 1,
                        0,
                        R.style.levelup_status_levels_current_status_name_override);

                final CharSequence formattedTitle = CreditFormatter.format(
                        requireContext(),
                        com.meldelia.levelup.ui.R.string
                                .levelup_rewards_status_current_step_format,
                        new CharSequence[] {
                                lastAccomplishedGoal.getConceptArticle(),
                                statusOfOrdinal,
                                lastAccomplishedGoal.getConceptType()
                        });

                statusTitle.setText(formattedTitle);
            }
        }

        final TextView statusSubtitle =
                (TextView)
                        getView().findViewById(
                                R.id.levelup_rewards_current_status_blurb);

        if (null != statusSubtitle) {
            // This is checked before nextGoal, because nextGoal is only set when some goal is
            // still locked.
            if (isAllStatusesUnlocked) {
                statusSubtitle
                        .setText(R.string
                                .levelup_rewards_visit_based_status_remaining_progress_finished);
            } else if (null != nextGoal) {
                final String nextGoalNameRaw = getString(
                        com.meldelia.levelup.ui.R.string.levelup_rewards_status_step_name_format,
                        nextGoal.getConceptArticle(),
                        nextGoal.getConceptModifier(),
                        nextGoal.getConceptType());

                final CharSequence nextGoalName = new SpannableString(nextGoalNameRaw);

                // The next goal sits at list position accomplishedGoalsCount, so
                // accomplishedGoalsCount + 1 is the same colour index its row in the step list
                // gets.
                final CharSequence statusTeaserName = applyStatusSpans(
                        nextGoalName,
                        nextGoal.getColor(),
                        R.array.status_level_step_colors,
                        accomplishedGoalsCount + 1,
                        0,
                        R.style.levelup_status_levels_next_status_teaser_step_name);

                final CharSequence remainingProgress =
                        CreditFormatter.format(
                                requireContext(),
                                R.string
                                        .levelup_rewards_visit_based_status_remaining_progress_format,
                                new CharSequence[] {
                                        Long.toString(remainingSteps),
                                        statusTeaserName
                                });

                statusSubtitle.setText(remainingProgress);
            }
        }

        final ViewGroup statusListContainer =
            (ViewGroup) view.findViewById(R.id.levelup_rewards_visit_based_status_steps_list_container);
        if (statusListContainer != null) {
            // Clears earlier rows so that a second status load replaces the list instead of
            // appending to it.
            statusListContainer.removeAllViews();

            // Insert the baseline.
            if (null != baselineGoal) {
                // The baseline gets index -1. Its background level becomes -1, its palette index
                // becomes 0, and it is highlighted only when currentIndex is still -1.
                View baselineView = createGoalView(statusListContainer, baselineGoal, -1,
                    currentIndex, "baseline_goals");

                statusListContainer.addView(baselineView);
            }

            // Rows are added in sorted order after the baseline, and each passes its list position
            // so that it matches currentIndex for highlighting.
            for (int i = 0; i < visitBasedGoals.size(); i++) {
                VisitBasedGoal goal = visitBasedGoals.get(i);
                View statusView = createGoalView(statusListContainer, goal, i,
                    currentIndex, "visit_based_goals");
                statusListContainer.addView(statusView);
            }
        }
    }

    /**
     * Creates a goal view for the current VisitBasedStatus list.
     *
     * @param parent the ViewGroup to parent off of
     * @param goal the goal to base this view off
     * @param index the goal's index
     * @param currentIndex the current goal's index
     * @param path the url path string
     * @return View
     */
    private View createGoalView(ViewGroup parent, VisitBasedGoal goal, int index,
        int currentIndex, String path) {
        final View statusView =
            getLayoutInflater().inflate(R.layout.levelup_rewards_visit_based_status_step, parent,
                false);

        // The background level follows the step index, so a level-aware background drawable can
        // vary per step. The highlighted background set below replaces this drawable.
        if (statusView.getBackground() != null) {
            statusView.getBackground().setLevel(index);
        }

        int highlightedStatusTextColor = 0;

        // The highlight colour is passed as the override to every applyStatusSpans call for this
        // row. That suppresses both the palette colour and the per-style text appearance for the
        // title, subtitle and description.
        if (currentIndex == index) {
            statusView
                .setBackgroundResource(R.drawable.levelup_rewards_status_step_background_highlighted);

            highlightedStatusTextColor = ContextCompat.getColor(
                requireActivity(),
                R.color.status_level_highlighted_status_text);
        }

        final String titleRaw =
            getString(com.meldelia.levelup.ui.R.string.levelup_rewards_status_step_name_format,
                goal.getConceptArticle(),
                goal.getConceptModifier(),
                goal.getConceptType());

        // The palette index is index + 1, so the baseline (index -1) takes palette entry 0 and
        // goal 0 takes entry 1.
        final CharSequence goalName = applyStatusSpans(
            new SpannableString(titleRaw),
            goal.getColor(),
            R.array.status_level_step_colors,
            index + 1,
            highlightedStatusTextColor,
            R.style.levelup_status_levels_individual_status_name_override);

        ((TextView) statusView.findViewById(R.id.levelup_rewards_visit_based_status_step_title))
            .setText(goalName);

        // The subtitle shows the goal's required visit count.
        final String primaryBlurbRaw =
            getString(
                R.string.levelup_rewards_visit_based_status_step_visit_requirement_format,
                goal.getRequiredVisitCount());

        final CharSequence primaryBlurb = applyStatusSpans(
            new SpannableString(primaryBlurbRaw),
            goal.getColor(),
            R.array.status_level_step_colors,
            index + 1,
            highlightedStatusTextColor,
            R.style.levelup_status_levels_individual_status_subtitle_override);

        ((TextView) statusView.findViewById(R.id.levelup_rewards_visit_based_status_step_subtitle))
            .setText(primaryBlurb);

        final CharSequence description = applyStatusSpans(
            goal.getDescription(),
            goal.getColor(),
            R.array.status_level_step_colors,
            index + 1,
            highlightedStatusTextColor,
            R.style.levelup_status_levels_individual_status_description_override);

        ((TextView) statusView.findViewById(R.id.levelup_rewards_visit_based_status_step_description))
            .setText(description);

        try {
            WebImageView wiv =
                (WebImageView) statusView
                    .findViewById(R.id.levelup_rewards_visit_based_status_step_image);

            // No image is requested unless the goal says it has one. Clearing the default resource
            // leaves the view empty until the download finishes.
            if (null != wiv && goal.isHasImage()) {
                wiv.setDefaultImageResId(0);
                final ResourceRequestFactory resourceApiRequestFactory =
                    new ResourceRequestFactory(requireContext(),
                        new RequestConfig());

                // The path argument ("baseline_goals" or "visit_based_goals") and the goal ID
                // together select the image resource to request.
                final ApiRequest request =
                    resourceApiRequestFactory.createRequest(path, goal.getId());

                // Throws if the fragment is no longer attached.
                requireContext();

                // The URL is loaded through the loader created in onCreate.
                wiv.setImageUrl(request.getUrl().toString(), mImageLoader);
            }
        } catch (final ApiRequest.ApiRequestException e) {
            /*
             * The step image is skipped if its request can't be built.
             */
        }

        return statusView;
    }

    /**
     * Applies color and text appearance styles to a piece of text.
     *
     * @param statusText the status text, as a {@link CharSequence}
     * @param targetColor the hex-string color to apply, as CSS code
     * @param colorResource the color {@link ArrayRes}
     * @param index the index to base color-application on
     * @param overrideColor the override color
     * @param baseStyleId the base {@link StyleRes}
     * @return stylized charsequence
     */
    private CharSequence applyStatusSpans(
            @NonNull final CharSequence statusText,
            @Nullable final String targetColor,
            @ArrayRes final int colorResource,
            final int index,
            @ColorInt final int overrideColor,
            @StyleRes final int baseStyleId) {
        // The spans go on a fresh SpannableString built from the input, so the caller's text is
        // left unchanged.
        final Spannable colorSpan = new SpannableString(statusText);
        final int[] statusLevelColorInts =
                getResources().getIntArray(colorResource);

        // A non-zero override colour replaces all other styling with a single foreground colour
        // over the whole text. A value of 0 is read as "no override".
        if (0 != overrideColor) {
            colorSpan.setSpan(new ForegroundColorSpan(overrideColor), 0, statusText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // When there is no palette and no target colour, no colour span is added at all.
            if (targetColor != null || statusLevelColorInts.length > 0) {

                final ForegroundColorSpan defaultForegroundColorSpan;

                // The palette takes precedence over targetColor, which is used only when the
                // palette array is empty. The index wraps around: with four palette colours, goal
                // 5 passes index 6 and gets entry 6 % 4 = 2. Callers always pass index + 1 with
                // index at least -1, so the index is never negative.
                if (statusLevelColorInts.length > 0) {
                    defaultForegroundColorSpan =
                            new ForegroundColorSpan(statusLevelColorInts[index
                                    % statusLevelColorInts.length]);
                } else {
                    defaultForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(targetColor));
                }

                colorSpan.setSpan(defaultForegroundColorSpan, 0, statusText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The style's text appearance is added only in the non-highlighted case, on top of the
        // colour span set above.
        if (0 == overrideColor) {
            colorSpan.setSpan(new TextAppearanceSpan(requireActivity(), baseStyleId), 0,
                    statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return colorSpan;
    }

    /**
     * This fragment does not show the potential credit, so the value is ignored.
     */
    @Override
    protected final void onPotentialCreditLoaded(@NonNull final MonetaryValue potentialCredit) {
    }
}
