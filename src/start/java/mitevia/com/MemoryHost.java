package mitevia.com;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's part of the health screen for Robolectric: Android reports each running process's
 * memory, which Robolectric leaves out (null); this reports empty figures. Register it with
 * @Config(shadows = MemoryHost.class).
 */
@Implements(ActivityManager.class)
public class MemoryHost extends ShadowActivityManager {

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] memory = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++)
			memory[i] = new Debug.MemoryInfo();
		return memory;
	}
}
