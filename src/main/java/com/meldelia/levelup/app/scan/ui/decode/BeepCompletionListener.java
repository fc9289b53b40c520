package com.meldelia.levelup.app.scan.ui.decode;

import android.media.MediaPlayer;

/**
 * Listener for when the beep is complete. Seeks back to the start.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * The singleton instance.
     */
    static final MediaPlayer.OnCompletionListener listener = new BeepCompletionListener();

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Rewinds after each play so the same prepared player can beep again without being
        // prepared again.
        mp.seekTo(0);
    }

    private BeepCompletionListener() {
    }
}
