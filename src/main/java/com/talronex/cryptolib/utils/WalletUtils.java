package com.talronex.cryptolib.utils;

import com.talronex.cryptolib.CryptoLib;
import com.talronex.cryptolib.request.RequestException;

import java.math.BigDecimal;

public class WalletUtils {

    private final CryptoLib lib;

    public WalletUtils(CryptoLib lib) {
        this.lib = lib;
    }

    /**
     * The lib's own token held by address, in whole tokens.
     */
    public double getBalance(String address) throws RequestException {
        return getOtherTokenBalance(lib.contract, address, lib.zeros);
    }

    /**
     * An ERC-20 token held by address, in whole tokens: balanceOf divided by 10^zeros.
     */
    public double getOtherTokenBalance(String token, String address, int zeros) throws RequestException {
        // address must carry a 0x prefix; substring(2) strips it before it follows the selector
        // and padding.
        String data = "0x70a08231" + Constants.PADDING.substring(2) + address.substring(2);
        // movePointLeft is exact and only doubleValue rounds, e.g. 1500000 at 6 zeros gives 1.5.
        return new BigDecimal(EthCall.send(lib, token, data)).movePointLeft(zeros).doubleValue();
    }
}
