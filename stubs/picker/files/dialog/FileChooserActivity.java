/* Replacement for the file-picker library's chooser screen (no registry serves the library). */
package picker.files.dialog;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders (ending in "/") and files of a folder under the root, titled with the root's
 * name. A tap on a folder goes into it and Back goes up to the root; a tap on a file returns it.
 */
public class FileChooserActivity extends ListActivity {
    static final String ROOT_PATH = "root_path";
    static final String ROOT_NAME = "root_name";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private File root;
    private File folder;
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ROOT_NAME));
        root = new File(getIntent().getStringExtra(ROOT_PATH));
        open(root);
    }

    private void open(File folder) {
        this.folder = folder;
        File[] listed = folder.listFiles();
        files = listed == null ? new File[0] : listed;
        Arrays.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName() + (file.isDirectory() ? "/" : ""));
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        File file = files[position];
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (folder.equals(root)) super.onBackPressed();
        else open(folder.getParentFile());
    }
}
