/*
 * Checked throwable holding a message or a cause; it extends Throwable directly, so catch
 * (Exception) misses it.
 */
package com.talronex.cryptolib.request.builder;

public class RequestBuildException extends Throwable {


    public RequestBuildException(String message) {
        super(message);
    }

    public RequestBuildException(Throwable cause) {
        super(cause);
    }
}
