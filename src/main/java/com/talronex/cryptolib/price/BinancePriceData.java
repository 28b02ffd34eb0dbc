/*
 * Package-private Jackson mapping of a symbol and its price, skipping unknown fields.
 */
package com.talronex.cryptolib.price;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
class BinancePriceData {

    public String symbol;
    public double price;
}
