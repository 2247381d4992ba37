/*
 * Covers the bot's start and what it keeps doing: logging in, announcing the server, registering
 * commands, reusing the session on reload, and joining rooms it is invited to. It also covers
 * watching power levels, noticing the homeserver going down and coming back, verbose logs, and the
 * message for each start error. One server serves all tests in @Order. The homeserver is stopped
 * and restarted midway, and the last test leaves the config pointing at a homeserver port nothing
 * listens on.
 */
package net.braralia.matrixbridge;

import static net.braralia.matrixbridge.TestServer.ROOM;
import static net.braralia.matrixbridge.TestServer.await;
import static net.braralia.matrixbridge.TestServer.configure;
import static net.braralia.matrixbridge.TestServer.console;
import static net.braralia.matrixbridge.TestServer.createRoom;
import static net.braralia.matrixbridge.TestServer.mark;
import static net.braralia.matrixbridge.TestServer.matrix;
import static net.braralia.matrixbridge.TestServer.output;
import static net.braralia.matrixbridge.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
	private static String alice;

	@BeforeAll
	static void boot() throws Exception {
		TestServer.boot();
		// alice logs in straight at the homeserver that boot started, so this does not wait for
		// the bot.
		alice = TestServer.login("alice", "alicepass");
	}

	@Test
	@Order(1)
	void theBotLogsInAnnouncesTheServerAndRegistersItsCommands() throws Exception {
		await("Succesfully logged into Matrix!");
		await("[homeserver] @bridge:localhost logged in as device");
		await(sent("❇ Server started"));
		await("Bridge has permission to send messages");
		// getCommandList renders the commands as HTML list items.
		assertTrue(BridgeCommands.getCommandList().contains("<li> !ping</li>"));
		assertTrue(BridgeCommands.getCommandList().contains("<li> !list</li>"));
		assertTrue(BridgeCommands.getCommandList().contains("<li> !invite</li>"));
		// verbose is false by default, so the client library's log lines, prefixed by its package,
		// are not printed. A later test turns it on.
		assertFalse(output().contains("[net.folivo"));
	}

	@Test
	@Order(2)
	void aRestartReusesTheStoredSession() throws Exception {
		mark();
		console("matrixbridge reload");
		await("Succesfully logged into Matrix!");
		// A reload keeps the store, so no new device login appears.
		assertFalse(output().contains("logged in as device"));
	}

	@Test
	@Order(3)
	void roomsTheBotIsInvitedToAreJoined() throws Exception {
		// The invite is part of creating the room, and the bot joins without any command.
		String room = createRoom(alice, "{\"name\":\"Other\",\"invite\":[\"@bridge:localhost\"]}");
		await("[homeserver] " + room + " <@bridge:localhost> m.room.member [@bridge:localhost] {\"membership\":\"join\"");
	}

	@Test
	@Order(4)
	void powerLevelsThatForbidSendingAreWarnedOf() throws Exception {
		mark();
		// The bot is not in the users map, so by the Matrix default it has level 0, below
		// events_default 50, and may not send. Setting events_default back to 0 restores the
		// permission.
		matrix("PUT", "/rooms/" + ROOM + "/state/m.room.power_levels/", "{\"users\":{\"@alice:localhost\":100},\"events_default\":50}", alice);
		await("Bridge does not have permission to send messages. Please check room permissions");
		matrix("PUT", "/rooms/" + ROOM + "/state/m.room.power_levels/", "{\"users\":{\"@alice:localhost\":100},\"events_default\":0}", alice);
		await("Bridge has permission to send messages");
	}

	@Test
	@Order(5)
	void aLostHomeserverIsLoggedOnceThenItsReturn() throws Exception {
		mark();
		// The bot must log the loss once, after which the 5 s sleep leaves time for further failed
		// attempts that must not be logged again.
		TestServer.homeserver.stop();
		await("Connection to homeserver has been interrupted. Please check network connection");
		Thread.sleep(5000);
		// Restarts on the same port and directory, so the bot's configured URL works again.
		TestServer.startHomeserver();
		await("Connection to homeserver has been restored!");
		// Splitting on the phrase gives one more piece than it occurs. For example, one occurrence
		// gives 2 pieces, and 2 - 1 = 1.
		assertEquals(1, output().split("has been interrupted").length - 1);
	}

	@Test
	@Order(6)
	void verboseRevealsTheClientsLogs() throws Exception {
		mark();
		// With verbose on, the client library's logs are printed.
		configure("verbose", true);
		console("matrixbridge reload");
		await("[net.folivo");
	}

	@Test
	@Order(7)
	void startErrorsAreLoggedAsTheCodeWordsThem() throws Exception {
		// A new database.name each time gives the reload a store without a session, so the bot
		// must log in with the configured account.
		configure("verbose", false, "database.name", "wrongpassword", "account.password", "wrong");
		console("matrixbridge reload");
		await("Incorrect username or password. Please check config");

		configure("database.name", "unknownroom", "account.password", "bridgepass", "account.room", "!nowhere:localhost");
		console("matrixbridge reload");
		await("Unable to discover room. Please check config");

		// A world-readable room can be found without joining, so discovery succeeds and the
		// not-invited message follows.
		String readable = createRoom(alice, "{\"initial_state\":[{\"type\":\"m.room.history_visibility\",\"content\":{\"history_visibility\":\"world_readable\"}}]}");
		configure("database.name", "notjoined", "account.room", readable);
		console("matrixbridge reload");
		await("Bridge has not been invited to the room. Please invite the bot and restart bridge");

		// freePort returns a port nothing listens on.
		configure("database.name", "unreachable", "account.homeserver", "http://127.0.0.1:" + TestServer.freePort());
		console("matrixbridge reload");
		await("Unable to resolve homeserver URL. Please check config");
	}
}
