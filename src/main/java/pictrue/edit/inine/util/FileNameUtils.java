package pictrue.edit.inine.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * New file names from the current time, to the millisecond.
 */
public class FileNameUtils {

    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
    }
}
