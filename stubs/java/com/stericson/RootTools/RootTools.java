/*
 * Stand-in for the RootTools library (root shell helpers), which no registry serves. File work
 * is done for real with the permissions this process has; the reboot is only logged.
 */
package com.stericson.RootTools;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RootTools {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean copyFile(String source, String destination, boolean remountAsRw, boolean preserveFileAttributes) {
		try {
			File to = new File(destination);
			if (to.getParentFile() != null)
				to.getParentFile().mkdirs();
			if (preserveFileAttributes)
				Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			else
				Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			Log.e("RootTools", "copyFile:" + e);
			return false;
		}
	}

	/** Stands in for the reboot: it is logged, nothing restarts. */
	public static void restartAndroid() {
		Log.i("RootTools", "restartAndroid: reboot requested");
	}

	/** True when an su binary is on the PATH. */
	public static boolean isRootAvailable() {
		String path = System.getenv("PATH");
		if (path != null)
			for (String dir : path.split(File.pathSeparator))
				if (new File(dir, "su").exists())
					return true;
		return false;
	}

	/** Would offer to install a superuser app; there is none to offer here. */
	public static void offerSuperUser(Activity activity) {
		Log.i("RootTools", "offerSuperUser");
	}

	/** Nothing is mounted read-only here, so a remount has nothing to change. */
	public static boolean remount(String path, String mountType) {
		return new File(path).exists();
	}
}
