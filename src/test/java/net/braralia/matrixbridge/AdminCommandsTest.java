/*
 * Drives the /matrixbridge admin command through the console of a server that is booted once for
 * the whole class, and checks each subcommand by waiting for what it prints or what the homeserver
 * logs. The tests run in their @Order sequence and share state: alice's token from the setup, the
 * bot's display name from the second test, and the config edits of the reload tests. A mark before
 * each test means every wait only sees output printed after that test began.
 */
package net.braralia.matrixbridge;

import static net.braralia.matrixbridge.TestServer.ROOM;
import static net.braralia.matrixbridge.TestServer.await;
import static net.braralia.matrixbridge.TestServer.configure;
import static net.braralia.matrixbridge.TestServer.console;
import static net.braralia.matrixbridge.TestServer.createRoom;
import static net.braralia.matrixbridge.TestServer.mark;
import static net.braralia.matrixbridge.TestServer.matrix;
import static net.braralia.matrixbridge.TestServer.say;
import static net.braralia.matrixbridge.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** /matrixbridge typed at the server's console, dispatched by the server's command dispatcher. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminCommandsTest {
	/**
	 * Access token that TestServer.login returns for alice; tests post and create rooms as her
	 * with it.
	 */
	private static String alice;

	@BeforeAll
	static void boot() throws Exception {
		TestServer.boot();
		// Waiting for the start announcement in the bridge room means the bot is logged in and
		// bridging before steve logs in.
		await(sent("❇ Server started"));
		console("login steve");
		alice = TestServer.login("alice", "alicepass");
	}

	@BeforeEach
	void skipEarlierOutput() {
		// Without the mark, await could be satisfied by a line printed by an earlier test, such as
		// a join or reload message.
		mark();
	}

	@Test
	@Order(1)
	void aboutShowsTheBridge() throws Exception {
		console("matrixbridge about");
		// The whole about block is matched as one string, including the homeserver port that
		// TestServer picked at startup.
		await("===== Matrix Bridge =====\nVersion: 2.0.0\nDatabase Driver: H2\nBridge Status: Active\nHomeserver: http://127.0.0.1:"
			+ TestServer.port + "\nBridged Room: !bridge:localhost\nBot Username: bridge\n");
	}

	@Test
	@Order(2)
	void setnameChangesTheBotsDisplayName() throws Exception {
		console("matrixbridge setname Bridgey McBridgeface");
		await("Set bot display name to Bridgey McBridgeface");
		// The rename reaches the homeserver asynchronously, so the profile is polled up to 50
		// times at 100 ms (5 s) and the loop stops as soon as it contains the new name.
		for (int i = 0; i < 50 && !matrix("GET", "/profile/@bridge:localhost/displayname", null, null).contains("Bridgey"); i++) Thread.sleep(100);
		assertTrue(matrix("GET", "/profile/@bridge:localhost/displayname", null, null).contains("\"Bridgey McBridgeface\""));
		console("matrixbridge about");
		// After the rename, the about output shows the display name in the Bot Username line.
		await("Bot Username: Bridgey McBridgeface");
	}

	@Test
	@Order(3)
	void reloadAppliesTheEditedConfigAndTheBridgeGoesOn() throws Exception {
		// The file is edited before the reload, so the reply to !ping can only change if the
		// reload rereads the config.
		configure("commands.ping.format", "pong after the reload");
		TestServer.reload();
		// TestServer.reload has already marked and waited for the bot to be ready, so this line
		// must come from this reload.
		await("Reloading bridge!");
		say(alice, ROOM, "!ping");
		await(sent("pong after the reload"));
		say(alice, ROOM, "still here");
		// Shows that room-to-game bridging still runs after the restart.
		await("[steve's chat] [§4alice§r] still here");
		console("chat steve me too");
		await(sent("<steve> me too"));
	}

	@Test
	@Order(4)
	void aChangedAccountLogsTheOldSessionOut() throws Exception {
		// Changing the device name makes the reload log the old device out and a new one in; each
		// of the three lines must appear.
		configure("account.device_name", "Renamed Bridge");
		console("matrixbridge reload");
		await("[homeserver] @bridge:localhost logged out of device");
		await("[homeserver] @bridge:localhost logged in as device");
		await("Succesfully logged into Matrix!");
	}

	@Test
	@Order(5)
	void aConfigThatFailsToLoadIsReported() throws Exception {
		// A version other than 2 makes loading fail. The next line puts version 2 back so later
		// reloads in this class load again, but it is not reached if the await fails.
		configure("version", 1);
		console("matrixbridge reload");
		await("Failed to reload config. Please check console");
		configure("version", 2);
	}

	@Test
	@Order(6)
	void roomJoinJoinsADiscoverableRoomAndLeaveLeavesIt() throws Exception {
		// The public_chat preset makes the room joinable without an invite.
		String room = createRoom(alice, "{\"preset\":\"public_chat\"}");
		console("matrixbridge room join " + room);
		await("Successfully joined room " + room);
		// The homeserver's membership event shows that the join really happened, not just that the
		// success message was printed.
		await("[homeserver] " + room + " <@bridge:localhost> m.room.member [@bridge:localhost] {\"membership\":\"join\"");
		console("matrixbridge room leave " + room);
		await("Successfully left room " + room);
		await("[homeserver] " + room + " <@bridge:localhost> m.room.member [@bridge:localhost] {\"membership\":\"leave\"");
	}

	@Test
	@Order(7)
	void anUndiscoverableRoomIsNotJoined() throws Exception {
		// A room ID that the homeserver does not know.
		console("matrixbridge room join !nowhere:localhost");
		await("Unable to discover room !nowhere:localhost");
	}

	@Test
	@Order(8)
	void aPlayerWithoutAdminRightsIsRefused() throws Exception {
		// As a player, steve may not use the admin node, so the dispatcher skips it, nothing
		// matches, and "Unknown command:" plus the input is sent to his chat.
		console("chat steve /matrixbridge about");
		await("[steve's chat] Unknown command: matrixbridge about");
	}
}
