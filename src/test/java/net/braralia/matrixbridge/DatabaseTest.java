/*
 * Runs the bridge with its client store in SQLite, MariaDB and PostgreSQL in turn on one server,
 * which the first test boots. It then checks the errors logged for bad MariaDB and PostgreSQL
 * settings. The tests depend on @Order: later ones switch the backend by editing the config and
 * reloading. For each backend the store starts empty, so the bot logs in afresh and bridges a
 * line. After a reload it must not log in again, which shows the session was read back from that
 * store. The error tests build on each other, because each call changes only the settings it
 * passes.
 */
package net.braralia.matrixbridge;

import static net.braralia.matrixbridge.TestServer.await;
import static net.braralia.matrixbridge.TestServer.configure;
import static net.braralia.matrixbridge.TestServer.console;
import static net.braralia.matrixbridge.TestServer.mark;
import static net.braralia.matrixbridge.TestServer.output;
import static net.braralia.matrixbridge.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The client's store in each backend; MariaDB and PostgreSQL run on this machine (.ci/run starts them). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabaseTest {
	@BeforeAll
	static void emptyTheServersDatabases() throws Exception {
		// Dropping and recreating the database removes any session left from an earlier run.
		// Otherwise no fresh login would be printed and the wait for it would time out.
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/bridge", "bridge", "bridgepass");
		     Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE bridge");
			statement.execute("CREATE DATABASE bridge");
		}
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/bridge", "bridge", "bridgepass");
		     Statement statement = connection.createStatement()) {
			// The PostgreSQL counterpart: CASCADE drops the schema's tables along with it.
			statement.execute("DROP SCHEMA public CASCADE");
			statement.execute("CREATE SCHEMA public");
		}
	}

	private static void switchTo(String type, String hostname) throws Exception {
		// Only type and hostname change. The name, username and password set when the SQLite test
		// booted carry over.
		configure("database.type", type, "database.hostname", hostname);
		TestServer.reload();
	}

	/** Logs in afresh with the store in the backend, bridges a chat line, then restarts and finds the session in the store. */
	private static void bridgesAndKeepsItsSession(String type) throws Exception {
		// A fresh login event confirms that this backend's store held no session.
		await("[homeserver] @bridge:localhost logged in as device");
		await("Bridge has permission to send messages");
		console("chat steve stored in " + type);
		await(sent("<steve> stored in " + type));
		// TestServer.reload marks the output and waits until the bot can send, so the check below
		// covers only the restart.
		TestServer.reload();
		assertFalse(output().contains("logged in as device"));
	}

	@Test
	@Order(1)
	void sqlite() throws Exception {
		// The name, username and password given here are the ones the later backends connect with,
		// matching the servers prepared above.
		TestServer.boot("database.type", "SQLITE", "database.name", "bridge", "database.username", "bridge", "database.password", "bridgepass");
		// A logged-in player is needed for the chat line that bridgesAndKeepsItsSession sends.
		console("login steve");
		bridgesAndKeepsItsSession("SQLITE");
	}

	@Test
	@Order(2)
	void mariadb() throws Exception {
		switchTo("MARIADB", "127.0.0.1:3306");
		bridgesAndKeepsItsSession("MARIADB");
	}

	@Test
	@Order(3)
	void postgresql() throws Exception {
		switchTo("POSTGRESQL", "127.0.0.1:5432");
		bridgesAndKeepsItsSession("POSTGRESQL");
	}

	private static void reloadLogs(String error, Object... settings) throws Exception {
		configure(settings);
		// Marking after configure and before the reload means await looks only at this reload's
		// output.
		mark();
		console("matrixbridge reload");
		await(error);
	}

	@Test
	@Order(4)
	void mariadbErrors() throws Exception {
		// The database server exists but the named database does not.
		reloadLogs("Unable to connect to database 'nosuchdb'. Please check config",
			"database.type", "MARIADB", "database.hostname", "127.0.0.1:3306", "database.name", "nosuchdb");
		// Type and hostname carry over from the previous call. The name is set back to bridge so
		// that only the password is wrong.
		reloadLogs("Incorrect database username or password. Please check config", "database.name", "bridge", "database.password", "wrong");
		// freePort binds port 0, reads the port it got and closes the socket, so nothing listens
		// there. The bridge still words this case as an unresolved hostname.
		reloadLogs("Unable to resolve database hostname. Please check config",
			"database.password", "bridgepass", "database.hostname", "127.0.0.1:" + TestServer.freePort());
	}

	@Test
	@Order(5)
	void postgresqlErrors() throws Exception {
		// Switching type and hostname in the first call sets up the same three cases for
		// PostgreSQL.
		reloadLogs("Unable to connect to database 'nosuchdb'. Please check config",
			"database.type", "POSTGRESQL", "database.hostname", "127.0.0.1:5432", "database.name", "nosuchdb");
		reloadLogs("Incorrect database username or password. Please check config", "database.name", "bridge", "database.password", "wrong");
		reloadLogs("Unable to resolve database hostname. Please check config",
			"database.password", "bridgepass", "database.hostname", "127.0.0.1:" + TestServer.freePort());
	}
}
