package net.braralia.matrixbridge.config;

import net.braralia.matrixbridge.config.exceptions.ConfigInitException;
import net.braralia.matrixbridge.matrix.DatabaseType;
import net.braralia.matrixbridge.matrix.VerifyType;

/**
 * Reads every setting once, at construction, into plain fields. Later edits to the file on disk
 * are not seen by an existing instance. Each key read in fill() must match a path written in
 * ConfigCore.loadDefaults(), or a newly generated file will not supply it.
 */
public class Config extends ConfigCore implements IConfig {

    /**
     * Written by the generated file as Bridge.CONFIGVER. A file without the key reads as 0.
     */
    private Integer version;

    private Boolean verbose;

    private String homeserver;
    private String username;
    private String password;
    private String deviceName;

    /**
     * Never null after construction: an unknown name falls back to DISABLED.
     */
    private VerifyType verifyType;
    private String verifyToken;
    private String room;

    /**
     * Never null after construction: an unknown name falls back to H2.
     */
    private DatabaseType databaseType;
    private String databaseName;
    private String databaseHostname;
    private String databaseUsername;
    private String databasePassword;

    private Boolean commandListEnabled;
    private Boolean commandPingEnabled;
    private Boolean commandInviteEnabled;

    private String messageMX2MC;
    private Boolean messageMX2MCEnabled;
    private String messageMC2MX;
    private Boolean messageMC2MXEnabled;
    private String messageStart;
    private Boolean messageStartEnabled;
    private String messageStop;
    private Boolean messageStopEnabled;
    private String messageJoin;
    private Boolean messageJoinEnabled;
    private String messageQuit;
    private Boolean messageQuitEnabled;
    private String messageDeath;
    private Boolean messageDeathEnabled;

    private String commandListMessage;
    private String commandPingMessage;
    private String commandInvalidMessage;
    private String commandDisabledMessage;
    private String commandInviteMessageSuccess;
    private String commandInviteMessageError;
    private String commandInviteMessageAlready;

    /**
     * The superclass loads the file, or generates it with defaults, before fill() runs. On first
     * start, fill() therefore reads the in-memory defaults.
     */
    public Config(String path) throws ConfigInitException {
        super(path);
        this.fill();
    }

    /**
     * Missing or mistyped keys do not throw here. Integers read as 0, booleans as false, and
     * strings as whatever the YAML library returns for an absent key. The generated header
     * promises the 0 and false fallbacks to users, so keep those getters.
     */
    private void fill() {
        // The file stores the number under "version", the same path that loadDefaults() writes.
        this.version = this.conf.getInt("version");
        this.verbose = this.conf.getBoolean("verbose");

        // These strings are taken as written, with no trimming, format check or URL parsing.
        this.homeserver = this.conf.getString("account.homeserver");
        this.username = this.conf.getString("account.username");
        this.password = this.conf.getString("account.password");
        this.deviceName = this.conf.getString("account.device_name");
        this.room = this.conf.getString("account.room");

        // Enum.valueOf matches exact constant names, so "key" or "Key" is rejected and falls back
        // to DISABLED, as the generated header states.
        try {
            this.verifyType = VerifyType.valueOf(this.conf.getString("verification.type"));
        } catch (IllegalArgumentException e) {
            this.verifyType = VerifyType.DISABLED;
        }
        // Read whatever the type is. Whether a DISABLED type ignores it is up to the caller.
        this.verifyToken = this.conf.getString("verification.token");

        // Same rule as verification.type: only exact constant names are accepted, and anything
        // else means H2.
        try {
            this.databaseType = DatabaseType.valueOf(this.conf.getString("database.type"));
        } catch (IllegalArgumentException e) {
            this.databaseType = DatabaseType.H2;
        }

        // The generated comments say name is a file name for H2 and SQLITE. Username and password
        // are only used by the server types, so they are read even when unused.
        this.databaseName = this.conf.getString("database.name");
        this.databaseHostname = this.conf.getString("database.hostname");
        this.databaseUsername = this.conf.getString("database.username");
        this.databasePassword = this.conf.getString("database.password");

        // Commands use nested "format" and "enabled" children under one node per command. The
        // getters on IConfig expose the pairs separately.
        this.commandListEnabled = this.conf.getBoolean("commands.list.enabled");
        this.commandListMessage = this.conf.getString("commands.list.format");
        this.commandPingEnabled = this.conf.getBoolean("commands.ping.enabled");
        this.commandPingMessage = this.conf.getString("commands.ping.format");

        // Invite has three format keys, one per outcome, nested under "format". It defaults to
        // disabled in a newly generated file.
        this.commandInviteEnabled = this.conf.getBoolean("commands.invite.enabled");
        this.commandInviteMessageSuccess = this.conf.getString("commands.invite.format.success");
        this.commandInviteMessageError = this.conf.getString("commands.invite.format.error");
        this.commandInviteMessageAlready = this.conf.getString("commands.invite.format.already");

        // These two sit directly under "commands", not under a per-command node.
        this.commandInvalidMessage = this.conf.getString("commands.invalid_command");
        this.commandDisabledMessage = this.conf.getString("commands.disabled_command");

        this.messageStart = this.conf.getString("messages.start.format");
        this.messageStartEnabled = this.conf.getBoolean("messages.start.enabled");

        this.messageStop = this.conf.getString("messages.stop.format");
        this.messageStopEnabled = this.conf.getBoolean("messages.stop.enabled");

        // MX2MC is the Matrix-to-Minecraft direction and MC2MX the reverse. Keep each pairing with
        // its YAML key when renaming.
        this.messageMX2MC = this.conf.getString("messages.chat_matrix_to_minecraft.format");
        this.messageMX2MCEnabled = this.conf.getBoolean("messages.chat_matrix_to_minecraft.enabled");

        this.messageMC2MX = this.conf.getString("messages.chat_minecraft_to_matrix.format");
        this.messageMC2MXEnabled = this.conf.getBoolean("messages.chat_minecraft_to_matrix.enabled");

        this.messageJoin = this.conf.getString("messages.player_join.format");
        this.messageJoinEnabled = this.conf.getBoolean("messages.player_join.enabled");

        this.messageQuit = this.conf.getString("messages.player_quit.format");
        this.messageQuitEnabled = this.conf.getBoolean("messages.player_quit.enabled");

        this.messageDeath = this.conf.getString("messages.player_death.format");
        this.messageDeathEnabled = this.conf.getBoolean("messages.player_death.enabled");
    }

    /**
     * Getter of {@link #version} with an {@link Integer} return value
     */
    @Override
    public Integer getVersion() {
        return this.version;
    }

    /**
     * Getter of {@link #verbose} with an {@link Boolean} return value
     */
    @Override
    public Boolean getVerbose() {
        return this.verbose;
    }

    /**
     * Getter of {@link #homeserver} with an {@link String} return value
     */
    @Override
    public String getHomeserver() {
        return this.homeserver;
    }

    /**
     * Getter of {@link #username} with an {@link String} return value
     */
    @Override
    public String getUsername() {
        return this.username;
    }

    /**
     * Getter of {@link #password} with an {@link String} return value
     */
    @Override
    public String getPassword() {
        return this.password;
    }

    /**
     * Getter of {@link #deviceName} with an {@link String} return value
     */
    @Override
    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Getter of {@link #verifyType} with an {@link VerifyType} return value
     */
    @Override
    public VerifyType getVerifyType() {
        // Never null here, because fill() always assigns a constant.
        return this.verifyType;
    }

    /**
     * Getter of {@link #verifyToken} with an {@link String} return value
     */
    @Override
    public String getVerifyToken() {
        return this.verifyToken;
    }

    /**
     * Getter of {@link #room} with an {@link String} return value
     */
    @Override
    public String getRoom() {
        return this.room;
    }

    /**
     * Getter of {@link #databaseType} with an {@link DatabaseType} return value
     */
    @Override
    public DatabaseType getDatabaseType() {
        // Never null here, because fill() always assigns a constant.
        return this.databaseType;
    }

    /**
     * Getter of {@link #databaseName} with an {@link String} return value
     */
    @Override
    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * Getter of {@link #databaseHostname} with an {@link String} return value
     */
    @Override
    public String getDatabaseHostname() {
        return this.databaseHostname;
    }

    /**
     * Getter of {@link #databaseUsername} with an {@link String} return value
     */
    @Override
    public String getDatabaseUsername() {
        return this.databaseUsername;
    }

    /**
     * Getter of {@link #databasePassword} with an {@link String} return value
     */
    @Override
    public String getDatabasePassword() {
        return this.databasePassword;
    }

    /**
     * Getter of {@link #commandListEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isCommandListEnabled() {
        return this.commandListEnabled;
    }

    /**
     * Getter of {@link #commandPingEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isCommandPingEnabled() {
        return this.commandPingEnabled;
    }

    /**
     * Getter of {@link #commandInviteEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isCommandInviteEnabled() {
        return this.commandInviteEnabled;
    }

    /**
     * Getter of {@link #messageMX2MC} with an {@link String} return value
     */
    @Override
    public String getMessageMX2MC() {
        return this.messageMX2MC;
    }

    /**
     * Getter of {@link #messageMX2MCEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageMX2MCEnabled() {
        return this.messageMX2MCEnabled;
    }

    /**
     * Getter of {@link #messageMC2MX} with an {@link String} return value
     */
    @Override
    public String getMessageMC2MX() {
        return this.messageMC2MX;
    }

    /**
     * Getter of {@link #messageMC2MXEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageMC2MXEnabled() {
        return this.messageMC2MXEnabled;
    }

    /**
     * Getter of {@link #messageStart} with an {@link String} return value
     */
    @Override
    public String getMessageStart() {
        return this.messageStart;
    }

    /**
     * Getter of {@link #messageStartEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageStartEnabled() {
        return this.messageStartEnabled;
    }

    /**
     * Getter of {@link #messageStop} with an {@link String} return value
     */
    @Override
    public String getMessageStop() {
        return this.messageStop;
    }

    /**
     * Getter of {@link #messageStopEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageStopEnabled() {
        return this.messageStopEnabled;
    }

    /**
     * Getter of {@link #messageJoin} with an {@link String} return value
     */
    @Override
    public String getMessageJoin() {
        return this.messageJoin;
    }

    /**
     * Getter of {@link #messageJoinEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageJoinEnabled() {
        return this.messageJoinEnabled;
    }

    /**
     * Getter of {@link #messageQuit} with an {@link String} return value
     */
    @Override
    public String getMessageQuit() {
        return this.messageQuit;
    }

    /**
     * Getter of {@link #messageQuitEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageQuitEnabled() {
        return this.messageQuitEnabled;
    }

    /**
     * Getter of {@link #messageDeath} with an {@link String} return value
     */
    @Override
    public String getMessageDeath() {
        return this.messageDeath;
    }

    /**
     * Getter of {@link #messageDeathEnabled} with an {@link Boolean} return value
     */
    @Override
    public Boolean isMessageDeathEnabled() {
        return this.messageDeathEnabled;
    }

    /**
     * Getter of {@link #commandListMessage} with an {@link String} return value
     */
    @Override
    public String getMessageCommandList() {
        return this.commandListMessage;
    }

    /**
     * Getter of {@link #commandPingMessage} with an {@link String} return value
     */
    @Override
    public String getMessageCommandPing() {
        return this.commandPingMessage;
    }

    /**
     * Getter of {@link #commandInvalidMessage} with an {@link String} return value
     */
    @Override
    public String getMessageInvalidCommand() {
        return this.commandInvalidMessage;
    }

    /**
     * Getter of {@link #commandDisabledMessage} with an {@link String} return value
     */
    @Override
    public String getMessageDisabledCommand() {
        return this.commandDisabledMessage;
    }

    /**
     * Getter of {@link #commandInviteMessageSuccess} with an {@link String} return value
     */
    @Override
    public String getMessageWhitelistSuccess() {
        return this.commandInviteMessageSuccess;
    }

    /**
     * Getter of {@link #commandInviteMessageError} with an {@link String} return value
     */
    @Override
    public String getMessageWhitelistError() {
        return this.commandInviteMessageError;
    }

    /**
     * Getter of {@link #commandInviteMessageAlready} with an {@link String} return value
     */
    @Override
    public String getMessageWhitelistAlready() {
        return this.commandInviteMessageAlready;
    }
}
