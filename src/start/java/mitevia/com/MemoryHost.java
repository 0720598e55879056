package mitevia.com;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's part of the health screen for Robolectric: Android reports the device's available
 * memory and each running process's memory, which Robolectric leaves at 0 and out (null); this
 * reports the machine's available memory and empty process figures. Register it with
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

	@Override
	@Implementation
	protected void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
		try {
			for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
				if (line.startsWith("MemAvailable:"))
					outInfo.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
