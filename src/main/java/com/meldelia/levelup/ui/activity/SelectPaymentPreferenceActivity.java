/*
 * Hosts the payment preference picker. On first creation it refreshes app constants and adds the
 * picker fragment, giving it the preselected type passed in the launch intent. The activity
 * finishes once the fragment reports that the preference was saved.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

public class SelectPaymentPreferenceActivity extends BaseNavigationActivity {
    /**
     * The extra key is built from the fragment class and the name "selectedPaymentPreferenceType",
     * so the writer and the reader below agree on it.
     */
    private static final String selectedTypeExtraKey = ExtraKeys.argumentKey(AbstractSelectPaymentPreferenceFragment.class, "selectedPaymentPreferenceType");

    public static void putSelectedPaymentPreferenceType(Intent intent, PaymentPreferenceType type) {
        // Stores the enum constant's name, or null for no type. onCreate turns it back with
        // valueOf, which throws IllegalArgumentException for a name that matches no constant.
        intent.putExtra(selectedTypeExtraKey, type != null ? type.name() : null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.levelup_activity_select_payment_preference);
        setTitle(R.string.levelup_title_select_payment_preference);
        // Runs only on first creation. On restore, the fragment manager brings back the added
        // fragment, and adding it again would create a second copy.
        if (bundle == null) {
            ApiRequest request = new ConstantsRequestBuilder(this, new RequestConfig()).build(RequestUtils.getApiKey(this), (int) AccountUtils.getAccountId(this));
            AppConstantsRefreshCallback appConstantsRefreshCallback = new AppConstantsRefreshCallback(request, AppConstantsRefreshCallback.class.getName());
            LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(), request, appConstantsRefreshCallback);
            SelectPaymentPreferenceFragmentImpl selectPaymentPreferenceFragmentImpl = new SelectPaymentPreferenceFragmentImpl();
            String stringExtra = getIntent().getStringExtra(selectedTypeExtraKey);
            selectPaymentPreferenceFragmentImpl.setSelectedPaymentPreferenceType(new Bundle(), stringExtra != null ? PaymentPreferenceType.valueOf(stringExtra) : null);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.levelup_activity_content, selectPaymentPreferenceFragmentImpl,
                    AbstractSelectPaymentPreferenceFragment.class.getName()).commit();
        }
    }

    public static final class SelectPaymentPreferenceFragmentImpl extends AbstractSelectPaymentPreferenceFragment {
        @Override
        public final void onPaymentPreferenceSaved() {
            // Saving closes this screen.
            requireActivity().finish();
        }
    }
}
