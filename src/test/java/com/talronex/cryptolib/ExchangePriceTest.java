/*
 * Deploys two copies of the compiled test token on a live node, passing each a zeros value,
 * EXCHANGE and a raw amount as constructor arguments, then checks the price a PriceLib reads over
 * both. rpc posts one JSON-RPC request per call and returns only the reply's result field.
 */
package com.talronex.cryptolib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talronex.cryptolib.price.PriceLib;
import com.talronex.cryptolib.utils.Constants;

import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.jupiter.api.Test;

/**
 * Runs against the local ganache node that test.sh starts (NODE_URL), with TestToken compiled into
 * target/token.
 */
class ExchangePriceTest {

    static final String NODE = System.getenv().getOrDefault("NODE_URL", "http://127.0.0.1:8545");
    static final String EXCHANGE = "0x00000000000000000000000000000000000e1c4a";

    @Test
    void priceFromExchangeBalances() throws Throwable {
        String from = rpc("eth_accounts", "[]").get(0).asText();
        String token = deploy(from, 18, 2_000_000_000_000_000_000L);
        String pairToken = deploy(from, 6, 500_000_000L);

        PriceLib price = new PriceLib(new CryptoLib(NODE, token, 18), EXCHANGE, pairToken);

        // 2,000,000,000,000,000,000 raw at 18 zeros is 2 tokens and 500,000,000 raw at 6 zeros is
        // 500, and 500 / 2 gives the expected 250.
        assertEquals(250.0, price.getNewPrice());
        assertEquals("250.00", price.getNewPriceFormatted());
    }

    static String deploy(String from, int zeros, long amount) throws Exception {
        String bin = Files.readString(Path.of("target/token/TestToken_sol_TestToken.bin")).trim();
        // %064x writes each number as 64 hex digits, one 32-byte ABI word, so the arguments follow
        // the bytecode as zeros, the padded EXCHANGE address, then amount.
        String args = String.format("%064x", zeros) + Constants.PADDING.substring(2) + EXCHANGE.substring(2) + String.format("%064x", amount);
        String tx = rpc("eth_sendTransaction", "[{\"from\":\"" + from + "\",\"gas\":\"0x4c4b40\",\"data\":\"0x" + bin + args + "\"}]").asText();
        // The receipt is read at once with no waiting, so this relies on the node mining each
        // transaction as soon as it is sent.
        return rpc("eth_getTransactionReceipt", "[\"" + tx + "\"]").get("contractAddress").asText();
    }

    static JsonNode rpc(String method, String params) throws Exception {
        String body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}";
        Request request = new Request.Builder().url(NODE).post(RequestBody.create(body, MediaType.parse("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new ObjectMapper().readTree(response.body().string()).get("result");
        }
    }
}
