// Stand-in DVR for trying the app: not a DVR maker's firmware.
// java stubs/dvr/Dvr.java [port]   (default 18004, on 127.0.0.1)
// Each connection sends the app's 76-byte login (user at 20, password at 52, channel at 73); the
// DVR logs it, answers with a version packet (type 0x28), then streams frame packets (type 0x63)
// of that channel, about five a second. Every frame is self-contained H.264 (SPS, PPS and an IDR
// picture) of a plain colour that tells the channels apart, made once per channel by Debian's
// ffmpeg (libx264).
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class Dvr {

	static final String[] COLOURS = { "red", "green", "blue", "yellow", "cyan", "magenta", "orange", "purple", "white", "gray", "brown", "pink",
			"navy", "olive", "teal", "maroon" };
	static final Map<Integer, byte[]> frames = new HashMap<>();

	static synchronized byte[] frame(int channel) throws Exception {
		if (!frames.containsKey(channel)) {
			Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=" + COLOURS[channel % COLOURS.length] + ":s=352x288",
					"-frames:v", "1", "-c:v", "libx264", "-bf", "0", "-f", "h264", "-").start();
			byte[] h264 = ffmpeg.getInputStream().readAllBytes();
			ffmpeg.waitFor();
			frames.put(channel, h264);
		}
		return frames.get(channel);
	}

	static String text(byte[] login, int from, int length) {
		return new String(login, from, length).replace("\0", "");
	}

	static void serve(Socket app) {
		try (Socket socket = app) {
			byte[] login = new byte[76];
			new DataInputStream(socket.getInputStream()).readFully(login);
			int channel = login[73] & 0xFF;
			System.out.println("login " + text(login, 20, 32) + "/" + text(login, 52, 16) + " channel " + channel);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.write(new byte[] { 0, 0, 0, 12, login[4], login[5], login[6], login[7], 0x28, 0, 4, 0, 3, 0, 8, 0 });
			byte[] h264 = frame(channel);
			for (int seq = 0;; seq++) {
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				DataOutputStream head = new DataOutputStream(packet);
				head.writeInt(24 + h264.length);
				head.writeInt(Integer.reverseBytes(seq));
				head.write(new byte[] { 0x63, 0, 12, 0 });
				head.write(new byte[12]);
				head.write(new byte[] { 0x64, 0, (byte) h264.length, (byte) (h264.length >> 8) });
				head.write(h264);
				out.write(packet.toByteArray());
				out.flush();
				Thread.sleep(200);
			}
		} catch (Exception gone) {
			System.out.println("client gone");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18004;
		ServerSocket server = new ServerSocket(port, 20, InetAddress.getByName("127.0.0.1"));
		System.out.println("dvr listening on 127.0.0.1:" + port);
		while (true) {
			Socket app = server.accept();
			new Thread(() -> serve(app)).start();
		}
	}
}
