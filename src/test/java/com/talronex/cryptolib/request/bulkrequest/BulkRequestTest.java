/*
 * Drives BulkRequest against a MockWebServer that answers each POST with the next queued body,
 * checking how items are split into batches, how ids run across batches, and how item errors and
 * unreadable replies are resent or thrown depending on retryOnError.
 */
package com.talronex.cryptolib.request.bulkrequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talronex.cryptolib.containers.GenericRequest;
import com.talronex.cryptolib.request.RequestException;

import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BulkRequestTest {

    /**
     * Stateless, so one instance can fill every slot of the nCopies list.
     */
    static class BlockNumber implements Requestable {
        @Override
        public String getAsRequest(int id) {
            return "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"eth_blockNumber\",\"params\":[]}";
        }

        @Override
        public int requestSize() {
            return 1;
        }
    }

    final MockWebServer server = new MockWebServer();

    @AfterEach
    void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Replies are queued before the bulk is built, one per POST the test expects.
     */
    List<GenericRequest> get(int items, boolean retryOnError, String... replies) throws RequestException {
        for (String reply : replies) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        BulkRequest<GenericRequest> bulk = new BulkRequest<>(server.url("/").toString(),
                Collections.nCopies(items, new BlockNumber()), GenericRequest.class, retryOnError);
        // Caps each POST at two items, as the first test shows: three items go out as a batch of
        // two, then one.
        bulk.setIncreaseBy(2);
        return bulk.get();
    }

    @Test
    void batchesComeBackInOrderWithRunningIds() throws Throwable {
        // Ids keep counting across batches, 0 and 1 then 2, and results come back in item order.
        List<GenericRequest> replies = get(3, false,
                "[{\"jsonrpc\":\"2.0\",\"id\":0,\"result\":\"0xa\"},{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":\"0xb\"}]",
                "[{\"jsonrpc\":\"2.0\",\"id\":2,\"result\":\"0xc\"}]");

        assertEquals(List.of("0xa", "0xb", "0xc"), replies.stream().map(r -> r.result).toList());
        assertEquals("[{\"jsonrpc\":\"2.0\",\"id\":0,\"method\":\"eth_blockNumber\",\"params\":[]},"
                + "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"eth_blockNumber\",\"params\":[]}]", server.takeRequest().getBody().readUtf8());
        assertEquals("[{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"eth_blockNumber\",\"params\":[]}]", server.takeRequest().getBody().readUtf8());
    }

    @Test
    void itemErrorIsResentOrThrows() throws Throwable {
        String error = "[{\"id\":0,\"error\":{\"code\":-32000,\"message\":\"busy\"}}]";
        // With retryOnError the busy error makes the item be sent again, so the server sees two
        // POSTs and the second reply's result is kept.
        List<GenericRequest> replies = get(1, true, error, "[{\"id\":0,\"result\":\"0x1\"}]");

        assertEquals(1, replies.size());
        assertEquals("0x1", replies.get(0).result);
        assertEquals(2, server.getRequestCount());

        // Without retry the same error surfaces as RequestException.
        assertThrows(RequestException.class, () -> get(1, false, error, "[{\"id\":0,\"result\":\"0x1\"}]"));
    }

    @Test
    void unmappableReplyThrowsOrIsResent() throws Throwable {
        assertThrows(RequestException.class, () -> get(1, false, "not json"));

        // A JSON object where an array is expected cannot be mapped; with retry it is resent and
        // the next reply is used.
        assertEquals("0x1", get(1, true, "{\"error\":\"batch refused\"}", "[{\"id\":0,\"result\":\"0x1\"}]").get(0).result);
    }
}
