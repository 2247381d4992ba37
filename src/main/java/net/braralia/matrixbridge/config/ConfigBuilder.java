/*
 * Builds the bridge's Config from chained setters and loads or creates its JSON file. Each setter
 * stores one value and returns the same builder, and build passes all eighteen fields to Config in
 * one positional call. initialize ignores the fields of the builder it is called on. If the path
 * is missing it writes a default Config made by a new builder; otherwise it reads the file with
 * Gson. Both directions use UTF-8.
 */
package net.braralia.matrixbridge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class ConfigBuilder {
    // Represents the homeserver to connect the bridge bot to (e.g. https://example.com)
    private String homeserver;
    // Represents the matrix bot ID of the user that will log in (e.g. @example:example.com)
    private String mxid;
    // The login token of the user that will log in
    private String token;
    // The room that will serve as a bridge between matrix and minecraft chat
    private String room;
    // Config values to disable the invite command
    private boolean commandInvite;
    // Config values for chat messages
    private String messagePlayer = "[§e%player%§r] ";
    /**
     * The templates start with these literals, so a builder whose message setters are never called
     * still hands non-null text to Config.
     */
    private String messageStart = "❇ Server started";
    private String messageStop = "🛑 Server stopped";
    private String messageJoin = "🟡 %player% joined the game";
    private String messageLeft = "🟡 %player% left the game";
    private String messageDeath = "🪦 %message%";
    private String messageList = "📜 Online players: ";
    private String messagePong = "🏓 Pong!";
    private String messageInvalid = "⛔ Command not found! Available commands: !ping, !list, !invite <username>";
    private String messageDisabled = "⛔ Command disabled! Please contact an administrator if this is an error.";
    private String messageWhitelistSuccess = "🔵 '%player%' has been whitelisted!";
    private String messageWhitelistError = "🔵 '%player%' could not be found.";
    private String messageWhitelistAlready = "🔵 '%player%' is already whitelisted!";

    /**
     * The setters are package-private and return this so calls can be chained, as initialize does.
     * Calling the same setter twice keeps only the later value.
     */
    ConfigBuilder setHomeserver(String input) {
        this.homeserver = input;
        return this;
    }

    ConfigBuilder setMxid(String input) {
        this.mxid = input;
        return this;
    }

    ConfigBuilder setToken(String input) {
        this.token = input;
        return this;
    }

    ConfigBuilder setRoom(String input) {
        this.room = input;
        return this;
    }

    ConfigBuilder setCommandInvite(boolean input) {
        this.commandInvite = input;
        return this;
    }

    ConfigBuilder setMessagePlayer(String input) {
        this.messagePlayer = input;
        return this;
    }

    ConfigBuilder setMessageStart(String input) {
        this.messageStart = input;
        return this;
    }

    ConfigBuilder setMessageStop(String input) {
        this.messageStop = input;
        return this;
    }

    ConfigBuilder setMessageJoin(String input) {
        this.messageJoin = input;
        return this;
    }

    ConfigBuilder setMessageLeft(String input) {
        this.messageLeft = input;
        return this;
    }

    ConfigBuilder setMessageDeath(String input) {
        this.messageDeath = input;
        return this;
    }

    ConfigBuilder setMessageList(String input) {
        this.messageList = input;
        return this;
    }

    ConfigBuilder setMessagePong(String input) {
        this.messagePong = input;
        return this;
    }

    ConfigBuilder setMessageInvalid(String input) {
        this.messageInvalid = input;
        return this;
    }

    ConfigBuilder setMessageDisabled(String input) {
        this.messageDisabled = input;
        return this;
    }

    ConfigBuilder setmessageWhitelistSuccess(String input) {
        this.messageWhitelistSuccess = input;
        return this;
    }

    ConfigBuilder setMessageWhitelistError(String input) {
        this.messageWhitelistError = input;
        return this;
    }

    ConfigBuilder setMessageWhitelistAlready(String input) {
        this.messageWhitelistAlready = input;
        return this;
    }

    /**
     * The arguments are positional, so their order must match the Config constructor's parameters.
     * Swapping two adjacent strings would still compile but would mix up the templates.
     */
    Config build() {
        return new Config(this.homeserver, this.mxid, this.token, this.room, this.commandInvite,
                this.messagePlayer, this.messageStart, this.messageStop, this.messageJoin, this.messageLeft,
                this.messageDeath, this.messageList, this.messagePong, this.messageInvalid, this.messageDisabled,
                this.messageWhitelistSuccess, this.messageWhitelistError, this.messageWhitelistAlready);
    }

    /**
     * Returns either the loaded Config or the freshly written default. On either path an
     * IOException is wrapped in a RuntimeException, so the method declares no checked exception.
     */
    public Config initialize(File configFile) {
        // One pretty-printing Gson serves both branches, so a newly created file is indented JSON
        // that is easy to edit by hand.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // A path that exists but is a directory also takes this branch. Opening it for writing
        // then throws FileNotFoundException, an IOException, which ends in the RuntimeException
        // below.
        if (!configFile.exists() || !configFile.isFile()) {
            try {
                // The connection fields start as empty strings and commandInvite as true, which
                // overrides the builder's false default. The message templates keep their field
                // defaults.
                Config config = new ConfigBuilder().setHomeserver("").setMxid("").setToken("").setRoom("").setCommandInvite(true).build();

                FileOutputStream fileOutputStream = new FileOutputStream(configFile);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);

                gson.toJson(config, outputStreamWriter);
                // Closing flushes the writer's buffer to the file; without it the JSON could stay
                // partly unwritten.
                outputStreamWriter.close();

                // The caller gets the same in-memory defaults that were written, not a re-read of
                // the file.
                return config;
            } catch (IOException e) {
                throw new RuntimeException("Could not write the config file", e);
            }
        }

        try {
            FileInputStream fileInputStream = new FileInputStream(configFile);
            // Read with the same charset the file is written with
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            // Gson maps the whole JSON document onto Config.class and returns the result directly.
            return gson.fromJson(bufferedReader, Config.class);
        } catch (IOException e) {
            throw new RuntimeException("Could not load the config file", e);
        }
    }
}
