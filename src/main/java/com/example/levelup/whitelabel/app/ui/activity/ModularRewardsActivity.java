/*
 * Supplies the white-label fragments for the rewards screen, passing them campaign ids read from
 * the inherited activity. It also keeps a lazily created id-to-view cache so repeated lookups skip
 * findViewById.
 */
package com.example.levelup.whitelabel.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.levelup.whitelabel.app.ui.fragment.ModularLoyaltyProgressFragment;
import com.example.levelup.whitelabel.app.ui.fragment.ModularStatusLevelFragment;

import java.util.HashMap;

public final class ModularRewardsActivity extends com.meldelia.levelup.ui.activity.ModularRewardsActivity {
   private HashMap viewCache;

   /**
    * Builds the white-label loyalty progress fragment, seeding it with the loyalty and status
    * campaign ids.
    */
   @Override
   public final Fragment createLoyaltyProgressFragment() {
      ModularLoyaltyProgressFragment fragment = new ModularLoyaltyProgressFragment();
      fragment.populateArguments(new Bundle(), Long.valueOf(this.getLoyaltyCampaignId()), Long.valueOf(this.getStatusCampaignId()));
      return fragment;
   }

   @Override
   public final Fragment createStatusLevelFragment() {
      ModularStatusLevelFragment fragment = new ModularStatusLevelFragment();
      // The status level fragment gets only the status campaign id, while the loyalty progress
      // fragment gets both ids.
      fragment.setCampaignId(new Bundle(), Long.valueOf(this.getStatusCampaignId()));
      return fragment;
   }

   @Override
   public final View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      // A null lookup result is stored but still counts as a miss, so an id that isn't in the
      // layout is searched again on every call.
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
