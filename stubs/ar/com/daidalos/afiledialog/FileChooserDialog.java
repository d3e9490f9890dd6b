/*
 * Stand-in for aFileDialog's file chooser dialog, which no registry serves, with the members that
 * MainActivity calls: it lists "..", the current folder's folders, then its files, by name.
 */
package ar.com.daidalos.afiledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.util.*;

public class FileChooserDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final List<OnFileSelectedListener> listeners = new ArrayList<OnFileSelectedListener>();
	private final List<File> files = new ArrayList<File>();
	private final ArrayAdapter<String> names;
	private final EditText name;
	private final Button create;
	private File folder = Environment.getExternalStorageDirectory();
	private String pattern = ".*";
	private boolean onlyMatching;
	private boolean showPath;

	public FileChooserDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		name = new EditText(context);
		create = new Button(context);
		create.setText("Create");
		create.setOnClickListener(this);
		ListView list = new ListView(context);
		names = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(names);
		list.setOnItemClickListener(this);
		root.addView(name);
		root.addView(create);
		root.addView(list);
		setContentView(root);
		setCanCreateFiles(false);
	}

	public void addListener(OnFileSelectedListener listener) {
		listeners.add(listener);
	}

	public void setFilter(String regex) {
		pattern = regex;
	}

	/** Folders always show. */
	public void setShowOnlySelectable(boolean only) {
		onlyMatching = only;
	}

	public void setCanCreateFiles(boolean creation) {
		name.setVisibility(creation ? View.VISIBLE : View.GONE);
		create.setVisibility(creation ? View.VISIBLE : View.GONE);
	}

	/** Shows the path as the title. */
	public void setShowFullPath(boolean path) {
		showPath = path;
	}

	public void loadFolder() {
		files.clear();
		names.clear();
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("..");
		}
		File[] all = folder.listFiles();
		all = all == null ? new File[0] : all;
		Arrays.sort(all);
		for (File f : all) {
			if (f.isDirectory()) {
				files.add(f);
				names.add(f.getName() + "/");
			}
		}
		for (File f : all) {
			if (f.isFile() && (!onlyMatching || f.getName().matches(pattern))) {
				files.add(f);
				names.add(f.getName());
			}
		}
		if (showPath) {
			setTitle(folder.getAbsolutePath());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			folder = f;
			loadFolder();
		} else if (f.getName().matches(pattern)) {
			for (OnFileSelectedListener listener : listeners) {
				listener.onFileSelected(this, f);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String fileName = name.getText().toString().trim();
		if (!fileName.isEmpty()) {
			for (OnFileSelectedListener listener : listeners) {
				listener.onFileSelected(this, folder, fileName);
			}
		}
	}

	public interface OnFileSelectedListener {
		void onFileSelected(Dialog source, File file);

		/** A file called name is to be created in folder. */
		void onFileSelected(Dialog source, File folder, String name);
	}
}
