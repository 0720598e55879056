package mitevia.com;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folder picker: a click on a folder opens it, "../" goes up, and "Select this folder" returns
 * the folder in the extra "Location". A click on a file returns the file.
 */
public class AndroidExplorer extends ListActivity {

	static final String UP = "../";
	static final String SELECT = "Select this folder";
	File folder;
	ArrayList<File> entries = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_explorer);
		showFolder(Environment.getExternalStorageDirectory());
	}

	void showFolder(File dir) {
		folder = dir;
		((TextView) findViewById(R.id.path)).setText("Location: " + dir.getAbsolutePath());
		ArrayList<String> names = new ArrayList<String>();
		entries.clear();
		names.add(SELECT);
		entries.add(dir);
		if (dir.getParentFile() != null) {
			names.add(UP);
			entries.add(dir.getParentFile());
		}
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
				entries.add(file);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row_explorer, R.id.rowtext, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = entries.get(position);
		if (position > 0 && file.isDirectory()) {
			showFolder(file);
		} else {
			Intent result = new Intent();
			result.putExtra("Location", file.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
