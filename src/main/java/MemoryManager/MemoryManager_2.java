package MemoryManager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MemoryManager_2 {
	public static String getUsedMemorySize() 
	{
		String CurrentApplicationMemory = "";
		try
		{
			Runtime info = Runtime.getRuntime();
			long freeSize = info.freeMemory();
			long totalSize = info.totalMemory();
			long usedSize = totalSize - freeSize;
	
			// Conversion value for changing Bytes to MegaBytes
	
			long MEGABYTE = 1024L * 1024L;
			long totalSizeMB = totalSize / MEGABYTE;
			long UsedSizeMB = usedSize / MEGABYTE;
			CurrentApplicationMemory =  UsedSizeMB + "/" + totalSizeMB +"MB used";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return CurrentApplicationMemory;
	}
	public static String ReadCPUUsage()
	{
        ActivityManager activityManager = (ActivityManager) HAUI3Activity.parentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.i("MemoryManager", " memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Log.i("MemoryManager", " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");  
        Log.i("MemoryManager", " memoryInfo.threshold " + memoryInfo.threshold + "\n"); 
        String TotalMemory = getTotalRAM();
        
		long AvailableRamKB = memoryInfo.availMem/1024;
		
		long AvailableRamMB = (AvailableRamKB/1024);
		 
		String KBValue = TotalMemory.split(":")[1];
		
		KBValue = KBValue.replace("kB", "");
		long TotalRAMKBValue = Long.parseLong(KBValue.replace(" ", ""));
		long TotalRAMMBValue = (TotalRAMKBValue/1024);
		long UsedRAMMB = ((TotalRAMKBValue - AvailableRamKB )/1024);
		String MemoryUsage = UsedRAMMB + "/" + TotalRAMMBValue + "MB used";
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) 
        {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        Collection<Integer> keys = pidMap.keySet();
        for(int key : keys)
        {
            int pids[] = new int[1];
            pids[0] = key;

            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            for(Debug.MemoryInfo pidMemoryInfo: memoryInfoArray) 
            {
                Log.i("MemoryManager", String.format("** MEMINFO in pid %d [%s] **\n",pids[0],pidMap.get(pids[0])));     
                Log.i("MemoryManager", " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                Log.i("MemoryManager", " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
                Log.i("MemoryManager", " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");               
            }
        }
		return MemoryUsage;
	}
	
    

    public static String getTotalRAM() {

        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return load;
    }
	public static void FreeUpMemory()
	{
		try
		{
			Runtime info = Runtime.getRuntime();
			info.gc();
			Log.i("FreeUpMemory", "Called Garbage Collector");
			
		}
		catch (Exception e)
		{
			Log.i("FreeUpMemory", "Caught:"+e);
		}
	}
}
