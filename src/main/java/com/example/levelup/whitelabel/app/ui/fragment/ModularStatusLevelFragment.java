/*
 * Customizes the spend-based status level screen. For each goal it inflates a step row, colors and
 * highlights the row by whether it is the current level, and appends it to the steps container. It
 * also fills the blurb with either a finished message or the remaining spend toward the next goal.
 * Views come from a lazily built id-to-view cache over the fragment's root view, and onDestroyView
 * clears that cache.
 */
package com.example.levelup.whitelabel.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;

import java.util.HashMap;

public final class ModularStatusLevelFragment extends com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment {
   private HashMap viewCache;

   @Override
   public final void addStepView(SpendBasedGoal goal, int position, int currentStatusLevel, String goalEndPoint) {
      Intrinsics.checkParameterIsNotNull(goal, "goal");
      Intrinsics.checkParameterIsNotNull(goalEndPoint, "goalEndPoint");
      LayoutInflater inflater = this.getLayoutInflater();
      ViewGroup container = this.getStepsContainer();
      // The row is inflated with the container as parent for its layout params but is not
      // attached; it is added to the container only at the end, after every field is set.
      View view = inflater.inflate(com.saladsup.saladsup.android.app.R.layout.levelup_modular_rewards_status_step, container, false);
      View topFrame = view.findViewById(com.saladsup.saladsup.android.app.R.id.status_level_top_frame);
      TextView title = (TextView)view.findViewById(com.saladsup.saladsup.android.app.R.id.levelup_modular_rewards_status_step_title);
      TextView subtitle = (TextView)view.findViewById(com.saladsup.saladsup.android.app.R.id.levelup_modular_rewards_status_step_subtitle);
      TextView description = (TextView)view.findViewById(com.saladsup.saladsup.android.app.R.id.levelup_modular_rewards_status_step_description);
      boolean isCurrentStatus = currentStatusLevel == position;
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      // The drawable level is set to the step position, so position 2 gives level 2 and a
      // level-aware background can vary by step. The current step's background is then replaced
      // outright by the highlighted resource.
      Drawable background = view.getBackground();
      if(background != null) {
         background.setLevel(position);
      }

      if(isCurrentStatus) {
         view.setBackgroundResource(com.saladsup.saladsup.android.app.R.drawable.levelup_rewards_status_step_background_highlighted);
      }

      // The title styling gets the formatted goal name, the goal color, position + 1 (position 0
      // passes 1), a style override and the current-step flag.
      TextAppearance textAppearance = new TextAppearance(this.formatGoalName(goal.getConceptArticle(), goal.getConceptModifier(), goal.getConceptType()), goal.getColor(), position + 1, com.saladsup.saladsup.android.app.R.style.levelup_status_levels_individual_status_name_override, isCurrentStatus);
      Intrinsics.checkExpressionValueIsNotNull(title, "title");
      title.setText(this.applyTextAppearance(textAppearance));
      // The goal color string goes through Color.parseColor, which throws IllegalArgumentException
      // for a malformed value.
      topFrame.setBackgroundColor(Color.parseColor(goal.getColor()));
      MonetaryValue requiredSpendAmount = goal.getRequiredSpendAmount();
      if(requiredSpendAmount != null) {
         Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
         // Without a required spend amount the subtitle is removed from layout
         // rather than left empty.
         subtitle.setText(this.formatSpendRequirement(requiredSpendAmount).toString());
      } else {
         subtitle.setVisibility(View.GONE);
      }

      Intrinsics.checkExpressionValueIsNotNull(description, "description");
      description.setText(goal.getDescription());
      // Only the current step recolors its description and subtitle; the other steps keep the
      // layout's default text colors.
      if(isCurrentStatus) {
         int highlightedColor = android.support.v4.content.ContextCompat.getColor(this.requireActivity(), com.saladsup.saladsup.android.app.R.color.status_level_highlighted_status_text);
         description.setTextColor(highlightedColor);
         subtitle.setTextColor(highlightedColor);
      }

      this.getStepsContainer().addView(view);
   }

   @Override
   public final void bindStatusBlurb(SpendBasedStatusDetails details) {
      Intrinsics.checkParameterIsNotNull(details, "details");
      TextView blurbView = (TextView)this.getCachedView(com.saladsup.saladsup.android.app.R.id.levelup_rewards_current_status_blurb);
      // There are three outcomes. Final status shows the finished text, a known next goal with a
      // remaining spend shows the progress text, and anything else leaves the blurb's previous
      // text in place.
      if(details.isAtFinalStatus) {
         blurbView.setText(com.saladsup.saladsup.android.app.R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
      } else if(details.nextGoal != null && details.remainingSpendInCurrentGoal != null) {
         // The next goal's article, modifier and type fill the step-name format, each read from
         // the field and null-checked again just before use.
         Object[] nameArgs = new Object[3];
         SpendBasedGoal articleGoal = details.nextGoal;
         if(articleGoal == null) {
            Intrinsics.throwNpe();
         }

         nameArgs[0] = articleGoal.getConceptArticle();
         SpendBasedGoal modifierGoal = details.nextGoal;
         if(modifierGoal == null) {
            Intrinsics.throwNpe();
         }

         nameArgs[1] = modifierGoal.getConceptModifier();
         SpendBasedGoal typeGoal = details.nextGoal;
         if(typeGoal == null) {
            Intrinsics.throwNpe();
         }

         nameArgs[2] = typeGoal.getConceptType();
         CharSequence nextStepName = this.getString(com.saladsup.saladsup.android.app.R.string.levelup_rewards_status_step_name_format, nameArgs);
         SpannableString string = new SpannableString(nextStepName);
         MonetaryValue remainingSpend = details.remainingSpendInCurrentGoal;
         if(remainingSpend == null) {
            Intrinsics.throwNpe();
         }

         // The progress text joins the remaining amount with its currency symbol and the next
         // step's name, in that argument order.
         Object[] args = new Object[]{remainingSpend.getFormattedAmountWithCurrencySymbol(this.requireContext()), string};
         blurbView.setText(this.getString(com.saladsup.saladsup.android.app.R.string.levelup_rewards_spend_based_status_remaining_progress_format, args));
      }
   }

   private ViewGroup getStepsContainer() {
       return (ViewGroup)this.getCachedView(com.saladsup.saladsup.android.app.R.id.levelup_modular_rewards_status_steps_container);
   }

   @Override
   public final View getCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(Integer.valueOf(viewId));
      // On a miss the lookup goes through the root view. Before the fragment has a view it returns
      // null without caching anything, so a later call can still find the view.
      if(cachedView == null) {
         View rootView = this.getView();
         if(rootView == null) {
            return null;
         }

         cachedView = rootView.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), cachedView);
      }

      return cachedView;
   }

   @Override
   public final void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Clearing after the view is destroyed stops later lookups from returning views of the
      // discarded hierarchy.
      this.clearViewCache();
   }
}
