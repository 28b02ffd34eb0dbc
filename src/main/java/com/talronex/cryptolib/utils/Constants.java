/*
 * Holds a fixed string constant beginning with 0x and followed by zeros.
 */
package com.talronex.cryptolib.utils;

public class Constants {

    public static final String PADDING = "0x000000000000000000000000";

}
