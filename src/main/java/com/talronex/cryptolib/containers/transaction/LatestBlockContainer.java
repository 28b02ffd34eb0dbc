/*
 * Maps a JSON-RPC reply whose result object carries a block number as a string; Jackson skips any
 * other fields in the reply or result.
 */
package com.talronex.cryptolib.containers.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestBlockContainer {

    public String jsonrpc;
    public int id;
    public LatestResult result;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LatestResult {
        public String number;
    }
}
