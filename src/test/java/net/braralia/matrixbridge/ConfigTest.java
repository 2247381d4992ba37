/*
 * Checks Bridge.loadConfig against the YAML file in the test server directory. It covers writing
 * the commented defaults when the file is absent, reading later edits, falling back on invalid
 * values, and refusing a file of another version or one that does not parse. Each test deletes the
 * file first, so it starts from the defaults. It then edits the text by plain string replacement,
 * the way a person would edit it.
 */
package net.braralia.matrixbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.braralia.matrixbridge.matrix.DatabaseType;
import net.braralia.matrixbridge.matrix.VerifyType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
	/**
	 * Resolved against TestServer.dir, the temporary directory that TestServer's static
	 * initializer creates and sets as the game directory.
	 */
	private final Path file = TestServer.dir.resolve("config/matrix-bridge/config.yaml");

	@BeforeEach
	void removeConfig() throws IOException {
		// Deleting the file makes the first loadConfig write the defaults. The mark limits
		// output() to what this test prints.
		Files.deleteIfExists(this.file);
		TestServer.mark();
	}

	/**
	 * Asserting that `from` is present makes a changed default fail here, instead of leaving the
	 * file silently unedited. String.replace changes every occurrence.
	 */
	private void edit(String from, String to) throws IOException {
		String text = Files.readString(this.file, StandardCharsets.UTF_8);
		assertTrue(text.contains(from));
		Files.writeString(this.file, text.replace(from, to), StandardCharsets.UTF_8);
	}

	@Test
	void firstLoadWritesTheCommentedDefaultsAndLaterLoadsReadTheEdits() throws IOException {
		// With no file on disk, loading writes the defaults and still returns true.
		assertTrue(Bridge.loadConfig());
		String text = Files.readString(this.file, StandardCharsets.UTF_8);
		assertTrue(text.startsWith("# +---"));
		assertTrue(text.contains("# |            Matrix Bridge Configuration            |"));
		assertTrue(text.contains("# Settings used to sign in to the bot account.\naccount:\n"));
		assertTrue(text.contains("  # '!ping' command. Bridge prints message to ensure connection.\n  ping:\n    format: \"🏓 Pong!\"\n    enabled: true\n"));
		assertEquals(2, Bridge.config.getVersion());
		assertEquals("https://matrix.example.org", Bridge.config.getHomeserver());
		assertEquals(VerifyType.KEY, Bridge.config.getVerifyType());
		assertFalse(Bridge.config.isCommandInviteEnabled());

		// Both edits are read by the second load, which shows that each load rereads the file
		// rather than keeping the first values.
		edit("format: \"🏓 Pong!\"", "format: \"pong from the edited file\"");
		edit("room: \"!sdfDsdfsA:matrix.example.org\"", "room: \"!edited:example.org\"");
		assertTrue(Bridge.loadConfig());
		assertEquals("pong from the edited file", Bridge.config.getMessageCommandPing());
		assertEquals("!edited:example.org", Bridge.config.getRoom());
	}

	@Test
	void badlySetValuesDefault() throws IOException {
		// The result is ignored because this call only writes the default file to edit.
		Bridge.loadConfig();
		// The three edits give two unknown enum names and a non-boolean. Loading still succeeds,
		// and the checks below expect verification to fall back to DISABLED (not the file's
		// default KEY), the database to H2 and verbose to false.
		edit("type: \"KEY\"", "type: \"FINGERPRINT\"");
		edit("type: \"H2\"", "type: \"ORACLE\"");
		edit("verbose: false", "verbose: sometimes");
		assertTrue(Bridge.loadConfig());
		assertEquals(VerifyType.DISABLED, Bridge.config.getVerifyType());
		assertEquals(DatabaseType.H2, Bridge.config.getDatabaseType());
		assertFalse(Bridge.config.getVerbose());
	}

	@Test
	void aConfigOfAnotherVersionIsRefusedAndTheBridgeStaysOff() throws IOException {
		Bridge.loadConfig();
		// With version 1 the load returns false and prints the regenerate hint.
		edit("version: 2", "version: 1");
		assertFalse(Bridge.loadConfig());
		assertTrue(TestServer.output().contains("Please regenerate configuration"));

		// The config on disk is still version 1, so initializing the mod leaves Bridge.bot null.
		new Bridge().onInitialize();
		assertNull(Bridge.bot);
	}

	@Test
	void aConfigThatFailsToLoadIsRefusedAndKept() throws IOException {
		Bridge.loadConfig();
		// The unclosed quote makes the YAML unparseable. The check after the failed load shows the
		// file is left as it was, not overwritten with defaults.
		edit("room: \"!sdfDsdfsA:matrix.example.org\"", "room: \"!unclosed");
		String text = Files.readString(this.file, StandardCharsets.UTF_8);
		assertFalse(Bridge.loadConfig());
		assertEquals(text, Files.readString(this.file, StandardCharsets.UTF_8));
	}
}
