package Sound.src;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Plays one short sound from res/raw once (lock, unlock, push message).
 */
public class Player {

	public static void playMusicInthisLocation(int rawId) {
		try {
			Context context = DalviLixContainer.context;
			MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("Player", "Caught:" + e);
		}
	}
}
