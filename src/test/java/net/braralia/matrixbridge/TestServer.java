package net.braralia.matrixbridge;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import homeserver.Homeserver;
import homeserver.HomeserverKt;
import net.fabricmc.loader.impl.launch.knot.KnotServer;
import net.minecraft.server.MinecraftServer;

import org.simpleyaml.configuration.file.YamlFile;

/**
 * Boots the mod as the loader does (the tests run with its agent), in a fresh server directory, against the
 * homeserver replacement, and records all that is printed: the logs, what players get, and the homeserver's events.
 */
public class TestServer {
	public static final String ROOM = "!bridge:localhost";
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	public static Path dir;
	public static int port;
	public static Homeserver homeserver;
	public static MinecraftServer server;
	private static int mark;

	static {
		PrintStream console = System.out;
		// System.out is teed: the real console still prints while OUTPUT keeps everything for
		// await and output.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(byte[] bytes, int offset, int length) {
				console.write(bytes, offset, length);
				// mark and output read OUTPUT under the same lock, so a read never sees a
				// half-written chunk.
				synchronized (OUTPUT) {
					OUTPUT.write(bytes, offset, length);
				}
			}

			@Override
			public void write(int b) {
				// Single bytes go through the array path, so both targets get the same bytes.
				write(new byte[] {(byte) b}, 0, 1);
			}
		}, true, StandardCharsets.UTF_8));
		try {
			dir = Files.createTempDirectory("server");
			port = freePort();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The loader takes the game directory from this property, so the server runs in the
		// temporary directory.
		System.setProperty("fabric.gameDir", dir.toString());
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system pick a free port. It is released on return, so another process
		// could take it before it is used.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts the homeserver with the bot and alice in the bridge room, writes the config, and starts the server. */
	public static void boot(Object... settings) throws IOException {
		serve();
		launch(settings);
	}

	public static void serve() {
		startHomeserver();
		homeserver.addUser("bridge", "bridgepass");
		homeserver.addUser("alice", "alicepass");
		homeserver.createRoom(ROOM, "@alice:localhost", List.of("@bridge:localhost"), HomeserverKt.obj());
	}

	public static void launch(Object... settings) throws IOException {
		// The first load writes the default file, which configure then edits.
		Bridge.loadConfig();
		configure("account.homeserver", "http://127.0.0.1:" + port, "account.username", "bridge", "account.password", "bridgepass",
			"account.room", ROOM, "verification.type", "DISABLED");
		// Test settings are applied last, so they override the values above.
		configure(settings);
		server = KnotServer.launch();
	}

	public static void startHomeserver() {
		homeserver = new Homeserver(port, dir.resolve("homeserver").toFile(), "localhost").start();
	}

	/** Sets config values, as a person edits the file: path, value, path, value... */
	public static void configure(Object... settings) throws IOException {
		YamlFile file = new YamlFile(dir.resolve("config/matrix-bridge/config.yaml").toString());
		file.loadWithComments();
		for (int i = 0; i < settings.length; i += 2) file.set((String) settings[i], settings[i + 1]);
		file.save();
	}

	/** A line typed at the server's console. */
	public static void console(String line) {
		server.handleConsoleLine(line);
	}

	/** Restarts the bot as "matrixbridge reload" at the console does, and waits until it is ready to bridge. */
	public static void reload() throws InterruptedException {
		mark();
		server.handleConsoleLine("matrixbridge reload");
		await("Bridge has permission to send messages");
	}

	/** Skips what was printed so far: later waits look at what comes after. */
	public static void mark() {
		synchronized (OUTPUT) {
			// The length is counted in characters to match the substring that output takes.
			mark = OUTPUT.toString(StandardCharsets.UTF_8).length();
		}
	}

	public static String output() {
		synchronized (OUTPUT) {
			String all = OUTPUT.toString(StandardCharsets.UTF_8);
			return all.substring(Math.min(mark, all.length()));
		}
	}

	public static void await(String text) throws InterruptedException {
		// 300 tries of 100 ms give the 30 s named in the failure message.
		for (int i = 0; i < 300; i++) {
			if (output().contains(text)) return;
			Thread.sleep(100);
		}
		fail("Not printed within 30 s: " + text);
	}

	/** What the homeserver prints for a message the bot sent to the bridge room. */
	public static String sent(String body) {
		return "[homeserver] " + ROOM + " <@bridge:localhost> m.room.message {\"body\":\"" + body + "\"";
	}

	public static String login(String user, String password) throws Exception {
		String response = matrix("POST", "/login", "{\"type\":\"m.login.password\",\"identifier\":{\"type\":\"m.id.user\",\"user\":\"" + user
			+ "\"},\"password\":\"" + password + "\"}", null);
		// The token is cut from the JSON with a regex. A body without access_token comes back
		// unchanged.
		return response.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
	}

	/** Creates a room as the user of the token; returns its ID. */
	public static String createRoom(String token, String body) throws Exception {
		return matrix("POST", "/createRoom", body, token).replaceAll(".*\"room_id\":\"([^\"]+)\".*", "$1");
	}

	public static String say(String token, String room, String text) throws Exception {
		// A random transaction ID makes every call a new message instead of a repeat of an earlier
		// one.
		return matrix("PUT", "/rooms/" + room + "/send/m.room.message/" + UUID.randomUUID(), "{\"msgtype\":\"m.text\",\"body\":\"" + text + "\"}", token);
	}

	/** A client-server API call of a Matrix user, as curl makes it; returns the response body. */
	public static String matrix(String method, String path, String body, String token) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/_matrix/client/v3" + path))
			.method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : body));
		if (token != null) request.header("Authorization", "Bearer " + token);
		return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
	}
}
