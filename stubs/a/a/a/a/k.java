/*
 * Stand-in for a file chooser dialog from a library that no registry serves, with the members that
 * MainActivity calls: it lists "..", the current folder's folders, then its files, by name.
 */
package a.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.util.*;

public class k extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final List<m> listeners = new ArrayList<m>();
	private final List<File> files = new ArrayList<File>();
	private final ArrayAdapter<String> names;
	private final EditText name;
	private final Button create;
	private File folder = Environment.getExternalStorageDirectory();
	private String pattern = ".*";
	private boolean onlyMatching;
	private boolean showPath;

	public k(Context context) {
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
		b(false);
	}

	public void a(m listener) {
		listeners.add(listener);
	}

	/** The regular expression that a file's name must match to be chosen. */
	public void b(String regex) {
		pattern = regex;
	}

	/** Lists only the files that match; folders always show. */
	public void c(boolean only) {
		onlyMatching = only;
	}

	/** Shows the name field and the Create button. */
	public void b(boolean creation) {
		name.setVisibility(creation ? View.VISIBLE : View.GONE);
		create.setVisibility(creation ? View.VISIBLE : View.GONE);
	}

	/** Shows the current folder's full path as the title. */
	public void a(boolean path) {
		showPath = path;
	}

	/** (Re)lists the current folder. */
	public void b() {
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
			b();
		} else if (f.getName().matches(pattern)) {
			for (m listener : listeners) {
				listener.a(this, f);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String fileName = name.getText().toString().trim();
		if (!fileName.isEmpty()) {
			for (m listener : listeners) {
				listener.a(this, folder, fileName);
			}
		}
	}
}
