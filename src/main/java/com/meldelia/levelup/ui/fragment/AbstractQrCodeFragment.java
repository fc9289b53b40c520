package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldelia.levelup.core.ui.view.AsyncBitmapLoader;
import com.meldelia.levelup.core.ui.view.BitmapSource;
import com.meldelia.levelup.core.ui.view.LevelUpCodeView;
import com.meldelia.levelup.core.ui.view.MemoryBitmapCache;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DefaultBitmapSource;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Base implementation of a fragment that shows a QR code.
 */
public abstract class AbstractQrCodeFragment extends AbstractContentFragment {

    /**
     * The current source for the QR code.
     */
    protected BitmapSource codeSource;
    /**
     * The async bitmap loader that will fetch code from the {@link #codeSource}.
     */
    protected AsyncBitmapLoader codeController;
    /**
     * The {@link LevelUpCodeView}.
     */
    LevelUpCodeView codeView;

    /**
     * Loading state listener for the code view.
     */
    private final LevelUpCodeView.OnCodeLoadListener codeLoadListener =
            new LevelUpCodeView.OnCodeLoadListener() {
        @Override
        public void onCodeLoadStateChanged(final boolean isLoaded) {
            // The content area is shown once the code has loaded and hidden while it loads.
            setContentShown(isLoaded);
        }
    };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may set codeSource before onCreate; only when none is set is the default
        // source used.
        if (null == codeSource) {
            codeSource = new DefaultBitmapSource();
        }
        codeController = new AsyncBitmapLoader(codeSource, new MemoryBitmapCache());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeView = (LevelUpCodeView) LayoutUtil.requireView(view,
                R.id.levelup_code);
        codeView.setOnCodeLoadListener(codeLoadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is detached with the view, so load callbacks cannot reach the fragment
        // after its view is gone.
        codeView.setOnCodeLoadListener(null);
    }

    /**
     * Called when a code has been requested by the fragment.
     */
    protected abstract void onCodeRequested();

    /**
     * Checks whether a code can be shown.
     * 
     * @return {@code true} if a code can be shown; {@code false} otherwise.
     */
    protected abstract boolean canShowCode();

    /**
     * Called by the host activity when the app lock state changes.
     *
     * @param locked {@code true} if the app is locked.
     */
    public void setAppLocked(final boolean locked) {
    }

    /**
     * Called by the host activity on each user interaction.
     */
    public void onUserInteraction() {
    }
}
