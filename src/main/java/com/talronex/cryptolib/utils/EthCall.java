package com.talronex.cryptolib.utils;

import com.talronex.cryptolib.CryptoLib;
import com.talronex.cryptolib.containers.GenericRequest;
import com.talronex.cryptolib.request.RequestException;
import com.talronex.cryptolib.request.bulkrequest.BulkRequest;
import com.talronex.cryptolib.request.bulkrequest.Requestable;

import java.math.BigInteger;
import java.util.List;

/**
 * A contract read (eth_call at the latest block) as a BulkRequest item.
 */
public class EthCall implements Requestable {

    private final String to;
    private final String data;

    public EthCall(String to, String data) {
        this.to = to;
        this.data = data;
    }

    @Override
    public String getAsRequest(int id) {
        // to and data are pasted into the JSON without escaping, so they must be plain 0x-prefixed
        // hex strings.
        return "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"eth_call\",\"params\":[{\"to\":\"" + to + "\",\"data\":\"" + data + "\"},\"latest\"]}";
    }

    @Override
    public int requestSize() {
        // Each call counts as one request towards a batch's size.
        return 1;
    }

    /**
     * Sends one call to the lib's node and reads the returned hex word as a number.
     */
    public static BigInteger send(CryptoLib lib, String to, String data) throws RequestException {
        // A single-item batch without retry, so an item error throws RequestException instead of
        // being resent; get(0) is its only reply.
        GenericRequest reply = new BulkRequest<GenericRequest>(lib, List.of(new EthCall(to, data)), GenericRequest.class, false).get().get(0);
        // substring(2) drops the 0x prefix; a bare "0x" result leaves no digits and throws
        // NumberFormatException.
        return new BigInteger(reply.result.substring(2), 16);
    }
}
