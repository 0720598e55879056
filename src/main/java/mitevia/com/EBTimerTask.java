/*
 * On each timer run, builds a fresh EBTimerAction, loads the image on the timer thread, then hands
 * the action to the parent's UI thread.
 */
package mitevia.com;

import android.app.Activity;

import java.util.TimerTask;

public class EBTimerTask  extends TimerTask
{
	Activity _parent;
	String _url;
	int _viewID;
	public void SetParent(Activity parent)
	{
		_parent = parent;
	}
	void SetURL(String url)
	{
		_url = url;
	}
	void SetViewId(int Id) 
	{
		_viewID = Id;
	}
	@Override
	public void run() 
	{
		try
		{
			EBTimerAction timerAction = new EBTimerAction(); 
			timerAction.SetURL(_url);
			timerAction.SetViewId(_viewID);
			timerAction.SetParent(_parent);
			timerAction.ReadURL();
			// The view update is posted rather than called directly because views may only be
			// touched on the UI thread.
			_parent.runOnUiThread(timerAction);
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
	}
}
