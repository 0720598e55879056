package mitevia.com;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in box of stubs/box (or another stand-in of stubs/), run as its own program on a port of 127.0.0.1. */
class StandInBox implements AutoCloseable {

	final int port;
	final Process process;
	final List<String> output = new ArrayList<>();

	StandInBox() throws Exception {
		this(freePort());
	}

	StandInBox(int port) throws Exception {
		this("stubs/box/Box.java", "box listening", port);
	}

	/** A stand-in program of stubs/ on this port, with its further arguments, once it listens. */
	StandInBox(String program, String listening, int port, String... more) throws Exception {
		this.port = port;
		List<String> command = new ArrayList<>(List.of("java", program, Integer.toString(port)));
		command.addAll(List.of(more));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = in.readLine()) != null)
					synchronized (output) {
						output.add(line);
						System.out.println("box " + port + ": " + line);
					}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		waitFor(() -> printed(listening), 30);
	}

	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	boolean printed(String text) {
		synchronized (output) {
			return output.stream().anyMatch(line -> line.contains(text));
		}
	}

	/** Forgets what the box printed so far. */
	void clear() {
		synchronized (output) {
			output.clear();
		}
	}

	/** True when the app sent this line to the box. */
	boolean received(String command) {
		return printed("< " + command);
	}

	/** The box sends this line to the app, as typed on its input. */
	void send(String line) throws Exception {
		OutputStream in = process.getOutputStream();
		in.write((line + "\n").getBytes());
		in.flush();
	}

	/** Runs the app's main looper until the condition holds; fails after the given seconds. */
	static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			AppHost.idle();
			Thread.sleep(50);
		}
	}

	@Override
	public void close() {
		process.destroy();
	}
}
