/*
 * Opens a YAML settings file with comment preservation, or creates it with commented defaults when
 * it is missing, and exposes the loaded tree to subclasses through the protected conf field. The
 * constructor runs in a fixed order: it sets the formatting options, tries to load the file, and
 * only if that fails and no file exists does it build the default tree and save it. A failed load
 * of a file that does exist stops construction with ConfigInitException. After the constructor
 * returns, conf holds either the file's contents or the defaults just written, so subclasses can
 * read keys right away.
 */
package net.braralia.matrixbridge.config;

import java.io.IOException;

import net.braralia.matrixbridge.Bridge;
import net.braralia.matrixbridge.config.exceptions.ConfigInitException;

import org.simpleyaml.configuration.comments.format.YamlCommentFormat;
import org.simpleyaml.configuration.file.YamlFile;
import org.simpleyaml.configuration.implementation.api.QuoteStyle;

public class ConfigCore {
    /**
     * Shared with subclasses, which read values from it after super(path) returns; it is assigned
     * once and never replaced.
     */
    protected final YamlFile conf;

    public ConfigCore(String path) throws ConfigInitException {
        this.conf = new YamlFile(path);
        // Must run before loading or saving so the comment format and quote styles apply to the
        // file written by initFile.
        this.loadSettings();

        try {
            // Keeps the comments already in the file, so the section banners and key comments
            // survive any later save.
            this.conf.loadWithComments();
        } catch (IOException e) {
            // A load failure on a file that exists is fatal; overwriting it with defaults would
            // discard the user's settings.
            if (this.conf.exists())
                throw new ConfigInitException("Unable to load config. Message: " + e.getMessage());
            // Reached only when the file is absent, so a first run produces a complete default
            // file instead of an error.
            this.initFile();
        }
    }

    private void loadSettings() {
        // With this format, comments that are not written as RAW get a blank line before them,
        // spacing out each key's comment.
        this.conf.setCommentFormat(YamlCommentFormat.BLANK_LINE);

        // Values without their own style, such as the version number and the true/false flags, are
        // written unquoted.
        this.conf.options().quoteStyleDefaults().setDefaultQuoteStyle(QuoteStyle.PLAIN);
        // String values are written in double quotes, which keeps characters like '%', '!' and ':'
        // in the default messages valid YAML.
        this.conf.options().quoteStyleDefaults().setQuoteStyle(String.class, QuoteStyle.DOUBLE);
    }

    /**
     * Builds the default tree in memory and persists it, so conf is populated even though nothing
     * was loaded from disk.
     */
    private void initFile() {
        try {
            this.conf.createNewFile(true);
            // Defaults go into the in-memory tree first; the save below then writes header, values
            // and comments in one pass.
            this.loadDefaults();
            this.conf.save();
        } catch (IOException e) {
            // ConfigInitException is thrown here without a throws clause, so it is unchecked; any
            // I/O error while creating or saving the file therefore escapes the constructor.
            throw new ConfigInitException("Unknown error initialising config. Message: " + e.getMessage());
        }
    }

    /**
     * Each path(...).set(...).comment(...) chain writes one key and attaches its comment, and
     * insertion order decides the key order in the saved file.
     */
    private void loadDefaults() {
        this.conf.setHeader(
                "+---------------------------------------------------+\n" +
                        "|                                                   |\n" +
                        "|            Matrix Bridge Configuration            |\n" +
                        "|                                                   |\n" +
                        "+---------------------------------------------------+\n" +
                        "Please ensure that all values follow the YAML standard.\n" +
                        "Indentation is important! Tabs are not allowed.\n" +
                        "Refer to \"https://www.tutorialspoint.com/yaml/\" for a detailed explanation.\n" +
                        "\n" +
                        "Improperly set values will default. Integers -> 0, Booleans -> false, Verify Type -> DISABLED, Database Type -> H2.\n" +
                        "Please ensure your values are set properly!\n" +
                        "\n" +
                        "This file is never modified. This file is only written to when it is being generated.\n" +
                        "This file is comment-safe. They will not disappear.\n" +
                        "\n" +
                        "If you need assistance, please join our Matrix room \"https://matrix.to/#/#bridge.support:chat.example\".\n" +
                        "Thank you! <3"
        );

        // Stores the Bridge.CONFIGVER constant, so a later load can compare the number in the file
        // against it.
        this.conf.path("version")
                .set(Bridge.CONFIGVER)
                .comment("# DO NOT MODIFY. Used to detect when you need to update config.", YamlCommentFormat.RAW);

        // Booleans are written unquoted because of the PLAIN default style set in loadSettings.
        this.conf.path("verbose")
                .set(false)
                .comment("Reveals Trixnity log messages. Useful for debugging.");

        // RAW comments are written exactly as given, so the text carries its own '#' prefixes, and
        // the leading newlines create the blank lines above each section banner.
        this.conf.setComment("account", (
                "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "# +---------------------------------------------------+\n" +
                        "# |                                                   |\n" +
                        "# |                      Account                      |\n" +
                        "# |                                                   |\n" +
                        "# +---------------------------------------------------+\n" +
                        "# Settings used to sign in to the bot account.\n"
        ), YamlCommentFormat.RAW);

        this.conf.path("account.homeserver")
                .set("https://matrix.example.org")
                .comment("Synapse URL. Supports delegation.");

        this.conf.path("account.username")
                .set("user")
                .comment("Account login username. Localpart of user's MXID.");

        this.conf.path("account.password")
                .set("pass")
                .comment("Account login password. Does not support tokens or SSO.");

        this.conf.path("account.device_name")
                .set("Matrix-Minecraft Bridge")
                .comment("Bridge session device name.");

        this.conf.path("account.room")
                .set("!sdfDsdfsA:matrix.example.org")
                .comment("Internal ID of room to send messages to.");

        this.conf.setComment("verification", (
                "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "# +---------------------------------------------------+\n" +
                        "# |                                                   |\n" +
                        "# |                    Verification                   |\n" +
                        "# |                                                   |\n" +
                        "# +---------------------------------------------------+\n" +
                        "# Settings used to enable session verification and encryption."
        ), YamlCommentFormat.RAW);

        // Stored as a string, so it must match an enum constant name exactly, for example "KEY";
        // any other text fails to parse as that type.
        this.conf.path("verification.type")
                .set("KEY")
                .comment("Either KEY, PASSPHRASE or DISABLED. All other values will be rejected.");

        this.conf.path("verification.token")
                .set("AaAA aaAa AAaa...")
                .comment("Token (either a key or passphrase) to verify bridge session.");

        this.conf.setComment("database", (
                "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "# +---------------------------------------------------+\n" +
                        "# |                                                   |\n" +
                        "# |                      Database                     |\n" +
                        "# |                                                   |\n" +
                        "# +---------------------------------------------------+\n" +
                        "# Settings used for database configuration.\n"
        ), YamlCommentFormat.RAW);

        // Also a plain string that must match an enum constant name, such as "H2"; values like
        // "h2" or "MySQL" do not match.
        this.conf.path("database.type")
                .set("H2")
                .comment("Either H2, SQLITE, MARIADB or POSTGRESQL. All other values will be rejected. Default is H2.");

        this.conf.path("database.name")
                .set("database")
                .comment("Name of database. If type is H2 or SQLITE, represents file name. Otherwise, represents database to connect to.");

        this.conf.path("database.hostname")
                .set("localhost:3306")
                .comment("Host and port to connect to database.");

        this.conf.path("database.username")
                .set("user")
                .comment("Database login username. Only used with MARIADB and POSTGRESQL.");

        this.conf.path("database.password")
                .set("pass")
                .comment("Database login password. Only used with MARIADB and POSTGRESQL.");

        this.conf.setComment("commands", (
                "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "# +---------------------------------------------------+\n" +
                        "# |                                                   |\n" +
                        "# |                      Commands                     |\n" +
                        "# |                                                   |\n" +
                        "# +---------------------------------------------------+\n" +
                        "# Settings for bridge commands.\n"
        ), YamlCommentFormat.RAW);

        // The comment goes on the section node, and setChild creates the keys beneath it, here
        // commands.list.format and commands.list.enabled.
        this.conf.path("commands.list")
                .comment("'!list' command. Lists online players. Supported placeholders: %players%")
                .setChild("format", "📜 Online players: %players%")
                .setChild("enabled", true);

        this.conf.path("commands.ping")
                .comment("'!ping' command. Bridge prints message to ensure connection.")
                .setChild("format", "🏓 Pong!")
                .setChild("enabled", true);

        // A dotted child name nests another level, so this produces
        // commands.invite.format.success, .error and .already next to commands.invite.enabled,
        // which defaults to false unlike the other commands.
        this.conf.path("commands.invite")
                .comment("'!invite' command. Whitelists a player. Supported placeholders: %player%")
                .setChild("format.success", "🔵 '%player%' has been whitelisted!")
                .setChild("format.error", "🔵 '%player%' could not be found. Usage: !invite <username>")
                .setChild("format.already", "🔵 '%player%' is already whitelisted!")
                .setChild("enabled", false);

        // Unlike the grouped commands above, these two are single string keys directly under
        // commands with no enabled flag.
        this.conf.path("commands.invalid_command")
                .set("⛔ Command not found! Available commands: %commands%")
                .comment("Message sent to Matrix when a performed command is invalid. Supported placeholders: %commands%");

        this.conf.path("commands.disabled_command")
                .set("⛔ Command disabled! Please contact an administrator.")
                .comment("Message sent to Matrix when a performed command is disabled.");

        this.conf.setComment("messages", (
                "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "# +---------------------------------------------------+\n" +
                        "# |                                                   |\n" +
                        "# |                      Messages                     |\n" +
                        "# |                                                   |\n" +
                        "# +---------------------------------------------------+\n" +
                        "# Message formats! Some messages use placeholders. Available placeholders are stated in the comments.\n" +
                        "# Available placeholders: %player%, %message%, %commands%"
        ), YamlCommentFormat.RAW);

        // Every message entry follows the same shape: a section comment plus a format string and
        // an enabled boolean child.
        this.conf.path("messages.start")
                .comment("Message sent when the server starts.")
                .setChild("format", "❇ Server started")
                .setChild("enabled", true);

        this.conf.path("messages.stop")
                .comment("Message sent when the server stops.")
                .setChild("format", "🛑 Server stopped")
                .setChild("enabled", true);

        // The format is a prefix string; the comment lists %player% as its only placeholder.
        this.conf.path("messages.chat_matrix_to_minecraft")
                .comment("Chat message format as viewed in Minecraft. Supported placeholders: %player%")
                .setChild("format", "[§4%player%§r] ")
                .setChild("enabled", true);

        this.conf.path("messages.chat_minecraft_to_matrix")
                .comment("Chat message format as viewed on Matrix. Supported placeholders: %player%")
                .setChild("format", "<%player%> ")
                .setChild("enabled", true);

        this.conf.path("messages.player_join")
                .comment("Message sent to Matrix when a player joins the server. Supported placeholders: %player%")
                .setChild("format", "🔹 %player% joined the game")
                .setChild("enabled", true);

        this.conf.path("messages.player_quit")
                .comment("Message sent to Matrix when a player quits the server. Supported placeholders: %player%")
                .setChild("format", "🔹 %player% left the game")
                .setChild("enabled", true);

        // This is the last key written, so it ends the generated file; keys added after it appear
        // below the death message in a fresh file.
        this.conf.path("messages.player_death")
                .comment("Message sent to Matrix when a player dies. Supported placeholders: %message%")
                .setChild("format", "🪦 %message%")
                .setChild("enabled", true);
    }
}
