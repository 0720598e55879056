/*
 * Stand-in for the DalviLix hardware box (sensors, buzzer, hooter, relays, dialler), for trying
 * the app on this machine. Run: java stubs/box/Box.java [port]   (default 6000, on 127.0.0.1)
 *
 * Over TCP it answers every line the app sends, the heartbeat "at " included: the status
 * queries with their values, "at+wlan" with "wait", everything else with "OK". Each line typed
 * on standard input goes to the app as the box would send it, e.g.
 *   at+rf 00A1B2C3          a radio sensor triggers
 *   at+rf 11223344 192      key fob: 192 arm, 3 disarm, 48 panic
 *   at+ws 2                 a wired sensor triggers
 *   OK / E3                 a reply / an error
 * Every two seconds it announces itself by UDP from its port to 127.0.0.1:55555, as the Wi-Fi box
 * does for discovery. The start's USB box passes its bytes through the same TCP port.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Box {

	static volatile OutputStream app;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 6000;
		InetAddress here = InetAddress.getLoopbackAddress();
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(here, port));
		System.out.println("box listening on " + here.getHostAddress() + ":" + port);
		daemon(() -> announce(here, port));
		daemon(Box::typed);
		while (true) {
			Socket client = server.accept();
			app = client.getOutputStream();
			System.out.println("app connected from " + client.getRemoteSocketAddress());
			daemon(() -> serve(client));
		}
	}

	static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** Reads the app's lines and answers each. */
	static void serve(Socket client) {
		try (client) {
			OutputStream out = client.getOutputStream();
			InputStream in = client.getInputStream();
			StringBuilder line = new StringBuilder();
			String last = null;
			long lastTime = 0;
			int b;
			while ((b = in.read()) != -1) {
				if (b != '\r' && b != '\n') {
					line.append((char) b);
					continue;
				}
				String command = line.toString();
				line.setLength(0);
				if (command.isBlank())
					continue;
				// Over USB the app writes each command many times in a row: it is one command.
				if (command.equals(last) && System.currentTimeMillis() - lastTime < 1000)
					continue;
				last = command;
				lastTime = System.currentTimeMillis();
				System.out.println("< " + command);
				send(out, answer(command.trim()));
			}
		} catch (Exception e) {
			System.out.println("app link: " + e.getMessage());
		}
		System.out.println("app disconnected");
	}

	static String answer(String command) {
		if (command.startsWith("at+btch?"))
			return "at+btch? 87";
		if (command.startsWith("at+vol?"))
			return "at+vol? 12.6";
		if (command.startsWith("at+sen?"))
			return "at+sen? W=05 I=1 H=1";
		if (command.startsWith("at+wlan"))
			return "wait";
		return "OK";
	}

	static synchronized void send(OutputStream out, String line) throws Exception {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Lines typed on standard input go to the app connected then; one it can't take is reported and the next goes on. */
	static void typed() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null) {
				if (app == null) {
					System.out.println("no app connected");
					continue;
				}
				try {
					send(app, line.trim());
					System.out.println("> " + line.trim());
				} catch (Exception e) {
					System.out.println("input: " + e.getMessage());
				}
			}
		} catch (Exception e) {
			System.out.println("input: " + e.getMessage());
		}
	}

	static void announce(InetAddress here, int port) {
		try (DatagramSocket udp = new DatagramSocket(new InetSocketAddress(here, port))) {
			byte[] hello = "DalviLix".getBytes(StandardCharsets.UTF_8);
			while (true) {
				udp.send(new DatagramPacket(hello, hello.length, here, 55555));
				Thread.sleep(2000);
			}
		} catch (Exception e) {
			System.out.println("announce: " + e.getMessage());
		}
	}
}
