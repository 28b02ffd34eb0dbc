package com.talronex.cryptolib.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

public class TextFormatter {

    /**
     * 0 as "0", below 1 to four significant digits, otherwise two decimals; Infinity and NaN as Java
     * prints them.
     */
    public static String formatPriceExperimental(double price) {
        // Also true for -0.0, which prints as "0".
        if (price == 0) {
            return "0";
        }
        if (price < 1) {
            // Negatives land here too. MathContext rounds half up, e.g. 0.000012345678 becomes
            // 0.00001235.
            return new BigDecimal(price).round(new MathContext(4)).toPlainString();
        }
        // Locale.ROOT keeps a dot separator whatever the default locale.
        return String.format(Locale.ROOT, "%.2f", price);
    }
}
