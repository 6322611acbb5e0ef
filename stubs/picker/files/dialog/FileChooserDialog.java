/* Replacement for the file-picker library's dialog (no registry serves the library). */
package picker.files.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens FileChooserActivity over the activity at the root path. The chosen file comes back to the
 * activity's onActivityResult under the request code, as RESULT_OK with the extra
 * "result_file_path"; leaving the chooser gives RESULT_CANCELED.
 */
public class FileChooserDialog {
    private String rootPath;
    private String rootName;
    private Activity activity;
    private int requestCode;

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void show() {
        activity.startActivityForResult(new Intent(activity, FileChooserActivity.class)
                .putExtra(FileChooserActivity.ROOT_PATH, rootPath)
                .putExtra(FileChooserActivity.ROOT_NAME, rootName), requestCode);
    }
}
