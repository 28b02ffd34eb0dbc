/*
 * Mirrors the JSON reply that PriceLib reads in DEX mode, where only pair.priceUsd is used. The
 * outer class and Pair skip unknown fields, but QuoteToken and PriceChange carry no such
 * annotation. Under a default ObjectMapper, an unexpected field inside quoteToken or priceChange
 * therefore makes reading fail, and PriceLib reports that as a RequestException.
 */
package com.talronex.cryptolib.price;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DexToolsPriceData {

    public Pair pair;
    // add other fields here depending on what exchange format we have


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Pair {

        public String chainId;
        public String dexId;
        public String url;
        public String pairAddress;
        public QuoteToken quoteToken;
        public double priceNative;
        public double priceUsd;
        public PriceChange priceChange;
        public double fdv;
    }

    public static class QuoteToken {

        public String address;
        public String name;
        public String symbol;
    }

    public static class PriceChange {

        public double h24;
        public double h6;
        public double h1;
        public int m5;
    }
}
