// Stand-in for the commoncore library's DataUtils: amounts with two decimals.
package tech.com.commoncore.utils;

import java.util.Locale;

public class DataUtils {

    public static String getAmountValue(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
