package mitevia.com;

import static mitevia.com.StandInBox.waitFor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalviLix.dalviLixBase.DalviLixContainer;

/** The box's servers for other programs: the relay on port 2000 and the status server on 2040. */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	@Test
	public void aSecondTabletTalksToTheBoxThroughTheRelay() throws Exception {
		home.start("1", () -> {
		});
		home.waitConnected();
		try (Socket tablet = relay()) {
			OutputStream out = tablet.getOutputStream();
			out.write("at+ha 10 01\r\n".getBytes());
			out.flush();
			waitFor(() -> home.box.received("at+ha 10 01"), 20);

			home.box.send("at+rf 00A1B2C3");
			BufferedReader in = new BufferedReader(new InputStreamReader(tablet.getInputStream()));
			tablet.setSoTimeout(20000);
			String line;
			while (!(line = in.readLine()).contains("at+rf"))
				AppHost.idle();
			assertEquals("at+rf 00A1B2C3", line.trim());
		}
	}

	/** The relay's socket: the app may link to the box a moment before its relay listens on port 2000. */
	static Socket relay() throws Exception {
		for (long end = System.currentTimeMillis() + 20000;; Thread.sleep(100))
			try {
				return new Socket("127.0.0.1", 2000);
			} catch (ConnectException refused) {
				if (System.currentTimeMillis() > end)
					throw refused;
			}
	}

	@Test
	public void theStatusServerTellsWhetherTheBoxIsLinked() throws Exception {
		home.start("1", () -> {
		});
		home.waitConnected();
		DalviLixContainer.getInstance().getApplicationStatusManager().StartTheApplicationStatusSendThread();
		Thread.sleep(500);
		try (Socket monitor = new Socket("127.0.0.1", 2040)) {
			monitor.setSoTimeout(20000);
			assertEquals("DeviceConnected", new BufferedReader(new InputStreamReader(monitor.getInputStream())).readLine());
		}
	}
}
