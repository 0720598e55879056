/*
 * Shows a modal file-browser dialog rooted at "/" and passes the chosen path to other parts of the
 * app. ShowFileBrowser stores the mode and screen type, inflates the dialog layout and calls read
 * on the root before the dialog is created and shown. read fills the list for one directory and
 * rebinds the back and play buttons. Tapping a row calls read again on that entry, so navigation
 * runs recursively through read. The static abs_path is shared by every listener: in folder mode
 * it tracks the last folder entered and is what the play button delivers, while in file mode a
 * tapped file closes the dialog and is routed by ScreenType.
 */
package FileBrowse.src;

import SolnoVex.RecordingAudio;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.IOException;

import dalviLix.dalviLixBase.DalviLixContainer;

public class FileChoose 
{
	
	AlertDialog filealertDialog; 
	AlertDialog.Builder filebuilder;

	/**
	 * Decides where a chosen path goes: 2 sets the recording save location and 3 asks to restore
	 * the database on a file pick; on the play button, 1 fills the schedule text, 4 starts the
	 * slide show and 5 starts the music player.
	 */
	int ScreenType;
	/**
	 * True for folder mode: the play button is shown, and tapping a file is refused instead of
	 * selected.
	 */
	boolean DirectoryBrowse;
	/**
	 * Read and written by every listener and by ShowDialog; each ShowFileBrowser call resets it to
	 * empty.
	 */
	public static String abs_path;
	

	public void ShowFileBrowser(boolean isSearchDirectory, int Type)
	{
		//this alertdialog will show the file manager. it will open with directory structure in which we will choose the file
		abs_path = "";
		ScreenType = Type;
		DirectoryBrowse = isSearchDirectory;
		
		File f = new File("/");
		filebuilder = new AlertDialog.Builder(HAUI3Activity.parentContext);
		LayoutInflater inflater = (LayoutInflater)HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.filexml,null);
		filebuilder.setView(layout);
		
		Button BClose = (Button)layout.findViewById(R.id.BClose);
		
		BClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				filealertDialog.dismiss();
			}
		});
		
		
		
		// read runs before create so the list is already filled in the layout the builder holds;
		// for the root directory it does not touch filealertDialog, which is assigned only on the
		// next line.
		read(f, layout);
		filealertDialog = filebuilder.create();
		// Back and outside taps are ignored, so the dialog closes through the Close button, a file
		// pick or the play button.
		filealertDialog.setCancelable(false);
		filealertDialog.show();
		
	}

	/**
	 * Renders directory f into the list, or treats f as a selection when it is a file; returns
	 * abs_path, or f's path when a file is picked in file mode.
	 */
	public String read(final File f, final View layout)
	{
		//reading the files and folders from the given directory (f) and will display it to the screen of the devices
		final LinearLayout lnr_layout = (LinearLayout)layout.findViewById(R.id.each_file);
		final Button lnr_prv_fld = (Button)layout.findViewById(R.id.lnr_prev_fld);
		
		final TextView file_path = (TextView)layout.findViewById(R.id.file_path);
		Button play_file = (Button)layout.findViewById(R.id.play_file);

		final LayoutInflater inflate = HAUI3Activity.parentActivity.getLayoutInflater();

		if (!DirectoryBrowse)
		{
			play_file.setVisibility(ImageButton.INVISIBLE);
		}
		else
		{
			play_file.setVisibility(ImageButton.VISIBLE);
		}
		if(f.isDirectory())
		{
			// Cleared first so that rows from the previously shown folder do not stay under the
			// new ones.
			lnr_layout.removeAllViews();
			file_path.setText(f.getAbsolutePath());
			f.listFiles();

			// list returns null for a folder it cannot read, which leaves the list empty.
			String[] filename_string = f.list();

			if(filename_string != null)
			{
				for(int i =0;i<filename_string.length;i++)
				{

					View custview = inflate.inflate(R.layout.listfile,null);
					final ImageButton file_direc = (ImageButton)custview.findViewById(R.id.file_direc);

					final LinearLayout lnr_file_name =(LinearLayout)custview.findViewById(R.id.lnr_filename);
					final TextView filename =(TextView)custview.findViewById(R.id.filename);

					file_path.setText(f.getAbsolutePath()+filename.getText().toString());
					File f1 = new File(f.getAbsolutePath()+"/"+filename_string[i]);

					// Files and folders get their own icons; an entry that is neither but is
					// readable gets the file icon, and otherwise the row keeps the layout's
					// default background.
					if (f1.isFile())
					{

						file_direc.setBackgroundResource(R.drawable.icon_file);

					}
					else if(f1.isDirectory())
					{
						file_direc.setBackgroundResource(R.drawable.icon_folder);
					}
					else if (f1.canRead())
					{
						file_direc.setBackgroundResource(R.drawable.icon_file);
					}

					filename.setText(filename_string[i]);
					
					lnr_file_name.setOnClickListener(new View.OnClickListener(){

						public void onClick(View arg0)
						{

							try
							{
								if(f.isDirectory())
								{
									// At the root the parent path already ends in a slash, so the
									// child is built as "/" + name + "/"; a folder named sdcard
									// gives abs_path "/sdcard/", which the back button maps
									// straight to the root.
									if(f.getAbsolutePath().equals("/"))
									{
										File f1 = new File(f.getAbsolutePath()+filename.getText().toString()+"/");
										// In folder mode abs_path only changes when the tapped
										// entry is a folder.
										if(f1.isDirectory() || !DirectoryBrowse)
										abs_path = f.getAbsolutePath()+filename.getText().toString()+"/";
										read(f1,layout);

									}
									else
									{
										// Below the root a separator is added: parent /sdcard and
										// name Music give /sdcard/Music.
										File f3 = new File(f.getAbsolutePath()+"/"+filename.getText().toString());
										read(f3,layout);
										// A tapped file in folder mode leaves the chosen folder as it was.
										if(f3.isDirectory() || !DirectoryBrowse)
										abs_path = f.getAbsolutePath()+"/"+filename.getText().toString();
									}
								}
								else
								{
									Toast.makeText(HAUI3Activity.parentContext, f.getAbsolutePath(), 200).show();
									filealertDialog.dismiss();
									abs_path = f.getAbsolutePath();
									if(ScreenType == 2)
									{
										RecordingAudio.recordFileSaveLocation = abs_path;
									}
								}
							}
							catch(Exception e)
							{
								Log.i("FileBrowse","Caught:"+e);
							}
						}
					});
					lnr_layout.addView(custview);

				}
			}

		}
		else
		{
			// In file mode the file itself is the selection, so the dialog closes and the path is
			// routed by ScreenType.
			if(!DirectoryBrowse)
			{
				Toast.makeText(HAUI3Activity.parentContext,f.getAbsolutePath(), 200).show();
				filealertDialog.dismiss();
				abs_path = f.getAbsolutePath();
				if(ScreenType == 2)
				{
					RecordingAudio.recordFileSaveLocation = abs_path;
				}
				else if(ScreenType == 3)
				{
					// The check looks only at the last path segment: /sdcard/backup.db yields
					// "/backup.db", which has a dot and is refused, while /sdcard/dbfile has none
					// and leads to the restore prompt.
					int i_slash = abs_path.lastIndexOf("/");
					int in = abs_path.substring(i_slash).lastIndexOf(".");
					if(in != -1)
					{
						Toast.makeText(HAUI3Activity.parentContext, "You cannot select this file", 100).show();
					}
					else
					{
						ShowDialog("Are you sure you want to restore the database from root folder");	
					}
				}
				// Returning here skips rebinding the back and play buttons, since the dialog has
				// already closed.
				return f.getAbsolutePath();
			}
			else
			{
				// The rows were not cleared, so the list stays on the current folder.
				Toast.makeText(HAUI3Activity.parentContext, "cannot select file", 200).show();
			}
		}  
		// These listeners are set again on every read, replacing the previous ones; they work from
		// abs_path, not from f.
		lnr_prv_fld.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0)
			{
				try
				{
					if(!abs_path.equals(""))
					{
						String h = abs_path;
						// Index just past the last slash: for /sdcard/Music it is 8, so the
						// substring keeps "/sdcard/".
						int lastindex_of_slash = h.lastIndexOf("/")+1;
						// A trailing slash, as in "/sdcard/" set from a root tap, sends the
						// browser back to the root.
						if(lastindex_of_slash == abs_path.length())
						{
							abs_path = "/";
							File f = new File("/");
							read(f,layout);
						}
						else
						{
							abs_path = h.substring(0, lastindex_of_slash);
							if(abs_path.equals(""))
							{
								abs_path = "/";
								File f = new File("/");
								read(f,layout);
							}
							else
							{
								// File drops the trailing slash, so abs_path becomes /sdcard; a
								// further back from /sdcard gives index 1 and the substring "/",
								// which reads the root.
								File f =new File(h.substring(0, lastindex_of_slash));
								abs_path = f.getAbsolutePath();
								read(f,layout);
							}
						}
					}
					else
					{
						abs_path = "/";
						File f = new File("/");
						read(f,layout);
					}
				} 
				catch(Exception e)
				{
					Log.i("FileBrowse","Caught:"+e);
				}

			}
		});

		play_file.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				Toast.makeText(HAUI3Activity.parentContext, abs_path, 200).show();
				// Only screen types 1, 4 and 5 use the path here, but every type closes the
				// dialog.
				if(ScreenType == 1)
				{
					TextView textScheduleAction = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.textScheduleAction);
					textScheduleAction.setText(abs_path);
				}
				else if(ScreenType == 4)
				{
					DalviLixContainer.getInstance().getSlideShow().StartPhotoFrame(abs_path);
				}
				else if(ScreenType == 5)
				{
					DalviLixContainer.getInstance().getMusicPlayer().StartMusicPlayer(abs_path);
				}

				filealertDialog.dismiss();
			}
		});	

		return abs_path;
	}
	
	
	/**
	 * Yes restores the database from abs_path and reports the result in a toast; an IOException is
	 * also reported in a toast and the dialog still closes.
	 */
	public void ShowDialog(String Message) 
	{
		//this will show the 'Yes' or 'No' alertbox
		AlertDialog alertDialog = new AlertDialog.Builder(HAUI3Activity.parentContext).create();
		
		alertDialog.setTitle("Message");
		alertDialog.setMessage(Message);
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener()
		{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// The returned instance is not kept; the adapter comes from the static getter.
					DalviLixContainer.getInstance();
					AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
					
					try 
					{
						boolean copied = alsaRaAdapter.restoreDatabase(abs_path);
						if(copied)
						{
							Toast.makeText(HAUI3Activity.parentContext, "Successfully copied", 100).show();
						}
						else
						{
							Toast.makeText(HAUI3Activity.parentContext, "Not copied", 100).show();
						}
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						Toast.makeText(HAUI3Activity.parentContext, "Not copied", 100).show();
					}
					dialog.dismiss();
				}});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener()
		{
				public void onClick(DialogInterface dialog, int whichButton)
				{	
					dialog.dismiss();
				}});
		alertDialog.show();

	}

	
}
