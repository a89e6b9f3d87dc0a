/*
 * Shared 24-hour formatter in the Japanese locale; 2:07 PM prints as "14:07".
 */
package R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimeFormats {
    public static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.JAPAN);
}
