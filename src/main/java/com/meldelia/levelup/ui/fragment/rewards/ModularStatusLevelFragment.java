/*
 * Shows the loyalty status screen for one campaign. The campaign id travels in the fragment
 * arguments. onViewCreated picks a spend-based or visit-based repository load from the status
 * representation set for the context, and the matching callback binds the result and marks the
 * content shown. For spend-based status, bindSpendBasedStatus sorts the goals, finds the current
 * and next goal and the remaining spend, then fills the label, blurb, expiration line and a list
 * of step views. Styling is carried in TextAppearance values that applyTextAppearance turns into
 * spans, and views are found through a per-fragment cache that onDestroyView clears along with the
 * pending load.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.CampaignRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CampaignRepresentations;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.ImageLoaders;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Status level details. */
public class ModularStatusLevelFragment extends AbstractContentFragment {

    protected CampaignRepository campaignsRepository;

    protected ImageLoader imageLoader;

    /**
     * Lazily created map from view resource id to the view found under the current root; it is
     * cleared when the view hierarchy is destroyed.
     */
    private HashMap viewsById;

    /**
     * Argument key under which setCampaignId stores the id and onViewCreated reads it back.
     */
    private static final String ARG_CAMPAIGN_ID = ExtraKeys.argumentKey(ModularStatusLevelFragment.class, "campaignId");

    /**
     * Supplies the computation and main-thread schedulers used for the status load.
     */
    private final SchedulerProvider schedulers = SchedulerProviderHolder.getProvider();

    /**
     * Holds the status load subscription so onDestroyView can drop it before callbacks touch the views.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /** Marks the fragment's content as shown. */
    public static final void showContent(ModularStatusLevelFragment fragment) {
        // Both status callbacks call this once a loaded value has passed through them.
        fragment.setContentShown(true);
    }

    /**
     * Writes the id into the given bundle and installs that bundle as the fragment arguments, so
     * it must run before the view is created. A null id leaves the key absent, and onViewCreated
     * then reads 0 because Bundle.getLong defaults to 0. The bundle is installed even then, so the
     * missing-arguments check in onViewCreated does not fire.
     */
    public final void setCampaignId(Bundle args, Long campaignId) {
        Intrinsics.checkParameterIsNotNull(args, "args");

        if (campaignId != null) {
            long longValue = campaignId.longValue();
            args.putLong(ARG_CAMPAIGN_ID, longValue);
        }
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_modular_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        super.onViewCreated(view, savedInstanceState);

        ImageLoader imageLoader = ImageLoaders.getImageLoader(requireContext());
        Intrinsics.checkExpressionValueIsNotNull(imageLoader, "ImageLoaderUtil.getImageLoader(requireContext())");
        this.imageLoader = imageLoader;

        // A new repository with its own NetDataSource is built on every view creation and replaces
        // the previous one.
        this.campaignsRepository = new CampaignRepository(
                requireContext(),
                ServiceFactories.createServiceFactory(requireContext(), new NetDataSource(requireContext(), new RequestConfig())));

        rx.subscriptions.CompositeSubscription subscriptions = this.subscriptions;
        Bundle arguments = getArguments();
        // A fragment without arguments fails with IllegalStateException instead of showing an
        // empty screen.
        if (arguments != null) {
            // Bundle.getLong returns 0 when the key is absent, so arguments without an id load
            // campaign 0.
            long statusCampaignId = arguments.getLong(ARG_CAMPAIGN_ID);

            Context context = requireContext();

            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            // The representation comes from the context, not from the campaign, so the app
            // configuration decides which loader runs; any type other than the two status versions
            // throws below.
            CampaignRepresentationType type = CampaignRepresentations.getStatusCampaignRepresentation(context);
            int ordinal = type.ordinal();
            rx.Observable observable;
            // Comparing ordinals is equivalent to matching the enum constants directly.
            if (ordinal == CampaignRepresentationType.SPEND_BASED_STATUS_V1.ordinal()) {
                CampaignRepository campaignsRepository = this.campaignsRepository;

                if (campaignsRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
                }
                // The binding happens in doOnNext, ahead of the subscriber below, which does
                // nothing with the value.
                observable = campaignsRepository.loadSpendBasedStatus(statusCampaignId).doOnNext(new SpendBasedStatusCallback(this));

                Intrinsics.checkExpressionValueIsNotNull(observable, "campaignsRepository.loca\u2026hown = true\n            }");

            } else if (ordinal == CampaignRepresentationType.VISIT_BASED_STATUS_V1.ordinal()) {
                CampaignRepository campaignsRepository = this.campaignsRepository;

                if (campaignsRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("campaignsRepository");
                }

                // Visit-based status binds no data; its callback only reveals the content the
                // layout already holds.
                observable = campaignsRepository.loadVisitBasedStatus(statusCampaignId).doOnNext(new VisitBasedStatusCallback(this));
                Intrinsics.checkExpressionValueIsNotNull(observable, "campaignsRepository.loca\u2026hown = true\n            }");
            } else {
                String message = "Unknown status campaign type: ".concat(String.valueOf(type));
                throw new IllegalStateException(message);
            }

            // The subscription is kept in the composite so onDestroyView can unsubscribe it;
            // subscription work moves to the computation scheduler and emissions are observed on
            // the main-thread scheduler.
            subscriptions.add(observable
                    .subscribeOn(schedulers.computation())
                    .observeOn(schedulers.mainThread())
                    // A failed load leaves the content as it is.
                    .subscribe(result -> { }, error -> { }));

        } else throw new IllegalStateException("Missing status Campaign");
    }

    /** Update fragment for a spend based status campaign. */
    protected final void bindSpendBasedStatus(CampaignRepresentationSpendBasedStatusV1 status) {
        SpendBasedStatusDetails spendBasedStatusDetails = null;
        MonetaryValue remainingSpendInCurrentGoal = null;
        Intrinsics.checkParameterIsNotNull(status, "status");

        List spendBasedGoals = status.getSpendBasedGoals();
        // Sorts the returned list in place by required spend, lowest first, with goals lacking a
        // requirement at the front, so list positions become step numbers.
        Collections.sort(spendBasedGoals, SpendBasedGoalComparator.ORDER);

        // The baseline goal stays the current goal only when no listed goal is accomplished.
        SpendBasedGoal baselineGoal = status.getBaselineGoal();
        int size = spendBasedGoals.size();
        int statusIndex = 0;
        boolean isAtFinalStatus = true;
        int indexOfCurrentGoal = -1;
        // After this loop statusIndex is one past the last accomplished goal and
        // indexOfCurrentGoal is that goal's index, or -1. isAtFinalStatus is true only if every
        // goal is accomplished, which an empty list also satisfies. Example: goals requiring 10,
        // 25 and 50 with the first two accomplished give statusIndex 2, indexOfCurrentGoal 1, the
        // 25 goal as current, and isAtFinalStatus false.
        for (int index = 0; index < size; index++) {
            SpendBasedGoal goal = (SpendBasedGoal) spendBasedGoals.get(index);
            if (goal.getAccomplished()) {
                statusIndex = index + 1;
                indexOfCurrentGoal = index;
                baselineGoal = goal;
            } else {
                isAtFinalStatus = false;
            }
        }

        SpendBasedGoal nextGoal = null;
        if (!isAtFinalStatus && statusIndex < size) {
            // statusIndex is one past the last accomplished goal; an accomplished final goal after
            // an unaccomplished one puts it past the end of the list, so the index is checked here.
            SpendBasedGoal currentGoal = (SpendBasedGoal) spendBasedGoals.get(statusIndex);
            nextGoal = currentGoal;
            MonetaryValue nextStatusRequirement = currentGoal.getRequiredSpendAmount();
            if (nextStatusRequirement != null) {
                // Remaining spend is the next goal's requirement minus the status progress, in the
                // units getAmount uses; continuing the example, a requirement of 50 and progress
                // of 30 give 20.
                long nextAmount = nextStatusRequirement.getAmount() - status.getProgressAmount().getAmount();
                remainingSpendInCurrentGoal = new MonetaryValue(nextAmount);
            }


        }

        // Arguments are positional: statusIndex fills indexOfNextGoal, and baselineGoal, possibly
        // replaced by the last accomplished goal, fills currentGoal.
        spendBasedStatusDetails = new SpendBasedStatusDetails(
                spendBasedGoals,
                indexOfCurrentGoal,
                statusIndex,
                isAtFinalStatus,
                baselineGoal,
                nextGoal,
                remainingSpendInCurrentGoal,
                status
        );
        Intrinsics.checkParameterIsNotNull(spendBasedStatusDetails, "details");

        TextView labelTextView = (TextView) getCachedView(R.id.levelup_rewards_current_status_label);
        SpendBasedGoal currentGoal2 = spendBasedStatusDetails.currentGoal;

        // With no accomplished goal and no baseline goal, the current goal is null and the default
        // label is shown.
        if (currentGoal2 != null) {

            Intrinsics.checkExpressionValueIsNotNull((Object) labelTextView, "labelTextView");

            CharSequence label = CreditFormatter.format(
                    requireContext(),
                    R.string.levelup_rewards_status_current_step_format,
                    new String[]{
                            currentGoal2.getConceptArticle(),
                            currentGoal2.getConceptModifier(),
                            currentGoal2.getConceptType()});
            labelTextView.setText(label);

        } else {
            labelTextView.setText(R.string.levelup_rewards_status_current_step_format_default);
        }


        // The blurb reads isAtFinalStatus, nextGoal and remainingSpendInCurrentGoal from these
        // same details.
        bindStatusBlurb(spendBasedStatusDetails);


        currentGoal2 = spendBasedStatusDetails.currentGoal;
        if (currentGoal2 != null) {

            String expirationDate = currentGoal2.getAccomplishmentExpiresAt();
            // The expiration view is made visible only when the current goal carries an expiry;
            // otherwise its visibility stays as the layout sets it.
            if (expirationDate != null) {

                TextView expirationView = (TextView) getCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull(expirationView, "levelup_rewards_current_status_expiration");
                expirationView.setVisibility(View.VISIBLE);


                // The ISO string is parsed and reformatted as month/day/two-digit year without
                // leading zeros, always with US locale rules.
                Date date = DateFormatUtils.parseIsoDate(expirationDate);
                Intrinsics.checkExpressionValueIsNotNull(date, "IsoDateUtils.parseIsoDate(it)");
                String formattedDate = new SimpleDateFormat("M/d/yy", Locale.US).format(date);

                TextView expirationTextView = (TextView) getCachedView(R.id.levelup_rewards_current_status_expiration);
                Intrinsics.checkExpressionValueIsNotNull((Object) expirationTextView, "levelup_rewards_current_status_expiration");
                expirationTextView.setText(getString(R.string.levelup_rewards_status_expiration_format, spendBasedStatusDetails.currentGoal.getConceptModifier(), spendBasedStatusDetails.currentGoal.getConceptType(), formattedDate));
            }
        }

        // Steps are rebuilt last, after the label, blurb and expiration.
        populateSteps(spendBasedStatusDetails);
    }


    /** Creates and binds the status blurb, a summary of the progress toward the next step. */
    protected void bindStatusBlurb(SpendBasedStatusDetails details) {
        Intrinsics.checkParameterIsNotNull(details, "details");

        TextView currentStatusView = (TextView) getCachedView(R.id.levelup_rewards_current_status_blurb);
        // At final status the finished text is set and no progress text is built.
        if (details.isAtFinalStatus) {
            currentStatusView.setText(R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
            return;
        }

        // If the next goal or the remaining spend is missing, for example when the next goal has
        // no spend requirement, the blurb keeps whatever text it already had.
        if (details.nextGoal != null && details.remainingSpendInCurrentGoal != null) {
            SpannableString nameString = new SpannableString(getString(
                    R.string.levelup_rewards_status_step_name_format,
                    details.nextGoal.getConceptArticle(),
                    details.nextGoal.getConceptModifier(),
                    details.nextGoal.getConceptType()));

            // The step index is indexOfNextGoal + 1, the same index + 1 that addStepView gives
            // this goal, so the teaser name takes the same palette color as its step.
            TextAppearance textAppearance = new TextAppearance(
                    nameString,
                    details.nextGoal.getColor(),
                    (details.indexOfNextGoal + 1),
                    R.style.levelup_status_levels_next_status_teaser_step_name);


            Intrinsics.checkExpressionValueIsNotNull(currentStatusView, "currentStatusView");
            currentStatusView.setText(CreditFormatter.format(
                            requireContext(),
                            R.string.levelup_rewards_spend_based_status_remaining_progress_format,
                            new CharSequence[]{
                                    details.remainingSpendInCurrentGoal.getFormattedAmountWithCurrencySymbol(requireContext()),
                                    applyTextAppearance(textAppearance)}));
        }
    }

    /** Populate the status steps for the provided campaign status. */
    private void populateSteps(SpendBasedStatusDetails details) {
        // The container is emptied before steps are added, so rebinding a new status does not
        // append duplicates.
        Intrinsics.checkParameterIsNotNull(details, "details");

        ((LinearLayout) getCachedView(R.id.levelup_modular_rewards_status_steps_container)).removeAllViews();

        int size;

        SpendBasedGoal baselineGoal = details.status.getBaselineGoal();
        // The baseline step comes first with index -1, so it is highlighted only when no listed
        // goal is accomplished (indexOfCurrentGoal -1); its image uses the baseline_goals
        // endpoint.
        if (baselineGoal != null) {
            addStepView(baselineGoal, -1, details.indexOfCurrentGoal, "baseline_goals");
        }

        size = details.goals.size();

        // Goals are added in sorted order with their list index, which is the index
        // indexOfCurrentGoal refers to.
        for(int index = 0; index < size; ++index) {
            addStepView(details.goals.get(index), index, details.indexOfCurrentGoal, "spend_based_goals");
        }
    }


    /** Adds a single status step view. */
    protected void addStepView(SpendBasedGoal goal, int index, int indexOfCurrentGoal, String goalEndPoint) {
        Intrinsics.checkParameterIsNotNull(goal, "goal");
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");

        LayoutInflater layoutInflater = getLayoutInflater();
        int levelup_modular_rewards_status_step = R.layout.levelup_modular_rewards_status_step;
        ViewGroup viewGroup = (LinearLayout) getCachedView(R.id.levelup_modular_rewards_status_steps_container);

        // Inflated against the container for its layout params but not attached; it is added only
        // after binding.
        View stepView = layoutInflater.inflate(
                levelup_modular_rewards_status_step,
                viewGroup,
                false);

        TextView title = stepView.findViewById(R.id.levelup_modular_rewards_status_step_title);
        TextView subtitle = stepView.findViewById(R.id.levelup_modular_rewards_status_step_subtitle);
        TextView description = stepView.findViewById(R.id.levelup_modular_rewards_status_step_description);
        ImageView image = stepView.findViewById(R.id.levelup_modular_rewards_status_step_image);


        // A step is current when its index equals indexOfCurrentGoal, with -1 standing for the
        // baseline step.
        boolean isCurrent = indexOfCurrentGoal == index;
        Intrinsics.checkExpressionValueIsNotNull((Object) stepView, "view");

        // The default background's drawable level is set to the step index; for the current step
        // that background is then replaced by the highlighted one.
        Drawable background = stepView.getBackground();
        if (background != null) {
            background.setLevel(index);
        }

        if (isCurrent) {
            stepView.setBackgroundResource(R.drawable.levelup_rewards_status_step_background_highlighted);
        }
        int styleResId = R.style.levelup_status_levels_individual_status_name_override;
        CharSequence formattedName = formatGoalName(goal.getConceptArticle(), goal.getConceptModifier(), goal.getConceptType());
        boolean isHighlighted = isCurrent;
        // Title, subtitle and description all use index + 1 as the color step and the same
        // highlight flag, so one step's texts share a color; the baseline at -1 maps to step 0.
        TextAppearance textAppearance = new TextAppearance(formattedName, goal.getColor(), index + 1, styleResId, isHighlighted);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        title.setText(applyTextAppearance(textAppearance));

        MonetaryValue spendRequirement = goal.getRequiredSpendAmount();
        // Steps without a spend requirement hide the subtitle instead of showing an empty line.
        if (spendRequirement != null) {
            CharSequence spendRequirementText = formatSpendRequirement(spendRequirement);
            TextAppearance spendRequirementTextAppearance = new TextAppearance(
                    spendRequirementText.toString(),
                    goal.getColor(),
                    index + 1,
                    R.style.levelup_status_levels_individual_status_subtitle_override,
                    isHighlighted);

            Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
            subtitle.setText(applyTextAppearance(spendRequirementTextAppearance));

        } else {
            subtitle.setVisibility(View.GONE);
        }

        TextAppearance descriptionAppearance = new TextAppearance(
                goal.getDescription(),
                goal.getColor(),
                index + 1,
                R.style.levelup_status_levels_individual_status_description_override,
                isHighlighted);

        Intrinsics.checkExpressionValueIsNotNull(description, "description");
        description.setText(applyTextAppearance(descriptionAppearance));

        // Only goals flagged as having an image load one, from a URL built from the endpoint name
        // and the goal id.
        if (goal.getHasImage()) {
            String imageUrl = buildGoalImageUrl(goalEndPoint, goal);

            com.squareup.picasso.Picasso picassoLoader = com.squareup.picasso.Picasso.with(requireContext());

            picassoLoader.load(imageUrl).into((ImageView)image,null);
        }

        // The cache returns the same container that was used for inflation.
        viewGroup = (LinearLayout) getCachedView(R.id.levelup_modular_rewards_status_steps_container);
        viewGroup.addView(stepView);
    }

    /**
     * Asks a new CampaignRequestFactory for the goal image request of the given endpoint and goal
     * id, and returns that request's URL as a string.
     */
    private String buildGoalImageUrl(String goalEndPoint, SpendBasedGoal goal) {
        Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
        Intrinsics.checkParameterIsNotNull(goal, "goal");

        String url = "";
        try {
            CampaignRequestFactory requestFactory = new CampaignRequestFactory(
                    requireContext(),
                    new RequestConfig());

            ApiRequest request = requestFactory.newGoalImageRequest(goalEndPoint, goal.getId());
            requireContext();

            url = request.getUrl().toString();
            Intrinsics.checkExpressionValueIsNotNull(url, "CampaignRequestFactory(\n\u2026              .toString()");

        } catch (ApiRequest.ApiRequestException e) {
            // On a request build failure no URL is passed to the image loader.
            url = null;
        }
        return url;
    }

    /** Builds the name associated with a status goal. */
    protected final CharSequence formatGoalName(String conceptArticle, String conceptModifier, String conceptType) {
        Intrinsics.checkParameterIsNotNull(conceptArticle, "conceptArticle");
        Intrinsics.checkParameterIsNotNull(conceptModifier, "conceptModifier");
        Intrinsics.checkParameterIsNotNull(conceptType, "conceptType");

        // Fills article, modifier and type into the step name format; the SpannableString carries
        // no spans until applyTextAppearance styles it.
        CharSequence raw = getString(
                R.string.levelup_rewards_status_step_name_format,
                conceptArticle,
                conceptModifier,
                conceptType);

        SpannableString nameString = new SpannableString(raw);

        return nameString;
    }

    /** Formats the spend requirement string. */
    protected final CharSequence formatSpendRequirement(MonetaryValue monetaryValue) {
        Intrinsics.checkParameterIsNotNull(monetaryValue, "monetaryValue");

        // Uses getFormattedCentStrippedAmountWithCurrencySymbol, while the blurb uses
        // getFormattedAmountWithCurrencySymbol for the remaining spend.
        CharSequence raw = getString(
                R.string.levelup_rewards_spend_based_status_step_spend_requirement_format,
                monetaryValue.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));

        SpannableString text = new SpannableString(raw);

        return text;
    }

    /**
     * Wraps the text in a SpannableString with a TextAppearanceSpan for the override style and,
     * when a color is resolved, a ForegroundColorSpan, both spanning the whole text.
     */
    protected final CharSequence applyTextAppearance(TextAppearance textAppearance) {
        Intrinsics.checkParameterIsNotNull(textAppearance, "textAppearance");

        CharSequence raw = textAppearance.text;
        SpannableString spannableString = new SpannableString(raw);

        int[] stepColors = getResources().getIntArray(R.array.status_level_step_colors);


        Integer color = null;
        // Highlighted text uses the highlighted color resource. Otherwise the step palette is used
        // whenever it has entries, and the goal's own color code only when the palette is empty.
        if (textAppearance.isHighlighted) {
            Context context = requireActivity();
            color = android.support.v4.content.ContextCompat.getColor(context, R.color.status_level_highlighted_status_text);

        } else {
            Intrinsics.checkExpressionValueIsNotNull((Object) stepColors, "stepColors");
            if ((stepColors.length == 0) ^ true) {
                // The step index wraps around the palette: with four colors, step 5 takes entry 1.
                // The callers pass index + 1 with index at least -1, so the step is never
                // negative.
                color = Integer.valueOf(stepColors[textAppearance.stepIndex % stepColors.length]);
            } else if (textAppearance.colorCodeFromGoal != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                color = Integer.valueOf(Color.parseColor(textAppearance.colorCodeFromGoal));
            }
        }

        spannableString.setSpan(
                new TextAppearanceSpan(requireActivity(), textAppearance.overrideTextStyleId),
                0,
                (textAppearance.text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With an empty palette and no goal color, no color span is added and the style alone sets
        // the color.
        if (color != null) {
            int intValue = color.intValue();
            spannableString.setSpan(new ForegroundColorSpan(intValue), 0, textAppearance.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannableString;
    }



    /** Immutable set of text appearance details for a text view. */
    public static final class TextAppearance {
        final CharSequence text;

        final String colorCodeFromGoal;

        /**
         * Position in the step palette, wrapped modulo the palette length by applyTextAppearance.
         */
        final int stepIndex;

        /**
         * Style resource applied through a TextAppearanceSpan.
         */
        final int overrideTextStyleId;

        /**
         * When true, the highlighted color resource overrides both the palette and the goal color.
         */
        final boolean isHighlighted;

        /**
         * Value equality over all five fields; hashCode combines the same fields with multiplier
         * 31, so equal instances hash alike.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof TextAppearance) {
                    TextAppearance other = (TextAppearance)o;
                    if (Intrinsics.areEqual(this.text, other.text) &&
                            Intrinsics.areEqual(this.colorCodeFromGoal, other.colorCodeFromGoal)) {
                        if (this.stepIndex == other.stepIndex) {
                            if (this.overrideTextStyleId == other.overrideTextStyleId) {
                                if (this.isHighlighted == other.isHighlighted) {
                                    return true;
                                }
                            }
                        }
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            CharSequence text = this.text;
            int result = (text != null ? text.hashCode() : 0) * 31;
            String colorCodeFromGoal = this.colorCodeFromGoal;
            result = (((result + (colorCodeFromGoal != null ? colorCodeFromGoal.hashCode() : 0)) * 31 + this.stepIndex) * 31 + this.overrideTextStyleId) * 31;

            return result + (this.isHighlighted ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "TextAppearance(text=" + this.text + ", colorCodeFromGoal=" + colorCodeFromGoal + ", stepIndex=" + this.stepIndex + ", overrideTextStyleId=" + this.overrideTextStyleId + ", isHighlighted=" + this.isHighlighted + ")";
        }

        /**
         * text must not be null; colorCodeFromGoal may be null.
         */
        public TextAppearance(CharSequence text, String colorCodeFromGoal, int stepIndex, int overrideTextStyleId, boolean isHighlighted) {
            Intrinsics.checkParameterIsNotNull(text, "text");

            this.text = text;
            this.colorCodeFromGoal = colorCodeFromGoal;
            this.stepIndex = stepIndex;
            this.overrideTextStyleId = overrideTextStyleId;
            this.isHighlighted = isHighlighted;
        }

        /**
         * Builds the unhighlighted variant.
         */
        public TextAppearance(CharSequence text, String colorCodeFromGoal, int stepIndex, int overrideTextStyleId) {
            this(text, colorCodeFromGoal, stepIndex, overrideTextStyleId, false);
        }

    }

    /** Represents a subset of Status  data that we need to display. */
    public static final class SpendBasedStatusDetails {

        final List<SpendBasedGoal> goals;

        /**
         * Index of the last accomplished goal, or -1 when none is; addStepView compares step
         * indexes against it.
         */
        final int indexOfCurrentGoal;

        /**
         * One past the last accomplished goal; it is the next goal's position when one exists and
         * may equal goals.size().
         */
        final int indexOfNextGoal;

        /**
         * True only when every goal is accomplished, which includes an empty goal list.
         */
        public final boolean isAtFinalStatus;

        /**
         * Last accomplished goal, or the baseline goal when none is; may be null.
         */
        final SpendBasedGoal currentGoal;

        public final SpendBasedGoal nextGoal;

        /**
         * Next goal's requirement minus status progress; null at final status or when the next
         * goal has no requirement.
         */
        public final MonetaryValue remainingSpendInCurrentGoal;

        /**
         * Kept so populateSteps can read the baseline goal.
         */
        final CampaignRepresentationSpendBasedStatusV1 status;

        /**
         * Value equality over all eight fields, with hashCode built from the same fields.
         */
        @Override
        public final boolean equals(Object object) {

            if (this != object) {
                if (object instanceof SpendBasedStatusDetails) {
                    SpendBasedStatusDetails other = (SpendBasedStatusDetails)object;
                    if (Intrinsics.areEqual(this.goals, other.goals) && this.indexOfCurrentGoal == other.indexOfCurrentGoal && this.indexOfNextGoal == other.indexOfNextGoal && this.isAtFinalStatus == other.isAtFinalStatus && Intrinsics.areEqual(this.currentGoal, other.currentGoal) && Intrinsics.areEqual(this.nextGoal, other.nextGoal) && Intrinsics.areEqual(this.remainingSpendInCurrentGoal, other.remainingSpendInCurrentGoal) && Intrinsics.areEqual(this.status, other.status)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;

            }
        }

        @Override
        public final int hashCode() {
            List<SpendBasedGoal> goals = this.goals;
            int result = (goals != null ? goals.hashCode() : 0) * 31;
            result = ((result + this.indexOfCurrentGoal) * 31 + this.indexOfNextGoal) * 31;

            result += this.isAtFinalStatus ? 1 : 0;
            result *= 31;
            SpendBasedGoal currentGoal = this.currentGoal;
            result = (result + (currentGoal != null ? currentGoal.hashCode() : 0)) * 31;
            SpendBasedGoal nextGoal = this.nextGoal;
            result = (result + (nextGoal != null ? nextGoal.hashCode() : 0)) * 31;
            MonetaryValue remainingSpendInCurrentGoal = this.remainingSpendInCurrentGoal;
            result = (result + (remainingSpendInCurrentGoal != null ? remainingSpendInCurrentGoal.hashCode() : 0)) * 31;
            CampaignRepresentationSpendBasedStatusV1 status = this.status;
            return result + (status != null ? status.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "SpendBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingSpendInCurrentGoal=" + this.remainingSpendInCurrentGoal + ", status=" + this.status + ")";
        }

        public SpendBasedStatusDetails(List<SpendBasedGoal> goals, int indexOfCurrentGoal, int indexOfNextGoal, boolean isAtFinalStatus, SpendBasedGoal currentGoal, SpendBasedGoal nextGoal, MonetaryValue remainingSpendInCurrentGoal, CampaignRepresentationSpendBasedStatusV1 status) {
            Intrinsics.checkParameterIsNotNull(goals, "goals");
            Intrinsics.checkParameterIsNotNull(status, "status");

            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingSpendInCurrentGoal = remainingSpendInCurrentGoal;
            this.status = status;
        }
    }

    /* Companion Object */

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Holds no state; the public instance is built through the byte constructor, which only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Returns the view for resId from the cache, finding and storing it under the current root on
     * a miss. It returns null while the fragment has no view; a lookup that finds nothing stores
     * null, so it is retried on the next call.
     */
    public View getCachedView(int resId) {
        if (this.viewsById == null) {
            this.viewsById = new HashMap();
        }
        View view = (View)this.viewsById.get(resId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(resId);
            this.viewsById.put(resId, view);
        }
        return view;
    }

    /**
     * Must run when the view hierarchy goes away, or views of the destroyed hierarchy would be
     * returned for the next one.
     */
    public void clearViewCache() {
        if (this.viewsById != null) {
            this.viewsById.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the pending load but leaves the composite usable, which the same
        // final instance needs for the next onViewCreated; the cache is then emptied of destroyed
        // views.
        this.subscriptions.clear();
        this.clearViewCache();
    }
}
