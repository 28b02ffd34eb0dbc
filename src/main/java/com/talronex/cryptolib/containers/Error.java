/*
 * Holds an error's numeric code and its message as plain public fields.
 */
package com.talronex.cryptolib.containers;

public class Error {

    public int code;
    public String message;
}
