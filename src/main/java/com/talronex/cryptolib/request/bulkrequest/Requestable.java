package com.talronex.cryptolib.request.bulkrequest;

public interface Requestable {

    // a bulk requestable object must be able to define it's own stringable request
    public String getAsRequest(int id);

    /**
     * Weight of one item against increaseBy; every item is assumed to weigh the same as the first.
     */
    int requestSize();
}
