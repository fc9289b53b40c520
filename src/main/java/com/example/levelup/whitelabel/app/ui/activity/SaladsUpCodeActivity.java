/*
 * Sets the code screen's toolbar as the support action bar once the inherited onCreate has run,
 * finding it through the same lazy id-to-view cache used by the other activities.
 */
package com.example.levelup.whitelabel.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.levelup.whitelabel.app.AppResources;
import com.meldelia.levelup.ui.activity.LevelUpCodeActivity;

import java.util.HashMap;

public final class SaladsUpCodeActivity extends LevelUpCodeActivity {
   private HashMap viewCache;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      int toolbar = AppResources.ViewIds.salads_up_activity_code_toolbar;
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(toolbar));
      if(view == null) {
         // The lookup runs after super.onCreate; if the toolbar id isn't in the view hierarchy,
         // the cast below yields null.
         view = this.findViewById(toolbar);
         this.viewCache.put(Integer.valueOf(toolbar), view);
      }

      Toolbar toolbarView = (Toolbar)view;
      this.setSupportActionBar(toolbarView);
   }
}
