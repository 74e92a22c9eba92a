/*
 * Reads bundle versions from a "name:version" config file in the app assets. The file is read
 * lazily on the first getVersion or getBundleNames call. Entries are cached in a concurrent map,
 * and a flag set after a successful read stops later calls from reading the file again.
 */
package com.tormerio.version;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;
import com.ucweb.common.util.ContextManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AOTAionBundleVersions extends AionBundleVersions {
    private static transient ISurgeon $surgeonFlag;
    /**
     * ConcurrentHashMap rejects null keys and values. The parsed parts from split are never null.
     */
    Map<String, String> versionMap = new ConcurrentHashMap<>();
    static final String VERSION_CONFIG_PATH = "flutter_assets/aion_aot/version.config";
    /**
     * Stays false if no Context is available or the read fails, so the next call tries again.
     */
    Boolean loaded = false;

    static {
        ReportUtil.addClassCallTime(503944774);
    }

    @Override
    public Set<String> getBundleNames() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Set) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        load();
        // Returns the map's live key view, not a copy.
        return versionMap.keySet();
    }

    @Override
    public String getVersion(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, bundleName});
        }
        load();
        return versionMap.get(bundleName);
    }

    @Override
    public void load () {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if(loaded) {
            return;
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            Context context = ContextManager.getContext();
            if(context == null){
                return;
            }
            // The stream opens from the app assets at the fixed path, so a missing file surfaces
            // as an IOException.
            inputStream = context.getAssets().open(VERSION_CONFIG_PATH);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                parseLine(line);
            }
            // Set only after every line is read. If a read fails partway, the entries parsed so
            // far stay in the map.
            loaded = true;
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
        } finally {
            try {
                // Each reader is closed outermost first, and a close failure is reported rather
                // than thrown.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    private void parseLine(String line) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, line});
            return;
        }
        if(line == null){
            return;
        }
        // Trims only the outer whitespace and then needs exactly two parts. "a:1.2" is stored, but
        // "a:b:c" and a line with no colon are skipped. "a:" is also skipped, because split drops
        // the trailing empty part. Spaces around the colon stay in the key and the value.
        String[] entries = line.trim().split(":");
        if(entries.length == 2){
            versionMap.put(entries[0], entries[1]);
        }
    }
}
