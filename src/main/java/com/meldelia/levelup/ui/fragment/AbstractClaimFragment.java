package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ClaimRequestFactory;
import com.meldelia.levelup.ui.loader.ScanLoader;
import com.meldelia.levelup.ui.campaign.IdGenerator;

/**
 * This is an abstract fragment for claiming a scan.
 */
public abstract class AbstractClaimFragment extends Fragment {

    /**
     * A loader id.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLoaderManager().initLoader(LOADER_ID, null, new ScanLoaderCallbacks());
    }

    /**
     * Get the corresponding worker fragment to claim the specified scan.
     *
     * @param request An API request to execute.
     * @param scan The scan being claimed.
     * @return A worker fragment.
     */
    protected abstract LevelUpWorkerFragment<?> createWorkerFragment(
            @NonNull
            final ApiRequest request,
            @Nullable
            final Scan scan);

    /**
     * Start the process of claiming the given scan.
     * @param scan Scan to be claimed (may be null).
     */
    final void claimScan(@Nullable
    final Scan scan) {
        // A null scan is ignored.
        if (scan != null) {
            final ClaimRequestFactory factory =
                    new ClaimRequestFactory(requireContext(),
                            new RequestConfig());

            final ApiRequest claimRequest = factory.buildClaimRequest(scan.getData());

            final LevelUpWorkerFragment<?> worker =
                    createWorkerFragment(claimRequest, scan);

            // A worker is only added once per class name, so a repeated load does not start a
            // second claim.
            if (requireFragmentManager().findFragmentByTag(worker.getClass().getName()) == null) {
                requireFragmentManager().beginTransaction().add(worker, worker.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The callbacks for the scan loader.
     */
    final class ScanLoaderCallbacks implements LoaderCallbacks<Scan> {
        @Override
        public Loader<Scan> onCreateLoader(final int id, final Bundle args) {
            return new ScanLoader(requireContext());
        }

        @Override
        public void onLoadFinished(final Loader<Scan> loader, final Scan data) {
            // Loads that arrive while the activity is finishing do not start a claim.
            if (!requireActivity().isFinishing()) {
                claimScan(data);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Scan> loader) {
        }
    }
}
