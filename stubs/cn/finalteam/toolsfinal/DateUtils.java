// Stand-in for toolsfinal (cn.finalteam.toolsfinal), not served on Maven Central: called members only.
package cn.finalteam.toolsfinal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }
}
