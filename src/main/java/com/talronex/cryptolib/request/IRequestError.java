/*
 * Lets BulkRequest find a per-item error in any mapped reply type.
 */
package com.talronex.cryptolib.request;

public interface IRequestError {

    public com.talronex.cryptolib.containers.Error getError();
}
