package com.galvivo.exception;

/**
 * Failure of the self-update download.
 */
public class UpdateException extends Exception {

    public enum Error {
        Md5_error, Download_error
    }

    public UpdateException(Error error) {
        super(error.name());
    }
}
