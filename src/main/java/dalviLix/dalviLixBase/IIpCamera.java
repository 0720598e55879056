package dalviLix.dalviLixBase;

import android.app.Activity;

/**
 * Common contract for IP camera sources: configured through setters, controlled with Start and
 * Stop, and counting captured frames.
 */
public interface IIpCamera 
{
	/*
	 * Capture methods of a camera.
	 * jpg= camera continues to capture still pictures
	 * mjpg= camera captures motion jpegs
	 * mprg4= camera captures mpeg4
	 */
	public enum CamMethod
	{
		jpg,mjpg,mprg4
	};
	
	public abstract void Start();
	public abstract boolean Stop();
	public abstract boolean IsRunning();
	public abstract void setParent(Activity parent);
	public abstract void setURL(String url);
	public abstract String getURL();
	public abstract void setFramePerSec(int fps);
	public abstract void setFolderToSave(String folderName);
	public abstract void setCamMethod(CamMethod camMethod);
	public abstract void setViewID(int viewID);
	public abstract void setCameName(String camName);
	public abstract String getCamName();
	public abstract void resetFrameCount();
	public abstract int getFrameCount();
}
