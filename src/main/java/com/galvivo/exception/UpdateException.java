/*
 * Checked failure whose message names its Error, such as "update failed: Md5_error".
 */
package com.galvivo.exception;

/**
 * The self-update failed: the download broke or the file's MD5 did not match.
 */
public class UpdateException extends BaseException {
    public enum Error {
        Md5_error, Download_error
    }

    public UpdateException(Error error) {
        super("update failed: " + error);
    }
}
