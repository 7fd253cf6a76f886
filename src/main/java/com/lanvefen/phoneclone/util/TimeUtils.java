/*
 * Formats epoch milliseconds as local date and time text, with a new formatter on each call.
 */
package com.lanvefen.phoneclone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** For example 2026-12-16 15:42:27. */
    public static String convertTimeToFormat(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }
}
