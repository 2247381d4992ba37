package net.braralia.matrixbridge.config;

import net.braralia.matrixbridge.matrix.DatabaseType;
import net.braralia.matrixbridge.matrix.VerifyType;

/**
 * Read-only view of the bridge settings. The implementing Config fills every value once at
 * construction.
 */
public interface IConfig {

    /**
     * Getter of {@link #version} field
     *
     * @return {@link Integer} version
     */
    Integer getVersion();

    /**
     * Reads false when the key is missing or not a boolean.
     */
    Boolean getVerbose();

    /**
     * Getter of {@link #homeserver} field
     *
     * @return {@link String} homeserver
     */
    String getHomeserver();

    /**
     * Getter of {@link #username} field
     *
     * @return {@link String} username
     */
    String getUsername();

    /**
     * Getter of {@link #password} field
     *
     * @return {@link String} password
     */
    String getPassword();

    /**
     * Getter of {@link #deviceName} field
     *
     * @return {@link String} deviceName
     */
    String getDeviceName();

    /**
     * Getter of {@link #room} field
     *
     * @return {@link String} room
     */
    String getRoom();

    /**
     * Getter of {@link #verifyType} field
     *
     * @return {@link VerifyType} verifyType
     */
    VerifyType getVerifyType();

    /**
     * Getter of {@link #databaseType} field
     *
     * @return {@link DatabaseType} databaseType
     */
    DatabaseType getDatabaseType();

    /**
     * Getter of {@link #databaseName} field
     *
     * @return {@link String} databaseName
     */
    String getDatabaseName();

    /**
     * Getter of {@link #databaseHostname} field
     *
     * @return {@link String} databaseHostname
     */
    String getDatabaseHostname();

    /**
     * Getter of {@link #databaseUsername} field
     *
     * @return {@link String} databaseUsername
     */
    String getDatabaseUsername();

    /**
     * Getter of {@link #databasePassword} field
     *
     * @return {@link String} databasePassword
     */
    String getDatabasePassword();

    /**
     * Getter of {@link #verifyToken} field
     *
     * @return {@link String} verifyToken
     */
    String getVerifyToken();

    /**
     * Getter of {@link #commandListEnabled} field
     *
     * @return {@link Boolean} commandListEnabled
     */
    Boolean isCommandListEnabled();

    /**
     * Getter of {@link #commandPingEnabled} field
     *
     * @return {@link Boolean} commandPingEnabled
     */
    Boolean isCommandPingEnabled();

    /**
     * Getter of {@link #commandInviteEnabled} field
     *
     * @return {@link Boolean} commandInviteEnabled
     */
    Boolean isCommandInviteEnabled();

    /**
     * Getter of {@link #messageMX2MC} field
     *
     * @return {@link String} messageMX2MC
     */
    String getMessageMX2MC();

    /**
     * Getter of {@link #messageMX2MCEnabled} field
     *
     * @return {@link Boolean} messageMX2MCEnabled
     */
    Boolean isMessageMX2MCEnabled();

    /**
     * Getter of {@link #messageMC2MX} field
     *
     * @return {@link String} messageMC2MX
     */
    String getMessageMC2MX();

    /**
     * Getter of {@link #messageMC2MXEnabled} field
     *
     * @return {@link Boolean} messageMC2MXEnabled
     */
    Boolean isMessageMC2MXEnabled();

    /**
     * Getter of {@link #messageStart} field
     *
     * @return {@link String} messageStart
     */
    String getMessageStart();

    /**
     * Getter of {@link #messageStartEnabled} field
     *
     * @return {@link Boolean} messageStartEnabled
     */
    Boolean isMessageStartEnabled();

    /**
     * Getter of {@link #messageStop} field
     *
     * @return {@link String} messageStop
     */
    String getMessageStop();

    /**
     * Getter of {@link #messageStopEnabled} field
     *
     * @return {@link Boolean} messageStopEnabled
     */
    Boolean isMessageStopEnabled();

    /**
     * Getter of {@link #messageJoin} field
     *
     * @return {@link String} messageJoin
     */
    String getMessageJoin();

    /**
     * Getter of {@link #messageJoinEnabled} field
     *
     * @return {@link Boolean} messageJoinEnabled
     */
    Boolean isMessageJoinEnabled();

    /**
     * Getter of {@link #messageQuit} field
     *
     * @return {@link String} messageQuit
     */
    String getMessageQuit();

    /**
     * Getter of {@link #messageQuitEnabled} field
     *
     * @return {@link Boolean} messageQuitEnabled
     */
    Boolean isMessageQuitEnabled();

    /**
     * Getter of {@link #messageDeath} field
     *
     * @return {@link String} messageDeath
     */
    String getMessageDeath();

    /**
     * Getter of {@link #messageDeathEnabled} field
     *
     * @return {@link Boolean} messageDeathEnabled
     */
    Boolean isMessageDeathEnabled();

    /**
     * Getter of {@link #commandListMessage} field
     *
     * @return {@link String} commandListMessage
     */
    String getMessageCommandList();

    /**
     * Getter of {@link #commandPingMessage} field
     *
     * @return {@link String} commandPingMessage
     */
    String getMessageCommandPing();

    /**
     * Getter of {@link #commandInvalidMessage} field
     *
     * @return {@link String} commandInvalidMessage
     */
    String getMessageInvalidCommand();

    /**
     * Getter of {@link #commandDisabledMessage} field
     *
     * @return {@link String} commandDisabledMessage
     */
    String getMessageDisabledCommand();

    /**
     * Getter of {@link #commandInviteMessageSuccess} field
     *
     * @return {@link String} commandInviteMessageSuccess
     */
    String getMessageWhitelistSuccess();

    /**
     * Getter of {@link #commandInviteMessageError} field
     *
     * @return {@link String} commandInviteMessageError
     */
    String getMessageWhitelistError();

    /**
     * Getter of {@link #commandInviteMessageAlready} field
     *
     * @return {@link String} commandInviteMessageAlready
     */
    String getMessageWhitelistAlready();

}
