/*
 * Static root-access helpers that copy bundled raw resources (a USB host permissions XML and a PDF
 * manual) to /mnt/sdcard and push the XML into /system/etc/permissions through RootTools. They
 * also check for and request superuser, restart Android, create a folder on external storage, and
 * copy files to /mnt/extsd through a su shell and RootTools. The resource, dialog and toast calls
 * read HAUI3Activity.parentContext or parentActivity, which must be set first. Most failures are
 * logged and returned as false rather than thrown.
 */
package DeviceManager.src;

import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RootFileCopy {

	String FileRootPath = "\\sysytem\\etc\\permissions";

	/**
	 * Returns true when the XML is already present or the copy into /system succeeds, and false
	 * when RootTools reports failure or any exception is caught. The resource is staged on
	 * /mnt/sdcard because RootTools.copyFile works between file paths, not from a stream.
	 */
	public static boolean CopyFileToRoot() {

		boolean CopyFileToRoot = true;

		try {

			boolean RootFileExists = RootTools
					.exists("/system/etc/permissions/android.hardware.usb.host.xml");

			if (!RootFileExists) {

				Resources myResources = HAUI3Activity.parentContext
						.getResources();
				InputStream myFile = myResources.openRawResource(R.raw.android);

				FileOutputStream fout;
				try {
					fout = new FileOutputStream(new File(
							"//mnt//sdcard", "android.hardware.usb.host.xml"));
				} catch (IOException e) {
					// Closes the resource stream before rethrowing; the outer catch turns the
					// exception into false.
					myFile.close();
					throw e;
				}

				byte buffer[] = new byte[1024];

				int length = 0;
				try {
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((length = myFile.read(buffer)) > 0) {
						fout.write(buffer, 0, length);
					}

				} finally {

					myFile.close();
					fout.close();
				}

				// The true flags ask RootTools to remount the target read-write, since /system is
				// normally read-only, and to keep file attributes.
				boolean FileCopyStatus = RootTools.copyFile(
						"/mnt/sdcard/android.hardware.usb.host.xml",
						"/system/etc/permissions/android.hardware.usb.host.xml",
						true, true);

				if (!FileCopyStatus) {

					CopyFileToRoot = false;
				}
			}

		}

		catch (Exception Caught) {

			CopyFileToRoot = false;
			Log.i("CopyFileToRoot", "Caught:" + Caught);

		}

		return CopyFileToRoot;
	}

	/**
	 * The result reflects only the cleanup in finally: exceptions from exec or the writes are
	 * swallowed. It is false only if close or destroy throws, for example destroy on a null
	 * process when su failed to start.
	 */
	boolean SetFilePermission() {

		Process process = null;
		DataOutputStream os = null;

		boolean SetPermissionStatus = false;

		try {

			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());

			// Set Read Write permission for File
			os.writeBytes("chmod 777 FilePath\n");

			// exit ends the su shell so waitFor returns instead of blocking.
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		}

		catch (Exception e) {

		}

		finally {
			try {

				if (os != null) {

					os.close();

				}

				process.destroy();

				SetPermissionStatus = true;

			} catch (Exception e) {
				SetPermissionStatus = false;
			}
		}

		return SetPermissionStatus;
	}

	public static void RestartTablet() {

		Log.i("RootTools", "Going to restart the Tablet");
		RootTools.restartAndroid();

	}

	/**
	 * Uses the same staging as CopyFileToRoot but stops at /mnt/sdcard: true means the PDF existed
	 * or was written, false means an exception was logged.
	 */
	public static boolean CopyUserManualIfNotExist() {

		boolean CopyFileToRoot = true;

		try {

			boolean rootFileExists = RootTools
					.exists("/mnt/sdcard/usermanual.pdf");

			if (!rootFileExists) {

				Resources myResources = HAUI3Activity.parentContext
						.getResources();
				InputStream myFile = myResources.openRawResource(R.raw.usermanual);

				FileOutputStream fout = new FileOutputStream(new File(
						"//mnt//sdcard", "usermanual.pdf"));
				byte buffer[] = new byte[1024];

				int length = 0;
				try {
					while ((length = myFile.read(buffer)) > 0) {
						fout.write(buffer, 0, length);
					}

				} finally {

					myFile.close();
					fout.close();
				}
			}

		}

		catch (Exception Caught) {

			CopyFileToRoot = false;
			Log.i("CopyFileToRoot", "Caught:" + Caught);
		}

		return CopyFileToRoot;
	}

	public static boolean isDeviceRooted() {

		return RootTools.isRootAvailable();
	}

	/**
	 * The superuser offer goes through parentActivity and its outcome is not checked.
	 */
	public static boolean GetFilePermission() {

		RootTools.offerSuperUser(HAUI3Activity.parentActivity);

		return true;

	}

	public static void CreateFolder(String folderToSave) {

		try {
			File f = new File("//mnt//extsd");
			if (!f.exists() && !f.exists()) {
				new File(Environment.getExternalStorageDirectory().toString());
			}
			// java.io.File collapses the doubled slash. mkdir makes only the last level, and its
			// false result for an existing folder is ignored.
			String folderLocation = Environment.getExternalStorageDirectory()
					.toString() + "//" + folderToSave;

			File folder = new File(folderLocation);

			folder.mkdir();

		} catch (Exception exp) {

			Log.i("CreateFolder", "Caught:" + exp);

		}
	}

	public static void CopyAndDeleteOldFile(String currentFilePath, String FolderToCreate) {

		try {
			Process p = Runtime.getRuntime().exec("su");
			p.getInputStream();
			OutputStream os = p.getOutputStream();

			String FileCommand = "mkdir " + "mnt/extsd/jsmith";
			byte[] cmd = FileCommand.getBytes();
			os.write(cmd);

		} catch (IOException e) {
			e.printStackTrace();
		}

		String src = "/mnt/sdcard/testxml.xml";
		String moveTo = "/mnt/extsd/tst.xml";

		boolean FileCopyStatus = RootTools.copyFile(src, moveTo, true, true);

		if (FileCopyStatus) {

			Toast.makeText(HAUI3Activity.parentContext,
					"Successfully Copied the file", Toast.LENGTH_SHORT).show();

		}
		RootTools.remount("/mnt/extsd", "rw");
		RootTools.exists("/mnt/extsd/a/");

	}

	public static void CopyAndDeleteOldFile(String currentFilePath) {

		// "/mnt/sdcard/logs/a.xml" splits into "", "mnt", "sdcard", "logs", "a.xml", giving folder
		// index 3 and file index 4; paths with fewer than five parts throw
		// ArrayIndexOutOfBoundsException.
		String[] Split = currentFilePath.split("/");

		String folderName = Split[3].toString();
		String fileName = Split[4].toString();

		// Constructing folder and file name for destination

		String moveToPath = "mnt/extsd/" + folderName;

		Process p = null;
		try {
			p = Runtime.getRuntime().exec("su");
			p.getInputStream();
			OutputStream os = p.getOutputStream();

			String FileCommand = "mkdir " + moveToPath + "\nexit\n";
			byte[] cmd = FileCommand.getBytes();
			os.write(cmd);
			os.flush();
			os.close();
			p.waitFor();

		} catch (IOException e) {

			Log.i("CopyAndDeleteOldFile", "Caught:" + e);

		} catch (InterruptedException e) {

			// Restores the interrupt flag that catching InterruptedException cleared, so callers
			// can still see it.
			Thread.currentThread().interrupt();
			Log.i("CopyAndDeleteOldFile", "Caught:" + e);

		} finally {
			if (p != null) {
				p.destroy();
			}
		}

		String src = currentFilePath;
		// The leading slash makes the target absolute, e.g. /mnt/extsd/logs/a.xml.
		String moveTo = "/" + moveToPath + "/" + fileName;

		boolean FileCopyStatus = RootTools.copyFile(src, moveTo, true, true);

		// A failed copy shows no message; only success raises the toast.
		if (FileCopyStatus) {

			Toast.makeText(HAUI3Activity.parentContext,
					"Successfully Copied the file", Toast.LENGTH_SHORT).show();

		}

	}

}
