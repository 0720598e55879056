package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import DVRDatabase.src.DVRDatabaseAdapter;
import com.example.dvrtest.LoginHelper;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The DVR: its settings, the grid and full screen against the stand-in DVR, RTSP, the door bell's channel, the wire rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DvrTest {

	BoxFixture home = new BoxFixture();
	StandInBox dvr;

	@After
	public void stop() throws Exception {
		home.stop();
		if (dvr != null)
			dvr.close();
	}

	static DVRDatabaseAdapter dvrTable(HAUI3Activity activity) {
		return new DVRDatabaseAdapter(activity).open();
	}

	/** A fresh installation whose DVR (8 channels) is the stand-in. */
	HAUI3Activity withDvr(int rtsp, String rtspUrl) throws Exception {
		dvr = new StandInBox("stubs/dvr/Dvr.java", "dvr listening", StandInBox.freePort());
		HAUI3Activity activity = home.host.fresh();
		dvrTable(activity).insertDVRInfo("Home DVR", "127.0.0.1", Integer.toString(dvr.port), "admin", "pass1", 8, 1, rtsp, rtspUrl);
		return activity;
	}

	static boolean shows(HAUI3Activity activity, int view) {
		ImageView image = (ImageView) activity.findViewById(view);
		return image != null && image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.channel_none_background;
	}

	@Test
	public void theSettingsAreSavedAndShownAgain() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BDVRSettings);
		String[][] fields = { { "Home DVR", "" + R.id.edtDVRName }, { "127.0.0.1", "" + R.id.edtAddress }, { "18004", "" + R.id.edtPort },
				{ "admin", "" + R.id.edtUserid }, { "pass1", "" + R.id.edtPassword }, { "8", "" + R.id.edtChannels },
				{ "rtsp://127.0.0.1/ch%c", "" + R.id.edtRTSPURL } };
		for (String[] field : fields)
			((EditText) activity.findViewById(Integer.parseInt(field[1]))).setText(field[0]);
		click(activity, R.id.rbRaySharp);
		click(activity, R.id.BDVRSaveSettings);
		Cursor saved = dvrTable(activity).getDVRInfo(1);
		saved.moveToFirst();
		assertEquals("127.0.0.1", saved.getString(saved.getColumnIndex("IPAddress")));
		assertEquals(8, saved.getInt(saved.getColumnIndex("Channels")));
		assertEquals(1, saved.getInt(saved.getColumnIndex("DVRType")));
		assertEquals(0, saved.getInt(saved.getColumnIndex("RSTPType")));

		click(activity, R.id.BDVRSettings);
		assertEquals("pass1", ((EditText) activity.findViewById(R.id.edtPassword)).getText().toString());
	}

	/** Four channels decoded into the grid; Next pages to the next four; a tile opens its channel full screen. */
	@Test
	public void theGridPagesAndOpensAChannelFullScreen() throws Exception {
		HAUI3Activity activity = withDvr(0, "");
		click(activity, R.id.imageButtonCamera);
		click(activity, R.id.BDVRCamera);
		waitFor(() -> shows(activity, R.id.Channel1) && shows(activity, R.id.Channel2) && shows(activity, R.id.Channel3) && shows(activity, R.id.Channel4), 30);
		for (int channel = 0; channel < 4; channel++)
			assertEquals(true, dvr.printed("login admin/pass1 channel " + channel));

		click(activity, R.id.btnDVRNext);
		waitFor(() -> dvr.printed("login admin/pass1 channel 7") && shows(activity, R.id.Channel4), 30);
		click(activity, R.id.btnDVRNext);
		assertEquals("Max size reached", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		click(activity, R.id.Channel2);
		waitFor(() -> shows(activity, R.id.DVRFullScreeImage), 30);
		dvr.clear();
		click(activity, R.id.btnDVRNext);
		waitFor(() -> dvr.printed("login admin/pass1 channel 6"), 30);
	}

	@Test
	public void anRtspDvrPlaysItsChannelsInTheVideoView() throws Exception {
		HAUI3Activity activity = withDvr(1, "rtsp://127.0.0.1:8554/ch%c");
		click(activity, R.id.imageButtonCamera);
		click(activity, R.id.BDVRCamera);
		VideoView player = (VideoView) activity.findViewById(R.id.rtsp_player);
		assertEquals("rtsp://127.0.0.1:8554/ch1", shadowOf(player).getVideoURIString());
		click(activity, R.id.btnDVRNext);
		assertEquals("rtsp://127.0.0.1:8554/ch2", shadowOf((VideoView) activity.findViewById(R.id.rtsp_player)).getVideoURIString());
		// Previous stops at the first channel however often it is pressed.
		click(activity, R.id.btnDVRPrevious);
		click(activity, R.id.btnDVRPrevious);
		click(activity, R.id.btnDVRNext);
		assertEquals("rtsp://127.0.0.1:8554/ch2", shadowOf((VideoView) activity.findViewById(R.id.rtsp_player)).getVideoURIString());
	}

	/** A door bell set to a DVR channel shows that channel when it rings. */
	@Test
	public void theDoorBellShowsItsDvrChannel() throws Exception {
		dvr = new StandInBox("stubs/dvr/Dvr.java", "dvr listening", StandInBox.freePort());
		home.start("1", () -> {
			DalviLixContainer.getAlsaRaAdapter().insertSensorList("00BE11BE", "Door Bell", 12, 1, 1, 1);
			DalviLixContainer.getAlsaRaAdapter().insertVideoDoorBell("Porch", "5");
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("VideoDoorBellType", "2");
		});
		dvrTable(home.activity).insertDVRInfo("Home DVR", "127.0.0.1", Integer.toString(dvr.port), "admin", "pass1", 8, 1, 0, "");
		home.waitConnected();
		home.link.arm(false);
		home.box.send("at+rf 00BE11BE");
		waitFor(() -> dvr.printed("login admin/pass1 channel 5") && shows(home.activity, R.id.DVRFullScreeImage), 30);
		// The full screen it opens pages on to the next channel.
		dvr.clear();
		click(home.activity, R.id.btnDVRNext);
		waitFor(() -> dvr.printed("login admin/pass1 channel 6"), 30);
	}

	/** The login is 76 bytes: a big-endian length, then version and login TLVs with user, password and channel. */
	@Test
	public void theLoginCarriesUserPasswordAndChannel() throws Exception {
		byte[] login = new LoginHelper().Login((byte) 3, "admin", "pass1");
		assertEquals(76, login.length);
		assertEquals(72, ByteBuffer.wrap(login, 0, 4).getInt());
		assertArrayEquals(new byte[] { 0x28, 0, 4, 0, 3, 0, 8, 0, 0x29, 0, 0x38, 0 }, Arrays.copyOfRange(login, 8, 20));
		assertEquals("admin", new String(login, 20, 32).trim());
		assertEquals("pass1", new String(login, 52, 16).trim());
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 3, 0, 0 }, Arrays.copyOfRange(login, 68, 76));
	}

	/**
	 * A packet head out of 8..20000 or of an unknown type makes the client log in again; a 0x28
	 * or 0x46 packet is skipped and the frame after it is shown.
	 */
	@Test
	public void badPacketHeadsReconnectAndSkippedPacketsDoNot() throws Exception {
		byte[] frame = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=red:s=176x144", "-frames:v", "1", "-c:v", "libx264", "-bf", "0",
				"-f", "h264", "-").start().getInputStream().readAllBytes();
		ByteBuffer framePacket = ByteBuffer.allocate(28 + frame.length);
		framePacket.putInt(24 + frame.length).putInt(0).put(new byte[] { 0x63, 0, 12, 0 }).put(new byte[12]).put(new byte[] { 0x64, 0, 0, 0 }).put(frame);
		byte[][] firstPackets = { { 0, 0, 0, 7, 0, 0, 0, 0, 0x28, 0, 0, 0 }, { 0, 0, 0x4E, 0x21, 0, 0, 0, 0, 0x63, 0, 0, 0 },
				{ 0, 0, 0, 12, 0, 0, 0, 0, 0x2A, 0, 4, 0, 0, 0, 0, 0 }, { 0, 0, 0, 12, 0, 0, 0, 0, 0x46, 0, 4, 0, 0, 0, 0, 0 } };
		int[] logins = { 0 };
		try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			Thread fake = new Thread(() -> {
				try {
					for (int i = 0; i < firstPackets.length; i++) {
						Socket app = server.accept();
						new DataInputStream(app.getInputStream()).readFully(new byte[76]);
						logins[0]++;
						OutputStream out = app.getOutputStream();
						out.write(firstPackets[i]);
						if (i == firstPackets.length - 1)
							for (int n = 0; n < 50; n++) {
								out.write(framePacket.array());
								Thread.sleep(100);
							}
					}
				} catch (Exception e) {
				}
			});
			fake.start();
			HAUI3Activity activity = home.host.fresh();
			dvrTable(activity).insertDVRInfo("Home DVR", "127.0.0.1", Integer.toString(server.getLocalPort()), "admin", "pass1", 4, 1, 0, "");
			DalviLixContainer.getInstance().getDvrManager().ShowTheDVR(0);
			idle();
			waitFor(() -> shows(activity, R.id.DVRFullScreeImage), 30);
			assertEquals("one login per bad head, then one that stays", 4, logins[0]);
		}
	}
}
