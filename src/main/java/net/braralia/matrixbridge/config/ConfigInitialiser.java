package net.braralia.matrixbridge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import net.braralia.matrixbridge.config.exceptions.ConfigInitException;

/**
 * Initialises a Config object
 */
public class ConfigInitialiser {

    /**
     * Will either read the config file or create a new one (if not present)
     *
     * @param configPath Path to the folder containing the Matrix Bridge config
     * @return An instance of a config object. Don't forget to save it if you write to it
     */
    public static Config initialise(String configPath, int configVersion) throws ConfigInitException {


        // Set up the json file
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File dir = new File(configPath);
        if (!dir.exists()) {
            // mkdir creates only the last folder, so a missing parent makes it fail and
            // initialisation stop.
            boolean result = dir.mkdir();
            if (!result) {
                throw new ConfigInitException("Unable to create config directory");
            }
        }


        // Attempt to restore config
        File configFile = new File(configPath + "/config.json");
        // A directory named config.json falls through to newConfig, where writing fails with
        // ConfigInitException.
        if (configFile.exists() && configFile.isFile()) {
            // An existing file is never rewritten, so configVersion is ignored and the stored
            // version is kept.
            return restoreConfig(gson, configFile);
        }


        // Write new config
        return newConfig(gson, configFile, configVersion);
    }


    /**
     * Attempt to restore config from a file
     * @return restored Config object
     */
    private static Config restoreConfig(Gson gson, File configFile) throws ConfigInitException {
        try {
            FileInputStream fileInputStream = new FileInputStream(configFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Gson returns null rather than throwing when the file is empty.
            return gson.fromJson(bufferedReader, Config.class);
        } catch (Exception e) {
            throw new ConfigInitException("Could not load the config file");
        }
    }

    /**
     * Create a new config file
     * @return Created Config object
     */
    private static Config newConfig(Gson gson, File configFile, int configVersion) throws ConfigInitException {
        try {
            // Connection fields start as empty strings; verbose is off and the invite command is
            // on.
            Config config = new ConfigBuilder()
                    .setVersion(configVersion)
                    .setHomeserver("")
                    .setUsername("")
                    .setPassword("")
                    .setRoom("")
                    .setVerifyToken("")
                    .setVerbose(false)
                    .setCommandInvite(true)
                    .build();
            FileOutputStream fileOutputStream = new FileOutputStream(configFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
            gson.toJson(config, outputStreamWriter);
            // Closing flushes the writer; without it the JSON can stay buffered and never reach
            // the file.
            outputStreamWriter.close();
            return config;
        } catch (Exception e) {
            throw new ConfigInitException("Could not write the config file");
        }
    }
}
