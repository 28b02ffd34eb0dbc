/*
 * Checked exception extending Throwable directly, so catch (Exception) blocks do not catch it.
 */
package com.talronex.cryptolib.request;

public class RequestException extends Throwable {


    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
