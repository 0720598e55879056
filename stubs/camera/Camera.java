// Stand-in IP camera for trying the app: not the app's code and not a real camera's firmware.
// java stubs/camera/Camera.java [port [relayport]]   (default 8080, on 127.0.0.1)
//   /jpg/image.jpg            one JPEG snapshot (Content-Type image/jpg, which the JVM hands back as a stream)
//   /video.mjpg, /stream.jpg  a multipart/x-mixed-replace stream of JPEG frames, about five a second
//   /decoder_control.cgi      pan/tilt: logs "ptz <command>" and answers "ok"
//   relayport (optional): the central server's camera relay as the app's server camera uses it:
//                             it reads the login line "<camera>\r<e-mail>\r<password>\r\r\n",
//                             logs it, then sends bare JPEG frames back to back
// Every frame is a plain generated picture: a colour that changes frame by frame with the
// port and the frame number written on it. Each request is logged on standard output.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class Camera {

	static final AtomicInteger frames = new AtomicInteger();
	static int port;

	static byte[] frame() throws IOException {
		int n = frames.incrementAndGet();
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((n % 60) / 60f, 0.6f, 0.8f));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		g.drawString("camera " + port, 20, 100);
		g.drawString("frame " + n, 20, 150);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		return jpeg.toByteArray();
	}

	static void snapshot(HttpExchange exchange) throws IOException {
		byte[] jpeg = frame();
		exchange.getResponseHeaders().set("Content-Type", "image/jpg");
		exchange.sendResponseHeaders(200, jpeg.length);
		exchange.getResponseBody().write(jpeg);
		exchange.close();
	}

	static void stream(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=myboundary");
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		try {
			while (true) {
				byte[] jpeg = frame();
				out.write(("--myboundary\r\nContent-Length: " + jpeg.length + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes());
				out.write(jpeg);
				out.write("\r\n".getBytes());
				out.flush();
				Thread.sleep(200);
			}
		} catch (IOException | InterruptedException gone) {
			System.out.println("stream client gone");
		} finally {
			exchange.close();
		}
	}

	static void ptz(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String command = "";
		for (String pair : (query == null ? "" : query).split("&"))
			if (pair.startsWith("command="))
				command = pair.substring(8);
		System.out.println("ptz " + command);
		byte[] ok = "ok".getBytes();
		exchange.sendResponseHeaders(200, ok.length);
		exchange.getResponseBody().write(ok);
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		System.setProperty("java.awt.headless", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 10);
		server.createContext("/", exchange -> {
			System.out.println("GET " + exchange.getRequestURI());
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/decoder_control.cgi"))
				ptz(exchange);
			else if (path.endsWith(".jpg") && !path.contains("stream"))
				snapshot(exchange);
			else
				stream(exchange);
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		if (args.length > 1)
			relay(Integer.parseInt(args[1]));
		System.out.println("camera listening on 127.0.0.1:" + port);
	}

	static void relay(int relayPort) throws IOException {
		ServerSocket relay = new ServerSocket(relayPort, 10, InetAddress.getByName("127.0.0.1"));
		System.out.println("relay listening on 127.0.0.1:" + relayPort);
		new Thread(() -> {
			while (true)
				try {
					Socket client = relay.accept();
					new Thread(() -> {
						try (Socket app = client) {
							InputStream in = app.getInputStream();
							StringBuilder login = new StringBuilder();
							for (int b; !login.toString().endsWith("\r\r\n") && (b = in.read()) != -1;)
								login.append((char) b);
							System.out.println("relay login " + login.toString().trim().replace("\r", "|"));
							OutputStream out = app.getOutputStream();
							while (true) {
								out.write(frame());
								out.flush();
								Thread.sleep(200);
							}
						} catch (Exception gone) {
							System.out.println("relay client gone");
						}
					}).start();
				} catch (IOException e) {
					return;
				}
		}).start();
	}
}
