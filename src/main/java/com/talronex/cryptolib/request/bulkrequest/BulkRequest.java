/*
 * Sends a list of Requestable items to a JSON-RPC node as JSON array batches and collects the
 * mapped replies. generateBulkRequests splits the list into chunks sized from increaseBy and the
 * first item's requestSize. It numbers items with one shared counter, so ids run on across
 * batches. get posts each batch in order, maps the reply array to the mapping class through
 * executeRequest, and keeps a batch's values only when none of them reports an error. The setters
 * only take effect if called before get; both delays are in seconds.
 */
package com.talronex.cryptolib.request.bulkrequest;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.talronex.cryptolib.CryptoLib;
import com.talronex.cryptolib.request.IRequestError;
import com.talronex.cryptolib.request.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkRequest<T> {
    Logger logger = LoggerFactory.getLogger(BulkRequest.class);

    private final String nodeString;

    private final List<? extends Requestable> requestables;

    /**
     * Element class Jackson uses to read each reply array; the values are handed back as T with no
     * check, so it has to match T.
     */
    private final Class<?> mapping;

    /**
     * When true, a thrown RequestException and an item-level error both cause the same batch to be
     * resent instead of ending the call.
     */
    private final boolean retryOnError;
    /**
     * Seconds to wait after a thrown RequestException before resending; 0 resends at once.
     */
    private int delay = 0;
    /**
     * Seconds to wait after an item-level error before resending; it only applies with
     * retryOnError.
     */
    private  int errorDelay = 0;

    private boolean debug = false;

    /**
     * Budget per batch in request units, divided by the first item's requestSize to get items per
     * batch.
     */
    private int increaseBy = 100;

    /**
     * The node URL is read once here and kept in a final field.
     */
    public BulkRequest(CryptoLib lib, List<? extends Requestable> requestables, Class<?> mapping, boolean retryOnError) {
        this.nodeString = lib.getNodeString();
        this.requestables = requestables;
        this.mapping = mapping;
        this.retryOnError = retryOnError;
    }

    public BulkRequest(String nodeString, List<? extends Requestable> requestables, Class<?> mapping, boolean retryOnError) {
        this.nodeString = nodeString;
        this.requestables = requestables;
        this.mapping = mapping;
        this.retryOnError = retryOnError;
    }

    public void withDelay(int seconds) {
        this.delay = seconds;
    }

    public void withExtraDebug() {
        this.debug = true;
    }

    public void setDelayOnError(int delay) {
        this.errorDelay = delay;
    }

    public void setIncreaseBy(int amount) {
        this.increaseBy = amount;
    }

    /**
     * Each batch loops until it succeeds; with retryOnError, a failing node keeps it looping with
     * no limit.
     */
    public List<T> get() throws RequestException {

        List<T> result = new ArrayList<>();

        // Held as a double so the percentage below is computed without integer truncation.
        double totalCompleted = 0;

        for (String requestString : generateBulkRequests()) {

            boolean success = false;

            while(!success) {
                try {
                    MediaType mediaType = MediaType.parse("application/json");
                    // Rebuilt on every attempt from the same requestString, so a retry resends an
                    // identical batch.
                    RequestBody body = RequestBody.create(mediaType, requestString);
                    Request request = new Request.Builder()
                            .url(nodeString)
                            .method("POST", body)
                            .addHeader("Content-Type", "application/json")
                            .build();

                    List<T> values = executeRequest(request);
                    // executeRequest returns null on any network or parse failure; throwing here
                    // sends that case through the catch below and its retry rule.
                    if (values == null) {
                        throw new RequestException("Unable to update Bulk Requests!");
                    }

                    if (debug) {
                        totalCompleted += values.size();
                        // E.g. 100 values done out of 250 requestables logs 100.0/250 40.0%.
                        logger.info("adding " + values.size() + " values " + totalCompleted + "/" + requestables.size() + " " + ((totalCompleted / requestables.size()) * 100) + "%");
                    }

                    boolean error = false;

                    for (T req : values) {
                        // Only reply types implementing IRequestError are checked; any other type
                        // never marks the batch as failed.
                        if (req instanceof IRequestError requestError) {
                            // An error object whose message is null does not count as a failure.
                            if (requestError.getError() != null && requestError.getError().message != null) {
                                logger.warn("generic request generated an error: " + requestError.getError().message + " retrying...");
                                error = true;
                            }
                        }
                    }

                    // One erroring item causes the whole batch to be resent, or to throw without
                    // retryOnError, and none of its values kept.
                    if (!error) {
                        result.addAll(values);
                        success = true;
                    } else if (!retryOnError) {
                        // This is thrown inside the try, so the catch below wraps it and rethrows
                        // it, because retryOnError is false here.
                        throw new RequestException("Bulk Request returned an error");
                    } else {
                        if (errorDelay > 0) {
                            try {
                                Thread.sleep(errorDelay * 1000L);
                            } catch (InterruptedException e) {
                                // Interruption ends the whole call with an unchecked exception,
                                // and results gathered so far are lost.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                } catch (RequestException requestException) {
                    if (!retryOnError) {
                        // Wraps the original exception as the cause, so its message appears in the
                        // new exception's message.
                        throw new RequestException(requestException);
                    }
                    logger.warn("Bulk Request errored however retryOnError is true: " + requestException.getMessage());

                    if (delay > 0) {
                        try {
                            Thread.sleep(delay * 1000L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * Returns one JSON array string per chunk; an empty list yields no batches, so get returns an
     * empty list.
     */
    private List<String> generateBulkRequests() {
        // Example: increaseBy 100 and requestSize 3 give batches of 33. A requestSize above
        // increaseBy gives size 0, which partition rejects.
        if (requestables.isEmpty()) {
            return new ArrayList<>();
        }
        // Only the first item's requestSize sets the chunk size, so items with other sizes share
        // that same size.
        List<? extends List<? extends Requestable>> requestLists = Lists.partition(requestables, increaseBy / requestables.get(0).requestSize());
        List<String> requestStrings = new ArrayList<>();

        // Shared by all chunks so ids continue, e.g. chunks of 33 give ids 0 to 32, then 33 to 65.
        AtomicInteger atomicInteger = new AtomicInteger(0);

        for (List<? extends Requestable> list : requestLists) {
            requestStrings.add(generateRequest(list, atomicInteger));
        }

        return requestStrings;
    }

    /**
     * Joins each item's request text with commas inside brackets to form one batch array;
     * getAndIncrement gives each item the next id in list order.
     */
    private String generateRequest(List<? extends Requestable> requests, AtomicInteger startIndex) {
        Joiner joiner = Joiner.on(",");

        return "[" + joiner.join(requests.stream().map(requestable -> requestable.getAsRequest(startIndex.getAndIncrement())).toList()) + "]";
    }

    /**
     * Reads the whole body and maps it as a List of the mapping class. Any failure, including a
     * reply that is not a JSON array, is printed and gives null.
     */
    private List<T> executeRequest(Request request) {
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        // try-with-resources closes the response once the body has been read or reading fails.
        try (Response response = client.newCall(request).execute()) {
            String bodyString = response.body().string();
            // return a list of T objects based on input mapping
            ObjectMapper mapper = new ObjectMapper();
            JavaType type = getCollectionType(mapper, List.class, mapping);

            return mapper.readValue(bodyString, type);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a parametric Jackson type such as List of X from raw classes, which a class literal
     * alone cannot express.
     */
    public static JavaType getCollectionType(ObjectMapper mapper, Class<?> collectionClass, Class<?>... elementClasses) {
        return mapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }
}
