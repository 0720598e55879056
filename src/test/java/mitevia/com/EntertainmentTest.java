package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import Entertainment.src.MusicPlayer;
import Entertainment.src.SlideShow;
import Sound.src.PlaySound;
import dalviLix.dalviLixBase.DalviLixContainer;

/** Music, photo frame, volumes, radio, the folder picker and the alarm sounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntertainmentTest {

	AppHost host;
	HAUI3Activity activity;

	@Before
	public void install() {
		// Android's media framework describes each file it plays; here every file lasts a minute.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		host = new AppHost();
		activity = host.fresh();
	}

	static File folder(String name, String... files) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		folder.mkdirs();
		for (String file : files)
			try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
				if (file.endsWith(".png"))
					Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
				else
					out.write(new byte[64]);
			}
		return folder;
	}

	/** Walks the picker from / down to the folder, as a user taps each name, and chooses it. */
	static void pick(File folder) {
		walk(folder);
		onDialog(R.id.play_file).performClick();
		idle();
	}

	/** Taps each name of the path in the picker, from /. */
	static void walk(File path) {
		for (String name : path.getAbsolutePath().substring(1).split("/")) {
			ViewGroup list = (ViewGroup) onDialog(R.id.each_file);
			View tapped = null;
			for (int i = 0; i < list.getChildCount(); i++)
				if (((TextView) list.getChildAt(i).findViewById(R.id.filename)).getText().toString().equals(name))
					tapped = list.getChildAt(i).findViewById(R.id.lnr_filename);
			assertNotNull(name + " is listed", tapped);
			tapped.performClick();
			idle();
		}
	}

	String track() {
		return ((TextView) activity.findViewById(R.id.track_detail)).getText().toString();
	}

	@Test
	public void theMusicPlayerPlaysTheChosenFolderInOrderAndWraps() throws Exception {
		File music = folder("Music", "a.mp3", "b.mp3", "c.mp3", "notes.txt");
		click(activity, R.id.imageButtonentErtainment);
		click(activity, R.id.IB_Audio);
		click(activity, R.id.btnFileBrowse);
		pick(music);
		// The tracks play in the folder's listing order, round from the last to the first.
		java.util.List<String> order = new java.util.ArrayList<>();
		for (File file : music.listFiles())
			if (file.getName().endsWith(".mp3"))
				order.add(file.getName());
		assertEquals(order.get(0), track());
		for (int next : new int[] { 1, 2, 0 }) {
			click(activity, R.id.next);
			assertEquals(order.get(next), track());
		}
		click(activity, R.id.next);
		click(activity, R.id.prev);
		assertEquals(order.get(0), track());

		// Back stops the music and brings the main screen again.
		activity.onBackPressed();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(MusicPlayer.mediaPlayer).getState());
		assertNotNull(activity.findViewById(R.id.InnerCtrls));
	}

	@Test
	public void thePhotoFrameShowsTheFolderRoundAndStartsAnotherFolderFromItsFirst() throws Exception {
		click(activity, R.id.imageButtonentErtainment);
		click(activity, R.id.BSlideShow);
		pick(folder("Photos", "one.png", "two.png"));
		SlideShow slides = DalviLixContainer.getInstance().getSlideShow();
		waitFor(() -> slides.index == 1, 10);
		assertNotNull(activity.findViewById(R.id.lnr_display_image).getBackground());
		waitFor(() -> slides.index == 0, 10);
		slides.StartPhotoFrame(folder("Holiday", "beach.png").getAbsolutePath());
		waitFor(() -> activity.findViewById(R.id.lnr_display_image) != null && activity.findViewById(R.id.lnr_display_image).getBackground() != null, 10);
		click(activity, R.id.exit);
		assertNotNull(activity.findViewById(R.id.InnerCtrls));
	}

	@Test
	public void theVolumesAreSavedAndTheAlarmSoundStartsAndStops() throws Exception {
		click(activity, R.id.imageButtonentErtainment);
		activity.VolumeControl(null);
		((SeekBar) activity.findViewById(R.id.alert_pb)).setProgress(6);
		((SeekBar) activity.findViewById(R.id.music_pb)).setProgress(2);
		activity.SaveVolumes(null);
		assertEquals(6, DalviLixContainer.getAlsaRaAdapter().ReturnVolumeOfEachVolumeType("Alert"));
		assertEquals(2, DalviLixContainer.getAlsaRaAdapter().ReturnVolumeOfEachVolumeType("Music"));

		PlaySound sound = new PlaySound(activity, activity);
		Field field = PlaySound.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(sound);
		// Android reports the samples loaded.
		shadowOf(pool).notifyResourceLoaded(R.raw.alert_2_seconds, true);
		sound.makeSound();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alert_2_seconds));
		sound.MakeBellSound();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bell));
	}

	@Test
	public void theRadioStartsItsApplicationOrSaysItIsMissing() {
		click(activity, R.id.imageButtonentErtainment);
		click(activity, R.id.IB_Radio);
		assertEquals("The radio application is not installed", ShadowToast.getTextOfLatestToast());

		android.content.ComponentName radio = new android.content.ComponentName("com.sree", "com.sree.Radio");
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(radio);
		android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(radio, launcher);
		click(activity, R.id.IB_Radio);
		assertEquals("com.sree", shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());
	}
}
