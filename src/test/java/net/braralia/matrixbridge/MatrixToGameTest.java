/*
 * Follows messages and ! commands that alice posts, through the bot's sync to the players' chats,
 * and the replies back to the room. One server serves the class, with steve and alex logged in.
 * The tests share config edits in @Order: the sixth enables !invite and the last disables
 * room-to-game bridging. Each test marks the output first.
 */
package net.braralia.matrixbridge;

import static net.braralia.matrixbridge.TestServer.ROOM;
import static net.braralia.matrixbridge.TestServer.await;
import static net.braralia.matrixbridge.TestServer.console;
import static net.braralia.matrixbridge.TestServer.createRoom;
import static net.braralia.matrixbridge.TestServer.mark;
import static net.braralia.matrixbridge.TestServer.output;
import static net.braralia.matrixbridge.TestServer.say;
import static net.braralia.matrixbridge.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** alice posts to the homeserver; the bot's sync carries it to the players and to the ! commands. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MatrixToGameTest {
	private static String alice;

	@BeforeAll
	static void boot() throws Exception {
		TestServer.boot();
		await(sent("❇ Server started"));
		console("login steve");
		console("login alex");
		alice = TestServer.login("alice", "alicepass");
	}

	@BeforeEach
	void skipEarlierOutput() {
		mark();
	}

	@Test
	@Order(1)
	void aMessageOfTheRoomReachesEveryPlayerButNotOthersOrTheBotsOwn() throws Exception {
		// The bot is invited at creation, and the wait for its join ensures its sync covers this
		// room too.
		String other = createRoom(alice, "{\"invite\":[\"@bridge:localhost\"]}");
		await("[homeserver] " + other + " <@bridge:localhost> m.room.member [@bridge:localhost] {\"membership\":\"join\"");
		say(alice, other, "in another room");
		// The game line is awaited after alice's other-room message was posted, which gives the
		// sync time to carry that message. The "\n" in the check matches only a chat line's end,
		// not the homeserver event, where a quote follows the body.
		console("chat steve from the game");
		await(sent("<steve> from the game"));
		say(alice, ROOM, "hello players");
		await("[steve's chat] [§4alice§r] hello players");
		await("[alex's chat] [§4alice§r] hello players");
		assertFalse(output().contains("in another room\n"));
		// The bot's own message in the room must not come back to the players under its name.
		assertFalse(output().contains("[§4bridge§r]"));
	}

	@Test
	@Order(2)
	void aSenderWithoutDisplayNameIsNamedByUserId() throws Exception {
		// A null displayname clears it, so the sender is shown by the full user ID.
		TestServer.matrix("PUT", "/profile/@alice:localhost/displayname", "{\"displayname\":null}", alice);
		say(alice, ROOM, "no name");
		await("[steve's chat] [§4@alice:localhost§r] no name");
	}

	@Test
	@Order(3)
	void pingAndListAreAnswered() throws Exception {
		say(alice, ROOM, "!ping");
		await(sent("🏓 Pong!"));
		say(alice, ROOM, "!list");
		// Each name is followed by a space, so the list ends with one: "steve alex ".
		await(sent("📜 Online players: steve alex "));
	}

	@Test
	@Order(4)
	void aDisabledCommandSaysSo() throws Exception {
		// !invite is disabled in the default config, so it is refused.
		say(alice, ROOM, "!invite steve");
		await(sent("⛔ Command disabled! Please contact an administrator."));
	}

	@Test
	@Order(5)
	void anUnknownCommandIsAnsweredWithTheListOfCommandsInHtml() throws Exception {
		say(alice, ROOM, "!teleport");
		// Only the start of the HTML list is checked; the message is sent with the custom HTML
		// format.
		await("\"format\":\"org.matrix.custom.html\",\"formatted_body\":\"⛔ Command not found! Available commands: <ul><li> !");
	}

	@Test
	@Order(6)
	void inviteWhitelistsOncePlayersThatExist() throws Exception {
		TestServer.configure("commands.invite.enabled", true);
		TestServer.reload();
		// The same name twice gives "already whitelisted" the second time. A name with spaces is
		// reported as not found, with the usage.
		say(alice, ROOM, "!invite herobrine");
		await(sent("🔵 'herobrine' has been whitelisted!"));
		say(alice, ROOM, "!invite herobrine");
		await(sent("🔵 'herobrine' is already whitelisted!"));
		say(alice, ROOM, "!invite no such player");
		await(sent("🔵 'no such player' could not be found. Usage: !invite <username>"));
	}

	@Test
	@Order(7)
	void withMatrixToGameDisabledNeitherMessagesNorCommandsGoThrough() throws Exception {
		TestServer.configure("messages.chat_matrix_to_minecraft.enabled", false);
		TestServer.reload();
		// Both are posted, then a game line is awaited to show the bridge runs. The 2 s sleep
		// gives the sync time before checking that neither the message nor a Pong reached anyone.
		say(alice, ROOM, "!ping");
		say(alice, ROOM, "nobody hears this");
		console("chat steve still bridged");
		await(sent("<steve> still bridged"));
		Thread.sleep(2000);
		assertFalse(output().contains("nobody hears this\n"));
		assertFalse(output().contains("Pong"));
	}
}
