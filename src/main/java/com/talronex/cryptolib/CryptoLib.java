package com.talronex.cryptolib;

import com.talronex.cryptolib.utils.ContractUtils;
import com.talronex.cryptolib.utils.WalletUtils;

/**
 * One JSON-RPC node and the lib's own ERC-20 token: its address and its zeros (decimals).
 */
public class CryptoLib {

    private final String nodeString;

    public final String contract;
    public final int zeros;

    public final WalletUtils walletUtils;
    public final ContractUtils contractUtils;

    public CryptoLib(String nodeString, String contract, int zeros) {
        this.nodeString = nodeString;
        this.contract = contract;
        this.zeros = zeros;
        // Fields are set before this is passed to the helpers, so the helpers always see the node,
        // contract and zeros already filled in.
        this.walletUtils = new WalletUtils(this);
        this.contractUtils = new ContractUtils(this);
    }

    public String getNodeString() {
        return nodeString;
    }
}
