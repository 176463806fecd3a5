/*
 * Frees the player's resources once playback ends; a released player can't be started again.
 */
package cn.briretro.foodsafety;

import android.media.MediaPlayer;

// 提示音播放完释放播放器
class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
