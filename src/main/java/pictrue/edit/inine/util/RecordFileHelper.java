package pictrue.edit.inine.util;

import java.io.File;

/**
 * Removes a recording from disk.
 */
public class RecordFileHelper {

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
