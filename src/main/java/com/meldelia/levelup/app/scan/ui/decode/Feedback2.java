package com.meldelia.levelup.app.scan.ui.decode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.raw.SoundResources;

import java.io.IOException;

/**
 * Feedback to the user upon scan of a barcode.
 */
public final class Feedback2 {

	/**
	 * The media player used for playing a beep.
	 */
	@Nullable
    public final MediaPlayer mediaPlayer;

	/**
	 * The audio manager.
	 */
	@Nullable
    public final AudioManager audioManager;

	/**
     * The vibrator to use for vibrating the device.
     */
	@Nullable
    public final Vibrator vibrator;

	/**
	 * Construct a new Feedback2.
	 *
	 * @param context used to get a MediaPlayer
	 */
	public Feedback2(@NonNull final Context context) {
		// Either system service may be null, so users must check audioManager and vibrator before
		// use.
		audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		mediaPlayer = createMediaPlayer(context);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Create a media player that plays the beep sound.
	 *
	 * @param context the Context
	 * @return returns a new MediaPlayer configured properly or null
	 */
	@Nullable
	private static MediaPlayer createMediaPlayer(@NonNull final Context context) {
		MediaPlayer player = new MediaPlayer();
		// The beep plays on the music stream, so its loudness follows the media volume.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(BeepCompletionListener.listener);

		final AssetFileDescriptor file = context.getResources()
				.openRawResourceFd(SoundResources.RawResources.beep);
		try {
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			// The descriptor is closed only on success; if setDataSource throws, it stays open.
			file.close();
			final float volume = 1.0f;
			player.setVolume(volume, volume);
			player.prepare();
		} catch (final IOException e) {
			// A null player means feedback goes on without sound.
			player = null;
		}
		return player;
	}
}
