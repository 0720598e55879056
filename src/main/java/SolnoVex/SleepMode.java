/*
 * Paints a SurfaceHolder's locked canvas black; surfaceHolder must be assigned before
 * StartSleeping runs.
 */
package SolnoVex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class SleepMode {
	public SurfaceHolder surfaceHolder;
	public Canvas c = null;
	
	public void StartSleeping(){
		c=surfaceHolder.lockCanvas();
		c.drawColor(Color.BLACK);
	}
}
