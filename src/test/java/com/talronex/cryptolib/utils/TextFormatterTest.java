/*
 * Checks formatPriceExperimental's output under a German default locale, whose comma separator
 * must not appear, since the method formats with Locale.ROOT or BigDecimal.
 */
package com.talronex.cryptolib.utils;

import static com.talronex.cryptolib.utils.TextFormatter.formatPriceExperimental;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TextFormatterTest {

    @Test
    void formatRules() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1234.57", formatPriceExperimental(1234.5678));
            // Four significant digits: 0.000012345678 rounds to 0.00001235.
            assertEquals("0.00001235", formatPriceExperimental(0.000012345678));
            assertEquals("0", formatPriceExperimental(0));
            assertEquals("Infinity", formatPriceExperimental(2.0 / 0));
            assertEquals("NaN", formatPriceExperimental(0.0 / 0));
        } finally {
            // Restored in finally so a failed assertion does not leave other tests on the German
            // locale.
            Locale.setDefault(locale);
        }
    }
}
