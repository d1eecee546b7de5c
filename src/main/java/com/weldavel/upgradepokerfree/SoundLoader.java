/*
 * Registers six raw sounds under labels 0 to 5 in a SoundPlayer; playSound plays one by that
 * label.
 */
package com.weldavel.upgradepokerfree;

public class SoundLoader {
	public static void loadSounds(SoundPlayer player) {
		player.load(0, R.raw.click_a);
		player.load(1, R.raw.good);
		player.load(2, R.raw.holdon);
		player.load(3, R.raw.autohold);
		
		player.load(4, R.raw.freeride);
		player.load(5, R.raw.gameover);
	}
	
	public static void playSound(SoundPlayer player, int id) {
		player.play(id);
	}
}
