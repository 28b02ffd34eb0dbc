/*
 * Serves two canned pair replies from a MockWebServer, one per fetch in order, and checks that a
 * good reply fills both the new and the cached price while a later failed fetch throws and leaves
 * the cache untouched.
 */
package com.talronex.cryptolib.price;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talronex.cryptolib.request.RequestException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.Test;

class PriceLibTest {

    @Test
    void dexPriceIsReadAndCached() throws Throwable {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"schemaVersion\":\"1.0.0\",\"pairs\":[],\"pair\":{\"chainId\":\"ethereum\","
                    + "\"baseToken\":{\"symbol\":\"TST\"},\"quoteToken\":{\"address\":\"0x1\",\"name\":\"Wrapped Ether\",\"symbol\":\"WETH\"},"
                    + "\"priceNative\":\"0.5\",\"priceUsd\":\"1234.5678\",\"priceChange\":{\"m5\":0,\"h1\":1.5,\"h6\":-2,\"h24\":3},"
                    + "\"liquidity\":{\"usd\":100}}}"));
            // Null pairs make the second fetch fail.
            server.enqueue(new MockResponse().setBody("{\"schemaVersion\":\"1.0.0\",\"pairs\":null,\"pair\":null}"));
            PriceLib price = new PriceLib(server.url("/dex/pairs/ethereum/0x1").toString(), "TST");

            assertEquals(1234.5678, price.getNewPrice());
            assertEquals(1234.5678, price.getCachedPrice());
            assertEquals("1234.57", price.getCachedPriceFormatted());
            // This call consumes the second reply; getCachedPrice below must still return the
            // first value.
            assertThrows(RequestException.class, price::getNewPriceFormatted);
            assertEquals(1234.5678, price.getCachedPrice());
        }
    }
}
