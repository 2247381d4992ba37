/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package net.braralia.matrixbridge.config.exceptions;

public class ConfigInitException extends RuntimeException {

    public ConfigInitException(String message) {
        super(message);
    }

}
