/*
 * Computes a token price in one of two modes, chosen by the constructor. DEX mode reads priceUsd
 * from a JSON HTTP reply. On-chain mode divides two balances held by an exchange address. Each
 * getNewPrice call overwrites cachedPrice, which the cached getters return without making a
 * request; until the first successful fetch it stays 0.
 */
package com.talronex.cryptolib.price;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talronex.cryptolib.CryptoLib;
import com.talronex.cryptolib.request.RequestException;
import com.talronex.cryptolib.utils.TextFormatter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PriceLib {

    double cachedPrice;

    CryptoLib lib;
    String exchange;
    String pairAddress;

    String dexUrl;
    String dexToken;
    boolean isDex = false;

    /**
     * Decimal count for the pair token, fetched once and reused. Because 0 means not fetched yet,
     * a token whose lookup returns 0 is queried again on every call.
     */
    int pairZeros = 0;

    public PriceLib(CryptoLib lib, String exchange, String pairAddress) {
        this.lib = lib;
        this.exchange = exchange;
        this.pairAddress = pairAddress;
    }

    public PriceLib(String dexUrl, String dexToken) {
        this.isDex = true;
        this.dexUrl = dexUrl;
        this.dexToken = dexToken;
    }

    public double getNewPrice() throws RequestException {

        if (isDex) {
            try {
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .build();
                Request request = new Request.Builder()
                        .url(dexUrl)
                        .get()
                        .build();
                Response response = client.newCall(request).execute();

                ObjectMapper mapper = new ObjectMapper();
                // A reply without a pair object makes the next line throw, and the catch below
                // turns that into a RequestException.
                DexToolsPriceData data = mapper.readValue(response.body().string(), DexToolsPriceData.class);
                cachedPrice = data.pair.priceUsd;
                return cachedPrice;
            } catch (Exception e) {
                throw new RequestException("Error occurred while fetching price: " + e.getMessage());
            }
        } else {
            // Balance of the base token held by the exchange address; it is used as the divisor
            // below.
            double exchangeFirstBalance = lib.walletUtils.getBalance(exchange);

            // make request to get the amount of zeros for this token
            if (pairZeros == 0) {
                pairZeros = lib.contractUtils.getZerosForOtherToken(pairAddress);
            }
            double exchangeSecondBalance = lib.walletUtils.getOtherTokenBalance(pairAddress, exchange, pairZeros);

            // Price is second-token units per first-token unit, e.g. a second balance of 2000 over
            // a first balance of 4 gives 500.
            cachedPrice = (exchangeSecondBalance / exchangeFirstBalance);

            return cachedPrice;
        }
    }


    public double getCachedPrice() {
        return cachedPrice;
    }

    public String getNewPriceFormatted() throws RequestException {
        // Fetches first, so cachedPrice is refreshed before it is formatted.
        return TextFormatter.formatPriceExperimental(getNewPrice());
    }

    public String getCachedPriceFormatted() {
        return TextFormatter.formatPriceExperimental(cachedPrice);
    }

}
