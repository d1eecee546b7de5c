package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
	private SoundPool pool;
	private HashMap<Integer, Integer> soundIds;
	
	private AudioManager audioManager;
	private Context context;
	
	/**
	 * label is the one given to load, not a resource id. An unloaded label makes get return null,
	 * and unboxing that throws. Volume follows the music stream, e.g. level 7 of 15 gives about
	 * 0.47.
	 */
	public void play(int label) {
		float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/
			audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		pool.play(soundIds.get(label), volume, volume, 1, 0, 1.0f);
	}
	
	public void load(int label, int rsrc) {
		soundIds.put(label, pool.load(context, rsrc, 1));
	}
	
	/**
	 * Must be called before load or play.
	 */
	public void init(Context context) {
		this.context = context;
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}
}
