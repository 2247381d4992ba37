/*
 * Follows game events from one booted server to the bridge room, checking that the homeserver
 * logged the bot's message for each: a join, chat, a death, a quit and the server stopping. The
 * tests share the server and its players and run in @Order. The last one stops the server, so it
 * must stay last.
 */
package net.braralia.matrixbridge;

import static net.braralia.matrixbridge.TestServer.await;
import static net.braralia.matrixbridge.TestServer.console;
import static net.braralia.matrixbridge.TestServer.mark;
import static net.braralia.matrixbridge.TestServer.output;
import static net.braralia.matrixbridge.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** What players do reaches the room through the mixins that the loader's agent applied. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameEventsTest {
	@BeforeAll
	static void boot() throws Exception {
		TestServer.boot();
		// The start announcement shows the bot is bridging before the first player event.
		await(sent("❇ Server started"));
	}

	@Test
	@Order(1)
	void aJoinIsSent() throws Exception {
		console("login steve");
		await(sent("🔹 steve joined the game"));
	}

	@Test
	@Order(2)
	void chatIsSentAfterTheEmotes() throws Exception {
		console("chat steve hello :heart:");
		// The ":heart:" emote typed in the game arrives in the room as the emoji.
		await(sent("<steve> hello ❤"));
	}

	@Test
	@Order(3)
	void aDeathIsSentLedByTheUnformattedName() throws Exception {
		console("login alex");
		// The nickname is set directly on alex's entity. As the killer, it is sent with the §e and
		// §r codes around it; as the one who died, it leads the message unformatted.
		TestServer.server.playerList.getPlayerEntity("alex").nickname = "Lexi";
		console("die steve alex");
		await(sent("🪦 steve was slain by §eLexi§r"));
		console("die alex");
		await(sent("🪦 Lexi died"));
	}

	@Test
	@Order(4)
	void aQuitIsSent() throws Exception {
		console("quit steve");
		await(sent("🔹 steve left the game"));
	}

	@Test
	@Order(5)
	void aDisabledMessageIsNotSent() throws Exception {
		// After the reload, the chat line notch sends once he has joined is awaited. The check
		// then shows no join body, ended by its closing quote, was sent for him.
		TestServer.configure("messages.player_join.enabled", false);
		TestServer.reload();
		console("login notch");
		console("chat notch after the reload");
		await(sent("<notch> after the reload"));
		assertFalse(output().contains("notch joined the game\""));
	}

	@Test
	@Order(6)
	void theServersStopIsSentBeforeTheBotStops() throws Exception {
		// Both the stop message in the room and the bridge's own stop log must appear.
		console("stop");
		await(sent("🛑 Server stopped"));
		await("Stopping bridge");
	}
}
