/*
 * Loads one raw sound resource into its own one-stream SoundPool when built, then plays it once,
 * unlooped, at full volume per play call.
 */
package telrafen.batakonline;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays one raw sound resource.
 */
public class AudioClip {
	SoundPool pool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	int soundId;

	public AudioClip(Context ctx, int resId)
	{
		soundId=pool.load(ctx, resId, 1);
	}

	public void play()
	{
		pool.play(soundId, 1, 1, 0, 0, 1);
	}
}
