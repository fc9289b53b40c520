/*
 * Shows the Refer a Friend campaign screen: on first creation it reads the campaign id from an
 * integer resource, builds a campaign request for it, and hands the request, a
 * CampaignRefreshCallback and a CampaignProvider row selection for that id to
 * LevelUpWorkerFragment.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * Displays the "Refer a Friend" campaign.
 */
public class ReferAFriendActivity extends BaseNavigationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_refer_a_friend);
        setTitle(R.string.levelup_title_refer_a_friend);

        // A restored activity skips this block, so no second request or worker fragment is started
        // here after recreation.
        if (null == savedInstanceState) {
            final Context applicationContext = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // The campaign id comes from resources rather than the intent, so no extra is needed
            // to launch this screen.
            final int referAFriendId = applicationContext.getResources()
                    .getInteger(R.integer.levelup_refer_a_friend_campaign_id);

            final ApiRequest request =
                    new CampaignRequestFactory(applicationContext, new RequestConfig())
                            .getCampaignRequest(referAFriendId);

            // The selection matches the same id as the request, e.g. id 42 gives "id = ?" with the
            // argument "42".
            LevelUpWorkerFragment.show(
                    fragmentManager,
                    request,
                    new CampaignRefreshCallback(request, CampaignRefreshCallback.class.getName()),
                    CampaignProvider.getContentUri(applicationContext),
                    String.format(Locale.US, "%s = ?", "id"),
                    new String[]{Integer.toString(referAFriendId)});
        }
    }
}
