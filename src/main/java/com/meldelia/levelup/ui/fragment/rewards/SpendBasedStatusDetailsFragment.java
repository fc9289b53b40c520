/*
 * Renders a spend-based status program once the status is loaded. The goals are sorted by required
 * spend and scanned for the highest accomplished goal and the goal after it. Those drive a
 * current-status label, a remaining-spend blurb and a list of step rows. createStepView builds
 * each row and highlights the one whose index equals the last accomplished index. styleStatusText
 * colors each piece of text from a resource color array, a goal color or a highlight color, and
 * the image loader obtained in onCreate is shared by all rows.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1.SpendBasedGoal;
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
 * Displays the details of the user's {@link
 * com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1}.
 */
public class SpendBasedStatusDetailsFragment extends CampaignProgressFragment {

    /**
     * Obtained once in onCreate and handed to each row's WebImageView, so onCreate has to run
     * before any status is rendered.
     */
    private ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageLoader = ImageLoaders.getImageLoader(requireContext());
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_rewards_spend_based_status, container, false);
    }

    /**
     * Reads the fragment's root view, so the view must already exist when the status arrives.
     * Every dynamic part of the screen is rebuilt, so a repeated load replaces the earlier
     * contents instead of adding to them.
     */
    @Override
    protected final void onRawSpendBasedStatusLoaded(
            final RawSpendBasedStatusV1 spendBasedStatusV1) {
        final View rootView = getView();

        final SpendBasedGoal baselineGoal = spendBasedStatusV1.getBaselineGoal();
        final List<SpendBasedGoal> spendBasedGoals = spendBasedStatusV1.getSpendBasedGoals();

        /*
         * Sort the goals so that the displays are more robust to errors in data
         * ordering.
         */
        Collections.sort(
                spendBasedGoals,
                new Comparator<SpendBasedGoal>() {
                    @Override
                    public int compare(final SpendBasedGoal lhs, final SpendBasedGoal rhs) {
                        // Orders goals by ascending required spend, with goals that have no
                        // requirement first. Two null requirements compare equal, and a non-null
                        // left side against a null right side falls through to 1. For example,
                        // requirements null, 5000 and 2000 sort to null, 2000, 5000.
                        final MonetaryValue lhsSpendRequirement = lhs.getRequiredSpendAmount();
                        final MonetaryValue rhsSpendRequirement = rhs.getRequiredSpendAmount();

                        if (lhsSpendRequirement == null) {
                            return rhsSpendRequirement == null ? 0 : -1;
                        } else if (rhsSpendRequirement != null) {
                            if (lhsSpendRequirement.getAmount() == rhsSpendRequirement.getAmount()) {
                                return 0;
                            } else if (lhsSpendRequirement.getAmount()
                                    < rhsSpendRequirement.getAmount()) {
                                return -1;
                            }
                        }

                        return 1;
                    }
                }
        );

        // Starts from the baseline goal so the label still describes the baseline when no listed
        // goal is accomplished; it stays null only when there is no baseline either.
        RawSpendBasedStatusV1.SpendBasedGoal lastAccomplishedGoal = baselineGoal;
        final boolean finishedAllGoals;
        // -1 stands for the baseline and matches the stepIndex that createStepView receives for
        // the baseline row, so with nothing accomplished the baseline row is the highlighted one.
        int lastAccomplishedGoalIndex = -1;
        int nextGoalIndex = 0;

        {
            boolean localFinishedAllGoals = true;
            // The scan keeps the highest accomplished index instead of stopping at the first
            // unaccomplished goal. For goals accomplished, accomplished, not accomplished, it ends
            // with last index 1, next index 2 and finishedAllGoals false. An empty list leaves
            // finishedAllGoals true, so the blurb shows the finished text.
            for (int i = 0; i < spendBasedGoals.size(); i++) {
                final SpendBasedGoal currentGoal = spendBasedGoals.get(i);

                if (currentGoal.isAccomplished()) {
                    lastAccomplishedGoalIndex = i;
                    lastAccomplishedGoal = currentGoal;
                    nextGoalIndex = i + 1;
                } else {
                    localFinishedAllGoals = false;
                }
            }

            finishedAllGoals = localFinishedAllGoals;
        }

        SpendBasedGoal nextGoal = null;
        MonetaryValue remainingAmount = null;

        // Not finished means some goal is unaccomplished, but an accomplished goal after a gap can
        // move nextGoalIndex past the end of the list, so the index is checked here.
        if (!finishedAllGoals && nextGoalIndex < spendBasedGoals.size()) {
            nextGoal = spendBasedGoals.get(nextGoalIndex);
            final MonetaryValue nextGoalSpendRequirement = nextGoal.getRequiredSpendAmount();

            if (nextGoalSpendRequirement != null) {
                // Remaining spend is the next goal's requirement minus the current progress, both
                // in the same amount units; a requirement of 5000 with progress 3200 gives 1800. A
                // next goal without a requirement leaves remainingAmount null, and the blurb is
                // then not set.
                final long remainingAmountValue =
                        nextGoalSpendRequirement.getAmount()
                                - spendBasedStatusV1.getProgressAmount().getAmount();

                remainingAmount = new MonetaryValue(remainingAmountValue);
            }
        }

        // If we don't have an accomplished goal, use a fallback label
        final TextView currentStatusLabelTextView =
                (TextView) rootView.findViewById(R.id.levelup_rewards_current_status_label);
        if (currentStatusLabelTextView != null) {
            if (lastAccomplishedGoal != null) {
                // Only the concept modifier is colored and styled; it is the middle of the three
                // format arguments. Its color index, lastAccomplishedGoalIndex + 1, is 0 for the
                // baseline, the same index the baseline row uses.
                final CharSequence mStatusLabel =
                        styleStatusText(
                                lastAccomplishedGoal.getConceptModifier(),
                                lastAccomplishedGoal.getColor(),
                                R.array.status_level_step_colors,
                                lastAccomplishedGoalIndex + 1,
                                0,
                                R.style.levelup_status_levels_current_status_name_override
                        );
                currentStatusLabelTextView.setText(
                        CreditFormatter.format(
                                requireContext(),
                                R.string.levelup_rewards_status_current_step_format,
                                new CharSequence[] {
                                        lastAccomplishedGoal.getConceptArticle(),
                                        mStatusLabel,
                                        lastAccomplishedGoal.getConceptType()
                                }
                        )
                );
            } else {
                currentStatusLabelTextView.setText(
                        R.string.levelup_rewards_status_current_step_format_default);
            }
        }

        final TextView currentStatusBlurbTextView =
                (TextView) rootView.findViewById(R.id.levelup_rewards_current_status_blurb);
        if (currentStatusBlurbTextView != null) {
            // The finished text takes precedence. If neither branch applies, for instance when an
            // accomplished goal after a gap leaves no next goal, the blurb keeps whatever text it
            // already had.
            if (finishedAllGoals) {
                currentStatusBlurbTextView.setText(
                        R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
            } else if (nextGoal != null && remainingAmount != null) {
                // Builds the full article, modifier and type name, so the whole step name gets the
                // next goal's color and the teaser style, not just the modifier.
                final CharSequence stepName =
                        new SpannableString(
                                getString(
                                        R.string.levelup_rewards_status_step_name_format,
                                        nextGoal.getConceptArticle(),
                                        nextGoal.getConceptModifier(),
                                        nextGoal.getConceptType()
                                )
                        );

                currentStatusBlurbTextView.setText(
                        CreditFormatter.format(
                                requireContext(),
                                R.string.levelup_rewards_spend_based_status_remaining_progress_format,
                                new CharSequence[] {
                                        remainingAmount.getFormattedAmountWithCurrencySymbol(
                                                requireContext()
                                        ),
                                        styleStatusText(
                                                stepName,
                                                nextGoal.getColor(),
                                                R.array.status_level_step_colors,
                                                nextGoalIndex + 1,
                                                0,
                                                R.style.levelup_status_levels_next_status_teaser_step_name
                                        )
                                }
                        )
                );
            }
        }

        // Add views for each status step.
        final ViewGroup stepListContainerView =
                (ViewGroup) rootView.findViewById(R.id.levelup_rewards_spend_based_status_steps_list_container);
        if (stepListContainerView != null) {
            // Cleared first because this method runs again for each newly loaded status; without
            // it the rows would be appended a second time.
            stepListContainerView.removeAllViews();

            // The baseline row goes first with step index -1, followed by the sorted goals with
            // indexes 0 upward. These are the indexes used for highlighting and coloring.
            if (baselineGoal != null) {
                final View view = createStepView(
                        stepListContainerView,
                        baselineGoal,
                        -1,
                        lastAccomplishedGoalIndex,
                        "baseline_goals"
                );
                stepListContainerView.addView(view);
            }

            // Each row's goal type string is passed with the goal id to ResourceRequestFactory
            // when its image request is built.
            for (int i = 0; i < spendBasedGoals.size(); i++) {
                final View view =
                        createStepView(
                                stepListContainerView,
                                spendBasedGoals.get(i),
                                i,
                                lastAccomplishedGoalIndex,
                                "spend_based_goals"
                        );
                stepListContainerView.addView(view);
            }
        }
    }

    /**
     * Creates a step view from the given {@link
     * com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1.SpendBasedGoal}.
     *
     * @param container View group the step view is inflated for (it is not attached).
     * @param stepData Data for this step.
     * @param stepIndex the 0-based index of this step in the statuses, or -1 for the baseline
     * goal.
     * @param lastAccomplishedGoalIndex the index of the last accomplished {@link
     * com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1.SpendBasedGoal}. The step
     * with this index is highlighted.
     * @param goalType The goal type used to request the step's image.
     * @return A fully initialized View instance for this status step.
     */
    private View createStepView(
            final ViewGroup container,
            final SpendBasedGoal stepData,
            final int stepIndex,
            final int lastAccomplishedGoalIndex,
            final String goalType) {
        final View stepView = getLayoutInflater().inflate(
                R.layout.levelup_rewards_spend_based_status_step, container, false);

        // The background's level follows the step index
        final Drawable dotDrawable = stepView.getBackground();
        if (dotDrawable != null) {
            dotDrawable.setLevel(stepIndex);
        }

        // At most one row is highlighted: the one whose index equals the last accomplished index.
        // That includes the baseline row at -1 when nothing listed is accomplished. When there is
        // no baseline and nothing is accomplished, no row matches.
        final boolean highlightedTextScheme = lastAccomplishedGoalIndex == stepIndex;
        final int highlightedTextColor;
        if (highlightedTextScheme) {
            stepView.setBackgroundResource(R.drawable.levelup_rewards_status_step_background_highlighted);
            highlightedTextColor = ContextCompat.getColor(
                    requireActivity(), R.color.status_level_highlighted_status_text);
        } else {
            // 0 means no override color, which makes styleStatusText fall back to the palette or
            // goal color and also apply the text appearance style.
            highlightedTextColor = 0;
        }

        // Step Title
        {
            final TextView textView = (TextView) stepView.findViewById(R.id.levelup_rewards_spend_based_status_step_title);
            final CharSequence stepName = new SpannableString(
                    getString(
                            R.string.levelup_rewards_status_step_name_format,
                            stepData.getConceptArticle(),
                            stepData.getConceptModifier(),
                            stepData.getConceptType()
                    )
            );
            // Color index stepIndex + 1 shifts the indexes so the baseline, at -1, uses palette
            // entry 0 and listed goals start at entry 1.
            CharSequence styledStepName = styleStatusText(
                    stepName,
                    stepData.getColor(),
                    R.array.status_level_step_colors,
                    stepIndex + 1,
                    highlightedTextColor,
                    R.style.levelup_status_levels_individual_status_name_override
            );
            textView.setText(styledStepName);
        }

        // Step Subtitle (Requirements)
        final SpannableString spendRequirementText;
        // Goals without a required spend leave the subtitle view with the text it got from the
        // layout.
        if (stepData.getRequiredSpendAmount() != null) {
            spendRequirementText = new SpannableString(
                    getString(
                            R.string.levelup_rewards_spend_based_status_step_spend_requirement_format,
                            stepData
                                    .getRequiredSpendAmount()
                                    .getFormattedCentStrippedAmountWithCurrencySymbol
                                            (requireContext())
                    )
            );
            final TextView textView = (TextView) stepView.findViewById(R.id.levelup_rewards_spend_based_status_step_subtitle);
            final CharSequence styledStepSpendRequirement = styleStatusText(
                    spendRequirementText,
                    stepData.getColor(),
                    R.array.status_level_step_colors,
                    stepIndex + 1,
                    highlightedTextColor,
                    R.style.levelup_status_levels_individual_status_subtitle_override
            );
            textView.setText(styledStepSpendRequirement);
        }

        // Step Description
        {
            final TextView textView = (TextView) stepView.findViewById(R.id.levelup_rewards_spend_based_status_step_description);
            // The description goes through styleStatusText, which wraps it in a SpannableString,
            // so it follows the same color and style rules as the title.
            final CharSequence stepDescription = stepData.getDescription();
            final CharSequence styledStepDescription = styleStatusText(
                    stepDescription,
                    stepData.getColor(),
                    R.array.status_level_step_colors,
                    stepIndex + 1,
                    highlightedTextColor,
                    R.style.levelup_status_levels_individual_status_description_override
            );
            textView.setText(styledStepDescription);
        }

        // Status Image
        try {
            final WebImageView imageView = (WebImageView) stepView.findViewById(R.id.levelup_rewards_spend_based_status_step_image);
            if (imageView != null) {
                // Rows whose goal has no image leave the image view untouched. For the others, the
                // URL comes from a request built for this goal type and id, and loading uses the
                // shared image loader.
                if (stepData.isHasImage()) {
                    // No default image
                    imageView.setDefaultImageResId(0);

                    final ResourceRequestFactory resourceRequestFactory =
                            new ResourceRequestFactory(requireContext(), new RequestConfig());

                    final ApiRequest apiRequest =
                            resourceRequestFactory.createRequest(
                                goalType,
                                stepData.getId()
                            );

                    // Fails if the fragment is no longer attached.
                    requireContext();
                    imageView.setImageUrl(apiRequest.getUrl().toString(), mImageLoader);
                }
            }
        } catch (ApiRequest.ApiRequestException e) {
            // The step is shown without an image.
        }


        return stepView;
    }

    @Override
    protected final void onPotentialCreditLoaded(final MonetaryValue amount) {
        // Not shown by this fragment.
    }

    /**
     * Wraps the text in one foreground color span and, when there is no override color, one text
     * appearance span; both cover the whole text. A nonzero overrideColor wins. Otherwise a
     * non-empty palette from internalColorArray is used, indexed by i modulo its length; with four
     * colors and i = 6, that is entry 2. Otherwise the goal's hex string goes through
     * Color.parseColor, which throws IllegalArgumentException on a malformed value. With neither a
     * palette nor a hex string, no color span is added.
     */
    private CharSequence styleStatusText(
            final CharSequence concept_type, final String hexCodeProvidedByClientApp,
            final int internalColorArray, final int i, final int overrideColor,
            final int textAppearanceStyle) {
        final Spannable spannableString = new SpannableString(concept_type);
        final int[] defaultColors = getResources().getIntArray(internalColorArray);

        if (overrideColor != 0) {
            final ForegroundColorSpan statusColorSpan = new ForegroundColorSpan(overrideColor);
            spannableString.setSpan(statusColorSpan, 0, concept_type.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (hexCodeProvidedByClientApp != null || defaultColors.length > 0) {
            // The color array takes precedence over the goal's own color.
            final int hexColorCode = defaultColors.length > 0 ?
                    defaultColors[i % defaultColors.length] :
                    Color.parseColor(hexCodeProvidedByClientApp);

            final ForegroundColorSpan statusColorSpan = new ForegroundColorSpan(hexColorCode);
            spannableString.setSpan(statusColorSpan, 0, concept_type.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The text appearance is only applied when no override color is given.
        if (overrideColor == 0) {
            spannableString.setSpan(new TextAppearanceSpan(
                    requireActivity(), textAppearanceStyle), 0, concept_type.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
