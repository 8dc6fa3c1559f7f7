package com.obnonex.ebiz.file.client.exception;

/**
 * An upload the service refuses: 404 for an empty URL, the reply's own errorCode when it is not
 * 200, or 500 for a reply that cannot be parsed.
 */
public class UploadException extends Exception {

    private int code;

    public UploadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
