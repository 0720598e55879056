/*
 * Declares a source's start-up and shutdown calls, channel selection and count, current video
 * frame fetch, SetPtz direction and state query.
 */
package com.example.dvrtest;

public interface MEISourceControl {

	public boolean Source_Init();
	
	public boolean Source_Start();
	
	public void  Source_Stop() ;
	
	public void SetCurChanel(int iChanel);
	
	public int Source_GetChanelnum();
	
	public void Source_GetCurrentVideoFrame();
	
	public void SetPtz(int iDirection);
	
	public int GetSourceState();
}
