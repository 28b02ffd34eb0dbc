/*
 * Reads values from token contracts over the lib's node, one eth_call each, holding only the
 * CryptoLib it was built with.
 */
package com.talronex.cryptolib.utils;

import com.talronex.cryptolib.CryptoLib;
import com.talronex.cryptolib.request.RequestException;

public class ContractUtils {

    private final CryptoLib lib;

    public ContractUtils(CryptoLib lib) {
        this.lib = lib;
    }

    /**
     * The token's decimals().
     */
    public int getZerosForOtherToken(String token) throws RequestException {
        // intValue keeps only the low 32 bits of the decoded reply.
        return EthCall.send(lib, token, "0x313ce567").intValue();
    }
}
