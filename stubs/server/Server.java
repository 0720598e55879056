// Stand-in central server and push server for trying the app: not the maker's servers.
// java stubs/server/Server.java [httpport [pushport]]   (defaults 8090 and 7777, on 127.0.0.1)
// HTTP: accepts every POST (the .ashx calls and SendGenSMS), decodes its fields and logs them as
//   "POST <path> key=value ...", answering "Success".
// Push: one line per message, ended by CRLF; every line gets one line back within the client's
//   wait: "HB Recvd" for hb, the registration replies for UpdClientReg, getreginfo, updinstlist and
//   updSGlist (from the clients, installations and boxes it was told of), "OK" for the rest. Each
//   line typed on standard input goes to every connected app as a command from the remote app.
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Server {

	/** e-mail → the client's fields as registered (password, client name, first, last, address, city, state, country, zip). */
	static final Map<String, String[]> clients = new HashMap<>();
	static final Set<String> installations = new HashSet<>(), boxes = new HashSet<>();
	static final List<PrintWriter> apps = new CopyOnWriteArrayList<>();

	/** The app's field encoding: '+' for a space, '%' and the character's two decimal digits. */
	static String decode(String field) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < field.length(); i++) {
			char c = field.charAt(i);
			if (c == '%' && i + 2 < field.length() && Character.isDigit(field.charAt(i + 1)) && Character.isDigit(field.charAt(i + 2))) {
				text.append((char) Integer.parseInt(field.substring(i + 1, i + 3)));
				i += 2;
			} else
				text.append(c == '+' ? ' ' : c);
		}
		return text.toString();
	}

	static synchronized String answer(String line) {
		String[] words = line.split(" ", 2);
		String[] f = words.length > 1 ? words[1].split(",", -1) : new String[0];
		switch (words[0]) {
		case "hb":
			return "HB Recvd";
		case "UpdClientReg": {
			String email = f[2], password = decode(f[3]);
			String[] known = clients.get(email);
			if (f[1].equals("1"))
				return "UpdClientRegReply " + (known != null && known[0].equals(password) && known[1].equals(decode(f[4])) ? "success" : "fail");
			if (f[1].equals("2")) {
				String[] client = new String[9];
				client[0] = password;
				client[1] = decode(f[4]);
				for (int i = 2; i < 9; i++)
					client[i] = f.length > i + 5 ? decode(f[i + 5]) : "";
				clients.put(email, client);
				return "UpdClientRegReply success";
			}
			if (known == null || !known[0].equals(password))
				return "UpdClientRegReply fail";
			known[0] = f.length > 5 ? decode(f[5]) : known[0];
			if (f[1].equals("3") && f.length > 6)
				known[1] = decode(f[6]);
			return "UpdClientRegReply success";
		}
		case "getreginfo": {
			String[] known = clients.get(f[0]);
			if (known == null || !known[0].equals(decode(f[1])))
				return "RegInfoReply fail";
			return "RegInfoReply success," + known[1] + ",," + String.join(",", List.of(known).subList(2, 9));
		}
		case "updinstlist":
			if (f[1].equals("1"))
				return "UpdInstListReply " + (installations.contains(f[2] + "/" + decode(f[4])) ? "success" : "fail");
			installations.add(f[2] + "/" + decode(f[f[1].equals("3") && f.length > 5 ? 5 : 4]));
			return "UpdInstListReply success";
		case "updSGlist":
			if (f[1].equals("1"))
				return "UpdSGListReply " + (boxes.contains(f[2] + "/" + f[5]) ? "success" : "fail");
			boxes.add(f[2] + "/" + f[f[1].equals("3") && f.length > 6 ? 6 : 5]);
			return "UpdSGListReply success";
		default:
			return "OK";
		}
	}

	static void serve(Socket socket) {
		try (Socket app = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(app.getOutputStream(), true);
			apps.add(out);
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty())
					continue;
				System.out.println("push < " + line);
				String reply = answer(line);
				synchronized (out) {
					out.print(reply + "\r\n");
					out.flush();
				}
				if (!line.startsWith("hb "))
					System.out.println("push > " + reply);
			}
			apps.remove(out);
		} catch (Exception gone) {
		}
		System.out.println("push app gone");
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8090, pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 7777;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 10);
		http.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			StringBuilder fields = new StringBuilder();
			for (String pair : body.split("&"))
				fields.append(' ').append(URLDecoder.decode(pair.replace("%", "%25").replaceAll("%25([0-9A-Fa-f]{2})", "%$1"), StandardCharsets.UTF_8));
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + fields);
			byte[] ok = "Success".getBytes();
			exchange.sendResponseHeaders(200, ok.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(ok);
			}
		});
		http.start();
		ServerSocket push = new ServerSocket(pushPort, 10, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (true)
				try {
					Socket app = push.accept();
					System.out.println("push app connected");
					new Thread(() -> serve(app)).start();
				} catch (Exception e) {
					return;
				}
		}).start();
		System.out.println("server listening on 127.0.0.1:" + httpPort + " and push on 127.0.0.1:" + pushPort);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;)
			for (PrintWriter app : apps)
				synchronized (app) {
					app.print(line + "\r\n");
					app.flush();
					System.out.println("push > " + line);
				}
	}
}
