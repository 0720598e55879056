/*
 * Polls or streams JPEG frames from an IP camera URL, shows them in an ImageView of the parent
 * Activity, and can record them through EBJPGFileManager. A URL without "stream" is polled by
 * FetchImage on its own thread, which fetches an image, shows it or applies layout rules, sleeps
 * for _milliSecDelay and then saves the frame. A URL with "stream" is read by ReadFrames, which
 * parses MIME framed parts in a loop and reconnects on failure. The fetch, save and UI threads
 * share _curImage and the flags stopImageFetch, saveVideo and requestSaveStop. The parent, URL,
 * view id, folder and camera name must be set before Start, and Stop or resume only work on
 * threads that Start created.
 */
package dalviLix.dalviLixBase;

import DeviceManager.src.RootFileCopy;

import MideNix.Stream.EBJPGFileManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class IpCameraJpg implements IIpCamera {

	/**
	 * Folder name handed to EBJPGFileManager for new recording files; Start copies it into
	 * folderToSave.
	 */
	String _storeFolderName;
	Activity _parent;
	String _url;
	int _framePerSec;
	int _viewID;
	/**
	 * Folder under external storage that RemoveOldFiles prunes; it is set only in the snapshot
	 * branch of Start.
	 */
	public String folderToSave;
	DalviLixClient sgClient;
	FetchImage fetchImage;
	Thread fetchThread;
	Thread saveImageThread;
	SaveImage saveImage;
	/**
	 * Latest decoded frame, written by ReadURL on the fetch thread and read by the UI runnable and
	 * the save code; it stays null until the first successful read and becomes null when
	 * ReadMIMEData fails.
	 */
	Drawable _curImage;
	/**
	 * Monitor for the SaveImage wait/notify handshake; Start replaces it with a new object each
	 * time.
	 */
	Object imgSave;

	public boolean saveVideo = true;
	/**
	 * While this is null, the next FetchImage run starts a new recording file; once set, later
	 * runs reopen the same file.
	 */
	public String saveFileName = null;
	/**
	 * Counts frames written to the current file; rollover happens when it exceeds maxFramsPerFile,
	 * so on the 3601st frame.
	 */
	int framesSaved = 0;

	int maxFramsPerFile = 3600;

	int maxFilesToKeep = 10;

	/**
	 * Pause between polls in ms; SetFramePerSec recalculates it.
	 */
	int _milliSecDelay = 100;

	EBJPGFileManager epgFileMan;

	/**
	 * Loop condition for both FetchImage and ReadFrames, set by Stop, by display failures and by
	 * the layout rules.
	 */
	boolean stopImageFetch;

	DalviLixContainer sgc;
	/**
	 * Set by Start; it decides what the fetch loop does when neither the camera nor the video
	 * layout is showing.
	 */
	int DVRType;

	/**
	 * When set, SaveImage stops waiting for frames and clears saveVideo instead.
	 */
	boolean requestSaveStop = false;

	/**
	 * Set when FetchImage.run begins and cleared after its loop exits normally.
	 */
	boolean running = false;
	/**
	 * Counts passes of the fetch loop, whether or not an image was read.
	 */
	int frameCount;
	CamMethod camMethodSel;
	String cameName;

	void SetParent(Activity parent) {
		_parent = parent;
	}

	void SetURL(String url) {
		_url = url;
	}

	void SetFramePerSec(int frames) {
		_framePerSec = frames;
		// Float division gives 10 fps -> 100 ms and 3 fps -> 333 ms; 0 fps gives Infinity, which
		// the int cast turns into Integer.MAX_VALUE rather than throwing.
		_milliSecDelay = (int) (1000f / _framePerSec);
	}

	void SetStoreFolderName(String folderToSave) {
		_storeFolderName = folderToSave;
	}

	void SetViewId(int Id) {
		_viewID = Id;
	}


	public IpCameraJpg() {

	}

	// Reads a frame body of the announced length, growing the buffer only as data arrives
	private static byte[] readFrameBody(InputStream is, int contentLength) throws IOException {
		if (contentLength < 0) {
			throw new IOException("Invalid content length: " + contentLength);
		}
		byte[] chunk = new byte[8192];
		// The initial capacity is capped at one chunk so a large announced length allocates only
		// as bytes arrive; a length of 50000 starts at 8192 and grows.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(contentLength, chunk.length));
		int remaining = contentLength;
		while (remaining > 0) {
			// Requests no more than the remaining count, so bytes of the next part stay in the
			// stream; with 3000 remaining, at most 3000 are read.
			int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				// At end of stream the shorter array is returned and the caller decodes whatever
				// arrived.
				break;
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public void Start() {
		// The container's save type serves as the DVR type.
		Start(DalviLixContainer.getInstance().getSaveType());
	}

	/***
	 * Starts fetching single snapshots, or reading frames when the URL is a
	 * stream.
	 */
	public void Start(int dvrType) {
		try {
			imgSave = new Object();
			sgc = DalviLixContainer.getInstance();

			sgClient = sgc.getDalviLixClient();

			// Any URL containing "stream" takes the ReadFrames path, which neither sets
			// folderToSave or DVRType nor starts a save thread.
			if (!_url.contains("stream")) {

				fetchImage = new FetchImage();
				fetchThread = new Thread(fetchImage);
				fetchThread.start();

				folderToSave = _storeFolderName;

				DVRType = dvrType;
				if (saveVideo) {

					saveImage = new SaveImage();
					saveImageThread = new Thread(saveImage);

					saveImageThread.start();

				}
			} else {
				// Clears an earlier Stop so the new reader does not exit on its first check.
				stopImageFetch = false;
				new Thread(new ReadFrames(_url)).start();
			}
		} catch (Exception e) {
			// Failures such as an unset URL are only logged, and Start returns normally.
			Log.i("IpCameraJpg", "Caught:" + e);
		}
	}

	/***
	 * Appends the current image to the recording file and rolls over to a new
	 * file when the current one is full.
	 */
	void saveImage() {

		if (_curImage != null) {
			Bitmap bitmap = ((BitmapDrawable) _curImage).getBitmap();
			epgFileMan.SaveAFrame(bitmap);
			framesSaved++;
			// Rollover closes the full file, passes it to RootFileCopy, opens a new file under the
			// camera name, resets the count and prunes the folder.
			if (framesSaved > maxFramsPerFile) {
				if (epgFileMan != null) {
					epgFileMan.Close();
					RootFileCopy.CopyAndDeleteOldFile(saveFileName);
					epgFileMan = new EBJPGFileManager(cameName, _storeFolderName, null);
					saveFileName = epgFileMan.getFileName();
					framesSaved = 0;
					RemoveOldFiles();
				}

			}

		}
	}

	public void resume(boolean Save) {
		stopImageFetch = false;
		saveVideo = Save;
		// A Thread can be started only once, so a new Thread wraps the same FetchImage when the
		// old one has ended.
		if (!fetchThread.isAlive()) {
			fetchThread = new Thread(fetchImage);
			fetchThread.start();
		}
		if (saveVideo) {
			if (!saveImageThread.isAlive()) {
				saveImage = new SaveImage();
				saveImageThread = new Thread(saveImage);
				saveImageThread.start();
			}
		}
	}

	// Removes the oldest file from the save folder once it holds ten or more
	void RemoveOldFiles() {
		try {
			// The path is the external storage root, "//" and the folder name.
			String folder = Environment.getExternalStorageDirectory() + "//" + folderToSave;
			File dir = new File(folder);
			File[] files = dir.listFiles();

			// All entries count toward the threshold of 10, and a call deletes just one, so a
			// folder of 12 files drops to 11; a missing folder makes listFiles return null, and
			// the resulting exception is logged.
			if (files.length >= 10) {

				// A linear scan for the smallest lastModified; on ties the first index found is
				// kept.
				long leastFileTime = files[0].lastModified();
				int indexOfLeastTime = 0;

				for (int i = 0; i < files.length; i++) {
					long curFileTime = files[i].lastModified();
					if (curFileTime < leastFileTime) {
						leastFileTime = curFileTime;
						indexOfLeastTime = i;
					}
				}

				boolean Deleted = files[indexOfLeastTime].delete();

				if (Deleted)
					Log.i("RemoveOldFile", "File is deleted successfully");
			}
		} catch (Exception exp) {
			Log.i("RemoveOldFiles", "Caught:" + exp);
		}
	}

	public boolean requestResume(boolean Save) {
		boolean ok = false;
		try {
			// Unlike resume, this restarts only the fetch thread; it returns false if that fails,
			// for example when Start never created fetchThread.
			stopImageFetch = false;
			saveVideo = Save;
			// A Thread can be started only once, so a new thread runs the fetch loop when the
			// previous one has ended.
			if (!fetchThread.isAlive()) {
				fetchThread = new Thread(fetchImage);
				fetchThread.start();
			}
			ok = true;
		} catch (Exception e) {
			DalviLixContainer.getLogFile().appendLog("IpCameraJpg-requestResume-Caught:" + e);
			Log.i("requestResume", "Caught:" + e);
		}
		return ok;
	}

	@Override
	public boolean Stop() {
		boolean ok = true;
		try {
			Log.i("IPCameraJPG", "Stop:Enter into the Stop method");
			// The flags are set before the interrupts so each loop exits at its next check; an
			// interrupt wakes a thread blocked in sleep or wait.
			saveVideo = false;
			stopImageFetch = true;
			Log.i("IPCameraJPG", "Both boolean values are set for stop");
			// If Start took the stream path, these threads are null: the exception is caught and
			// Stop returns false, while ReadFrames still ends through stopImageFetch.
			if (saveImageThread.isAlive()) {
				Log.i("Stop", "The SaveImageThread is Alive and going to Stop");
				saveImage.stopSave = true;
				saveImageThread.interrupt();
			}
			if (fetchThread.isAlive()) {
				Log.i("Stop", "The FetchImageThread is Alive and going to Stop");
				fetchThread.interrupt();
			}
			Log.i("IPCameraJPG", "Both Thread interrupted");

		} catch (Exception e) {
			Log.i("IPCameraJPG", "Caught:" + e);
			ok = false;
		}

		return ok;
	}

	// Shows a decoded frame in the camera view on the UI thread
	class DisplayFrame implements Runnable {
		Bitmap bitmap;

		public DisplayFrame(Bitmap bmp) {
			bitmap = bmp;
		}

		@Override
		public void run() {

			if (bitmap != null) {
				try {
					// The view is looked up for every frame; if that fails, fetching and saving
					// both stop.
					ImageView imgview = (ImageView) _parent.findViewById(_viewID);

					imgview.setImageBitmap(bitmap);
				} catch (Exception e) {
					stopImageFetch = true;
					saveVideo = false;
					requestSaveStop = true;
				}
			}

		}

	}

	/**
	 * Runs on its own thread, and each pass reads one image, shows it or applies the layout rules,
	 * sleeps and then saves the frame.
	 */
	public class FetchImage implements Runnable {
		DisplayImage dispImage;

		public void SetImage(Drawable curImage) {
			_curImage = curImage;
		}

		@Override
		public void run() {
			try {

				running = true;

				requestSaveStop = false;
				dispImage = new DisplayImage();

				stopImageFetch = false;

				// The first run creates a new file from the camera and folder names; later runs
				// close the old manager and reopen the same file by name to append.
				if (saveVideo) {
					if (saveFileName == null) {
						epgFileMan = new EBJPGFileManager(cameName, _storeFolderName, null);
						saveFileName = epgFileMan.getFileName();
					} else {
						if (epgFileMan != null) {
							epgFileMan.Close();

							epgFileMan = new EBJPGFileManager(null, null, saveFileName);
							saveFileName = epgFileMan.getFileName();
						}

					}
				}

				// This local shadows the sgc field for the loop.
				DalviLixContainer sgc = DalviLixContainer.getInstance();

				while (!stopImageFetch) {

					Log.i("Log", "Reading URL");
					ReadURL();

					Log.i("Log", "Disp image");

					// Frames are shown only on the camera layout. On the video layout fetching
					// goes on without display. On any other layout types 1 and 2 stop fetching but
					// leave saveVideo set, 4 stops fetching and saving, 5 and 6 stop only without
					// auto record, and other types keep fetching.
					// The full view of one camera shows on the video layout.
					if (sgc.getCurrentLayoutID() == R.layout.camera || (sgc.getCurrentLayoutID() == R.layout.video && _viewID == R.id.camerafullview)) {
						// The runnable shows whatever _curImage holds when the UI thread runs it,
						// which may be a newer frame.
						_parent.runOnUiThread(dispImage);
					} else if (sgc.getCurrentLayoutID() != R.layout.video) {
						// Outside the camera and video screens, stop depending on the DVR type
						switch (DVRType) {
						case 1:
							stopImageFetch = true;
							break;
						case 2:
							stopImageFetch = true;
							break;
						case 4:
							stopImageFetch = true;
							saveVideo = false;
							requestSaveStop = true;
							break;
						case 5:
							if (!sgc.isAutoRecord) {
								stopImageFetch = true;
								saveVideo = false;
								requestSaveStop = true;
							}
							break;
						case 6:
							if (!sgc.isAutoRecord) {
								stopImageFetch = true;
								saveVideo = false;
								requestSaveStop = true;
							}
							break;
						}

					}
					Log.i("FetchImage", "The thread is running");
					frameCount++;
					// An interrupt from Stop makes this sleep throw, which ends the loop through
					// the catch block.
					Thread.sleep(_milliSecDelay);

					if (saveVideo) {
						// Frames are saved on the fetch thread after each pass, not handed to
						// SaveImage.
						saveImage();
					}
				}

				running = false;

			} catch (Exception e) {

				Log.i("FetchImage", "Caught:" + e);
				// Wakes a SaveImage thread blocked on imgSave so it can see the changed flags.
				synchronized (imgSave) { imgSave.notify(); }
				DalviLixContainer.getLogFile().appendLog("IpCameraJpg-FetchImage-Caught:" + e);

			} finally {
				// However the loop ended, the recording is closed; a restart appends to it.
				if (epgFileMan != null)
					epgFileMan.Close();
			}
		}

		public void ReadURL() {

			try {
				URL ipCam = new URL(_url);
				// The connection returned here is not kept; getContent opens its own connection
				// and is cast to InputStream, and any failure, including a bad cast, is only
				// logged.
				ipCam.openConnection();

				Object curSnapObj = ipCam.getContent();

				InputStream is = (InputStream) curSnapObj;

				try {

					Drawable d;
					// Stream URLs deliver MIME framed JPEGs, others a plain image
					if (_url.contains("stream.jpg") || _url.contains("stream1.jpg")
							|| _url.contains("snapshot_3gp.jpg")) {
						// A failed MIME read gives null, so _curImage is cleared for this pass.
						d = ReadMIMEData(is);
					} else
						d = Drawable.createFromStream(is, "src");

					_curImage = d;

				} catch (OutOfMemoryError e) {

					// After running out of memory, _curImage keeps its previous frame.
					Log.e("ReadURL", "Out of memory Error");
				} finally {
					is.close();
				}

			} catch (Exception e) {
				Log.e("ReadURL", "Exception on read");
			}

		}

		Drawable ReadMIMEData(InputStream is) {

			// Reads the part header, takes the length from it, reads that many bytes and decodes
			// them; any failure returns null.
			BitmapDrawable drawable = null;
			try {
				String HEAD = ReadHeader(is);
				Log.i("Read", "Header is :" + HEAD);
				int ContentLength = ParseHeader(HEAD);
				byte data[] = readFrameBody(is, ContentLength);
				int length = data.length;
				Log.i("Read", "Got " + length + " of data frame");
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				drawable = new BitmapDrawable(bmp);
			} catch (Exception e) {

			}
			return drawable;
		}

		int ReadRequestedBytes(byte[] buf, InputStream is)
				throws java.io.IOException, java.lang.InterruptedException {
			// Fills buf through repeated reads, sleeping 10 ms after each partial read; buf of
			// 1000 read as 600 then 400 returns 1000.
			int bufPos = 0;
			int lengthToRead = buf.length;

			int lenR2 = 0;

			int retryCount = 0;
			int totRead = 0;
			Log.i("ConnectionManager", "Enter read loop  " + lenR2);
			while (lengthToRead > 0) {
				Log.i("ConnectionManager", "Enter read function  " + lenR2);
				lenR2 = is.read(buf, bufPos, lengthToRead);
				totRead += lenR2;
				Log.i("ConnectionManager", "Read value " + lenR2);
				if (lenR2 == lengthToRead)
					break;

				bufPos = bufPos + lenR2;
				lengthToRead = lengthToRead - lenR2;
				lenR2 = 0;
				// After more than 200 partial reads, the total is reset to 0 to report failure.
				if (retryCount > 200) {
					totRead = 0;
					break;
				}

				retryCount += 1;
				Thread.sleep(10);
				Log.i("ConnectionManager", "----Partial read retryog--- " + lengthToRead);
			}

			return totRead;
		}

		// The second header line holds the content length as "name: value"
		int ParseHeader(String Header) {
			int length = 0;

			// "--b\r\nContent-Length: 5120\r\nContent-Type: image/jpeg\r\n\r\n" splits into three
			// lines, and line [1] split on ':' yields " 5120", so 5120; an empty header throws on
			// TValues[1], which callers catch.
			String TValues[] = Header.trim().split("\r\n");
			TValues[0].toString();
			String sHeaderLen = TValues[1].toString();
			// Touching index 2 makes a header of fewer than three lines throw.
			TValues[2].toString();
			length = Integer.parseInt(sHeaderLen.split(":")[1].trim().toString());
			return length;
		}

		// Reads up to the blank line ending the part header; gives "" past 250 chars
		String ReadHeader(InputStream is) {
			String retString = "";

			try {
				char newchar;
				char oldchar = ' ';
				Boolean bEnd = false;
				while (bEnd == false) {
					newchar = (char) is.read();
					retString = retString + newchar;

					// After a CR LF, two more bytes are read; if they are also CR LF, the blank
					// line ending the header has been reached.
					if (oldchar == '\r' && newchar == '\n') {
						newchar = (char) is.read();
						retString = retString + newchar;

						oldchar = newchar;

						newchar = (char) is.read();
						retString = retString + newchar;
						if (oldchar == '\r' && newchar == '\n') {
							bEnd = true;
						}
					}

					oldchar = newchar;
					if (retString.length() > 250) {
						retString = "";
						break;
					}
				}// end while
			} catch (Exception e) {
				retString = "";
			}
			return retString;
		}

		void WriteToFile() {
			try {
				// Copies the whole response into "gpxfile.gpg" at the external storage root,
				// overwriting it; errors are ignored.
				File root = android.os.Environment.getExternalStorageDirectory();
				URL ipCam = new URL(_url);
				ipCam.openConnection();

				Object curSnapObj = ipCam.getContent();

				InputStream is = (InputStream) curSnapObj;

				String rootFolder = root.getPath();

				rootFolder = rootFolder + "/" + "gpxfile" + ".gpg";

				FileOutputStream fos = new FileOutputStream(rootFolder);
				int readLen = 1;
				byte data[] = new byte[4096];
				while (readLen != -1) {
					readLen = is.read(data);
					if (readLen > 0)
						fos.write(data, 0, readLen);

				}
				fos.close();

			} catch (Exception e) {

			}
		}

		public class DisplayImage implements Runnable {

			void DispImage() {
				try {
					ImageView urlImgView = (ImageView) _parent.findViewById(_viewID);
					// Runs on the UI thread; on failure it stops fetching and saving.
					urlImgView.setImageDrawable(_curImage);
				} catch (Exception e) {
					Log.e("DispImage", "Exception on display");
					saveVideo = false;
					stopImageFetch = true;
				}
			}

			@Override
			public void run() {
				DispImage();
			}

		}

	}

	/**
	 * Waits on imgSave and saves the current frame after each wake-up until stopSave is set.
	 */
	public class SaveImage implements Runnable {

		public boolean stopSave = false;

		@Override
		public void run() {

			try {
				while (!stopSave) {
					synchronized (imgSave) {
						try {
							if (!requestSaveStop) {
								// wait releases the monitor until a notify or an interrupt
								// arrives.
								imgSave.wait();
								if (saveVideo) {
									if (_curImage == null) {
										// The nested lock is the same reentrant monitor; continue
										// rechecks stopSave and waits again.
										synchronized (imgSave) { imgSave.notify(); }
										continue;
									}

									Bitmap bitmap = ((BitmapDrawable) _curImage).getBitmap();

									epgFileMan.SaveAFrame(bitmap);
									framesSaved++;
									if (framesSaved > maxFramsPerFile) {
										if (epgFileMan != null) {
											epgFileMan.Close();
											RootFileCopy.CopyAndDeleteOldFile(saveFileName);
											epgFileMan = new EBJPGFileManager(cameName, _storeFolderName, null);
											saveFileName = epgFileMan.getFileName();
											framesSaved = 0;
											RemoveOldFiles();
										}

									}
								}

								synchronized (imgSave) { imgSave.notify(); }
							} else {
								// With requestSaveStop set, the loop no longer waits and keeps
								// clearing saveVideo until stopSave is set.
								saveVideo = false;
							}
						} catch (InterruptedException e) {
							// An interrupt from Stop lands here, and the loop then sees the
							// stopSave flag that Stop set first.
							e.printStackTrace();
							Log.i("SaveImage", "Caught:" + e);
							synchronized (imgSave) { imgSave.notify(); }
						}
					}

				}
			} catch (Exception e) {
				Log.i("saveImage", "Caught:" + e);
				DalviLixContainer.getLogFile().appendLog("IpCamerJpg-SaveImage-Caught:" + e);
				synchronized (imgSave) { imgSave.notify(); }
			}
		}

		// To remove the Old files in the SdCard
		void RemoveOldFiles() {
			// Rollover in this class calls this copy, which has the same threshold of 10 and
			// deletes the single oldest file.
			try {
				String folder = Environment.getExternalStorageDirectory() + "//" + folderToSave;
				File dir = new File(folder);
				File[] files = dir.listFiles();

				if (files.length >= 10) {

					long leastFileTime = files[0].lastModified();
					int indexOfLeastTime = 0;

					for (int i = 0; i < files.length; i++) {
						long curFileTime = files[i].lastModified();
						if (curFileTime < leastFileTime) {
							leastFileTime = curFileTime;
							indexOfLeastTime = i;
						}
					}

					boolean Deleted = files[indexOfLeastTime].delete();

					if (Deleted)
						Log.i("RemoveOldFile", "File is deleted successfully");
				}
			} catch (Exception exp) {
				Log.i("RemoveOldFiles", "Caught:" + exp);
			}
		}

	}

	@Override
	public void setCamMethod(CamMethod camMethod) {
		camMethodSel = camMethod;

	}

	@Override
	public void setURL(String url) {
		SetURL(url);
	}

	@Override
	public String getURL() {
		return _url;
	}

	@Override
	public void setFramePerSec(int frames) {
		SetFramePerSec(frames);
	}

	@Override
	public void setViewID(int viewID) {
		SetViewId(viewID);

	}

	@Override
	public void setCameName(String camName) {
		// The camera name becomes part of new recording file names.
		cameName = camName;

	}

	@Override
	public void setFolderToSave(String folderToSave) {
		SetStoreFolderName(folderToSave);

	}

	@Override
	public void setParent(Activity parent) {
		_parent = parent;

	}

	@Override
	public int getFrameCount() {
		// Callers can compare this with earlier readings to see whether the fetch loop is still
		// advancing.
		return frameCount;
	}

	@Override
	public void resetFrameCount() {
		frameCount = 0;

	}

	@Override
	public boolean IsRunning() {
		return running;
	}

	@Override
	public String getCamName() {
		return cameName;
	}

	// Reads MIME framed JPEG frames from a stream URL and reconnects on failure
	class ReadFrames implements Runnable {
		URL ipCam;
		byte[] data;
		/**
		 * Size of the first buffer only; each frame read replaces data with an array of the
		 * announced length.
		 */
		int MAXSIZE = 96000;
		boolean isConnected;
		InputStream is;
		URLConnection uc;

		public ReadFrames(String _url) {

			try {

				ipCam = new URL(_url);

				data = new byte[MAXSIZE];
			} catch (Exception e) {
				Log.i("ReadFrames", "Caught:" + e);
				stopImageFetch = true;
			}

		}

		@Override
		public void run() {
			try {

				// A failed connect leaves is null, so Read fails and Connect is retried on every
				// pass without delay.
				isConnected = Connect();

				while (!stopImageFetch) {

					boolean status = Read();
					if (!status) {
						isConnected = Connect();
					}
				}
				// The stream is released once a stop has been requested.
				closeStream();

			} catch (Exception e) {

			}
		}

		boolean Connect() {
			boolean ok = false;
			try {

				// The previous stream is closed before reopening so a reconnect does not leave it
				// open.
				closeStream();
				uc = ipCam.openConnection();

				Object curSnapObj = ipCam.getContent();
				is = (InputStream) curSnapObj;

				ok = true;
			} catch (Exception exp) {

			}

			return ok;
		}

		private void closeStream() {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.i("ReadFrames", "Caught:" + e);
				}
				is = null;
			}
		}

		boolean Read() {

			// Returns false on any failure, which makes run reconnect.
			boolean ok = false;
			try {
				String HEAD = ReadHeader();
				Log.i("Read", "Header is :" + HEAD);
				int ContentLength = ParseHeader(HEAD);
				data = readFrameBody(is, ContentLength);
				int length = data.length;
				Log.i("Read", "Got " + length + " of data frame");

				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				// A frame that does not decode is skipped, and Read still returns true.
				if (bmp != null)
					_parent.runOnUiThread(new DisplayFrame(bmp));

				ok = true;

			} catch (Exception e) {
			}

			return ok;
		}

		int ReadRequestedBytes(byte[] buf)
				throws java.io.IOException, java.lang.InterruptedException {
			int bufPos = 0;
			// This works like the outer ReadRequestedBytes but reads from this reader's stream.
			int lengthToRead = buf.length;

			int lenR2 = 0;

			int retryCount = 0;
			int totRead = 0;
			Log.i("ConnectionManager", "Enter read loop  " + lenR2);
			while (lengthToRead > 0) {
				Log.i("ConnectionManager", "Enter read function  " + lenR2);
				lenR2 = is.read(buf, bufPos, lengthToRead);
				totRead += lenR2;
				Log.i("ConnectionManager", "Read value " + lenR2);
				if (lenR2 == lengthToRead)
					break;

				bufPos = bufPos + lenR2;
				lengthToRead = lengthToRead - lenR2;
				lenR2 = 0;
				if (retryCount > 200) {
					totRead = 0;
					break;
				}

				retryCount += 1;
				Thread.sleep(10);
				Log.i("ConnectionManager",
						"----Partial read retryog--- " + lengthToRead);
			}

			return totRead;
		}

		// The second header line holds the content length as "name: value"
		int ParseHeader(String Header) {
			int length = 0;

			String TValues[] = Header.trim().split("\r\n");
			TValues[0].toString();
			String sHeaderLen = TValues[1].toString();
			TValues[2].toString();
			// Same parsing as the outer ParseHeader: the value after the first ':' on the second
			// line.
			length = Integer.parseInt(sHeaderLen.split(":")[1].trim()
					.toString());
			return length;
		}

		// Reads up to the blank line ending the part header; gives "" past 250 chars
		String ReadHeader() {
			String retString = "";

			try {
				char newchar;
				char oldchar = ' ';
				Boolean bEnd = false;
				while (bEnd == false) {
					// Same scan as the outer ReadHeader, reading from this reader's stream.
					newchar = (char) is.read();
					retString = retString + newchar;

					if (oldchar == '\r' && newchar == '\n') {
						newchar = (char) is.read();
						retString = retString + newchar;

						oldchar = newchar;

						newchar = (char) is.read();
						retString = retString + newchar;
						if (oldchar == '\r' && newchar == '\n') {
							bEnd = true;
						}
					}

					oldchar = newchar;
					if (retString.length() > 250) {
						retString = "";
						break;
					}
				}// end while
			} catch (Exception e) {
				retString = "";
			}
			return retString;
		}

		void ReadSampleMIME() {
			try {
				ipCam.openConnection();

				Object curSnapObj = ipCam.getContent();

				InputStream is = (InputStream) curSnapObj;

				// The whole response is read into memory and parsed as multipart/mixed; the first
				// two parts are fetched and any error is ignored.
				ByteArrayDataSource ds = new ByteArrayDataSource(is,
						"multipart/mixed");

				MimeMultipart multipart = new MimeMultipart(ds);

				multipart.getBodyPart(0);

				multipart.getBodyPart(1);

			} catch (Exception e) {

			}
		}

	}
}
