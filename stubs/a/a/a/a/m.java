/*
 * Stand-in for the listener of the file chooser dialog (see k), which no registry serves.
 */
package a.a.a.a;

import android.app.Dialog;
import java.io.File;

public interface m {
	/** A file was chosen. */
	void a(Dialog source, File file);

	/** A file called name is to be created in folder. */
	void a(Dialog source, File folder, String name);
}
