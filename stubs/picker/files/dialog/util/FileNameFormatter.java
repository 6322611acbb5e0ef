/* Replacement for the file-picker library's formatter (no registry serves the library). */
package picker.files.dialog.util;

import java.io.File;

public class FileNameFormatter {
    /** The short name of a path, its last segment: "/storage/emulated/0" gives "0". */
    public static String formatPath(String path) {
        return new File(path).getName();
    }
}
