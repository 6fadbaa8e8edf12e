/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.galvivo.plugin.chat;

/**
 * A failed chat operation (join, send, connection).
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
