/*
 * Maps a JSON-RPC reply whose result is a single string and exposes its error object, so batch
 * callers can spot failed items; unknown fields are skipped.
 */
package com.talronex.cryptolib.containers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talronex.cryptolib.request.IRequestError;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericRequest implements IRequestError {

    public String jsonrpc;

    public int id;

    public String result;
    public Error error = null;

    @Override
    public Error getError() {
        return error;
    }
}
