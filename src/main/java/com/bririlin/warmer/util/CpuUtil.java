/*
 * Counts CPU cores by listing the entries under the sysfs cpu directory whose names are "cpu"
 * followed by digits, and falls back to the runtime's processor count when that listing gives one
 * or fewer. The result is kept in static fields after the first call, so later calls return it
 * without reading the filesystem again.
 */
package com.bririlin.warmer.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileFilter;

public class CpuUtil {
    private static transient ISurgeon $surgeonFlag;
	private final static String TAG = "CpuUtil";
	private final static boolean DEBUG = false;
    private final static String CPU_DIR = "/sys/devices/system/cpu/";

    static {
        ReportUtil.addClassCallTime(251433517);
    }

	/**
	 * Once this flag is true, getCpuCount returns cpuCount at once; cpuCount starts at 1, so a
	 * failed listing leaves a value that the fallback check replaces.
	 */
	private static boolean cpuCountCached = false;
	private static int cpuCount = 1;
	
	private static boolean frequencyCached = false;
    public static final int CPU_FREQUENCE_UNKNOWN = -1;

	private static int cachedFrequency = CPU_FREQUENCE_UNKNOWN;
	private static String lastFrequencyPath = null;
	private static boolean frequencyDebug = false;
	
	private static String maxFrequencyPath = "";
	private static String minFrequencyPath = "";
	private static String currentFrequencyPath = "";

    public static int getCpuCount() {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook supports key "1", its result replaces the whole method body,
        // caching included.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
		if(cpuCountCached) {
			return cpuCount;
		}
		
		try {			
			// Accepts "cpu" followed only by digits, e.g. cpu0, cpu12.
			class CpuFilter implements FileFilter {
				private static transient ISurgeon $surgeonFlag;

				static {
					ReportUtil.addClassCallTime(1523570424);
				}

		        @Override
		        public boolean accept(File pathname) {
		            ISurgeon surgeon = $surgeonFlag;
		            if (InstrumentAPI.support(surgeon, "1")) {
		                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, pathname});
		            }
		            String name = pathname.getName();
		            if (name.startsWith("cpu")) {
		                // The scan starts at index 3, just past "cpu": "cpufreq" fails at 'f',
		                // "cpu12" passes, and a bare "cpu" has nothing to check and is accepted.
		                for (int i = 3; i < name.length(); i++) {
		                    if (!Character.isDigit(name.charAt(i))) {
		                        return false;
		                    }
		                }
		                return true;
		            }
		            return false;
		        }
		    }
			
			File dir = new File(CPU_DIR);
		    File[] files = dir.listFiles(new CpuFilter());
		    // listFiles returns null when the directory can't be read, so files.length then
		    // throws; the catch below swallows that and cpuCount keeps its earlier value.
		    cpuCount = files.length;
		} catch (Throwable e) {
			// directory unreadable; fall back to the runtime count below
		} 
		
		// Example: a listing with only cpu0 gives 1, so availableProcessors is used instead; eight
		// matching entries keep 8.
		if(cpuCount<=1) 
			cpuCount=Runtime.getRuntime().availableProcessors();
		
		// Set even when the value came from the fallback, so a later call never rescans the
		// directory.
		cpuCountCached = true;
		return cpuCount;
	}
    
}
