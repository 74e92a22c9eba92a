/*
 * Singleton CMS model for the cms_cloud_drive_booklist resource: it creates CmsBooklistData
 * holders, fills each from the first object of a CMS item array, and reacts to change events.
 * Events are acted on only between register and unregister, tracked by a volatile flag. An event
 * of type 2 passes the list to CmsAdditionHelper on a ThreadManager thread and forwards the first
 * item's JSON to Flutter as a CMS update event. Each public method first offers its call to a
 * surgeon dispatcher keyed by a string index.
 */
package com.alrivik.feature.clouddrive.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.toolbar.CmsAdditionHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsBooklistModel extends Cms1ModelAdapter<CmsBooklistData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts false, so change events are dropped until register is called; volatile so a value
     * written on one thread is seen by the event callback on another.
     */
    private volatile boolean hasRegistered;

    static {
        ReportUtil.addClassCallTime(1936321751);
    }

    /**
     * The holder class is initialised only on first access, so the model is built lazily and
     * exactly once, even if the first calls arrive concurrently.
     */
    public static CmsBooklistModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CmsBooklistModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static CmsBooklistModel instance;

        static {
            ReportUtil.addClassCallTime(1104768212);
            instance = new CmsBooklistModel();
        }

        static CmsBooklistModel get() {
            return instance;
        }
    }

    /**
     * Private so the holder's instance is the only one; the resource key goes to the adapter base
     * class.
     */
    private CmsBooklistModel() {
        super("cms_cloud_drive_booklist");
    }

    @Override
    public CmsBooklistData createBusinessData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (CmsBooklistData) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return new CmsBooklistData();
    }

    /**
     * Keeps only the first element: an array of three objects stores items[0] and ignores the
     * rest. A null holder, a null or empty array, or a first element that is not a JSON object
     * leaves the holder unchanged, and the holder is returned as passed in, even if null.
     */
    @Override
    public CmsBooklistData parseBusinessJsonDataInner(CmsBooklistData businessData, JSONArray items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CmsBooklistData) surgeon.surgeon$dispatch("2", new Object[]{this, businessData, items});
        }
        if (businessData != null && items != null) {
            if (items.length() != 0) {
                JSONObject item = items.optJSONObject(0);
                if (item != null) {
                    businessData.setData(item);
                }
            }
        }
        return businessData;
    }

    /**
     * Lets onCMSDataChange act on later events; it does not replay data that arrived earlier.
     */
    public void register() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        hasRegistered = true;
    }

    /**
     * After this, change events are still logged but otherwise ignored.
     */
    public void unregister() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        hasRegistered = false;
    }

    /**
     * Every event is logged first, including ones dropped for being unregistered. Only eventType 2
     * is handled; any other type ends after the log line.
     */
    @Override
    public void onCMSDataChange(int eventType, List<CmsBooklistData> dataList, boolean isDeleted) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, eventType, dataList, isDeleted});
            return;
        }
        ULog.d("CmsBooklistModel",
                "onCMSDataChange:mHasRegistered=" + hasRegistered + ", updateType=" + eventType + ", isDeleted=" + isDeleted + ", dataList=" + dataList);
        if (!hasRegistered) {
            return;
        }
        if (eventType == 2) {
            // The addition update is queued before the Flutter event is sent, and it gets the
            // whole list, even when that list is null or empty.
            ThreadManager.execute(() -> updateAdditions(dataList));
            if (dataList != null && !dataList.isEmpty()) {
                // Only the first entry is forwarded, wrapped under the cms_cloud_drive_booklist
                // key, so Flutter receives a JSON string of the form {"cms_cloud_drive_booklist":
                // {...}}.
                CmsBooklistData cd = dataList.get(0);
                if (cd.getData() != null) {
                    try {
                        JSONObject j = new JSONObject();
                        j.put("cms_cloud_drive_booklist", cd.getData());
                        ULog.d("CmsBooklistModel", "send EVENT_FLUTTER_CMS_UPDATE");
                        FlutterManager.getInstance().sendEvent("UCEVT_Flutter_CMSEventUpdate", j.toString());
                    } catch (JSONException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Uses the inherited cmsKey (the resource code) so the helper can tell which resource the data came from.
     */
    private void updateAdditions(List<CmsBooklistData> data) {
        // Runs on the ThreadManager thread queued by onCMSDataChange, not on the thread that
        // delivered the event.
        CmsAdditionHelper.updateAdditions(cmsKey, data);
    }
}
