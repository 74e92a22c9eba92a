/*
 * Holds the data of one CMS bubble entry, extending AbsCms2ConvertData with a show scene, a
 * duration, a UI data string, a style, a show count and a shown count. Every getter and setter
 * first offers the call to surgeon$dispatch under its own InstrumentAPI slot string, "1" through
 * "12", and otherwise reads or writes its field directly. The nested Addition class holds a shown
 * count bound to the JSON key has_show_times.
 */
package com.alrivik.ui.bubble.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.perception.base.data.CustomExtra;

@Keep
public class CmsBubbleData extends AbsCms2ConvertData {
    private static transient ISurgeon $surgeonFlag;
    private CustomExtra.ShowScene ShowScene;
    private long mDuration;
    private String mUIData;
    private int mStyle;
    /**
     * showTimes and hasShowTimes are independent ints that start at 0. This class never compares
     * them or changes one when the other is set.
     */
    private int showTimes;
    private int hasShowTimes;

    static {
        ReportUtil.addClassCallTime(1163647300);
    }

    public CustomExtra.ShowScene getShowScene() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (CustomExtra.ShowScene) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the stored scene as is, which is null unless it has been set.
        return this.ShowScene;
    }

    public int getShowTimes() {
        // Each accessor uses a distinct slot string, and the strings do not follow declaration
        // order: getShowTimes uses "1" while getShowScene uses "3".
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.showTimes;
    }

    public int getHasShowTimes() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.hasShowTimes;
    }

    public void setShowTimes(int showTimes) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(showTimes)});
        } else {
            this.showTimes = showTimes;
        }
    }

    public void setHasShowTimes(int hasShowTimes) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(hasShowTimes)});
        } else {
            this.hasShowTimes = hasShowTimes;
        }
    }

    public void setShowScene(CustomExtra.ShowScene showScene) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, showScene});
        } else {
            this.ShowScene = showScene;
        }
    }

    public int getStyle() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.mStyle;
    }

    public void setStyle(int mStyle) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(mStyle)});
        } else {
            this.mStyle = mStyle;
        }
    }

    public String getUIData() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        // mUIData is kept as an opaque string; nothing here parses it.
        return this.mUIData;
    }

    public void setUIData(String mUIData) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, mUIData});
        } else {
            this.mUIData = mUIData;
        }
    }

    public long getDuration() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // A dispatched result is cast to Long before unboxing, so the dispatch target must
            // return a Long and not another Number type; the int getters likewise need an Integer.
            return ((Long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return this.mDuration;
    }

    public void setDuration(long duration) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Long.valueOf(duration)});
        } else {
            this.mDuration = duration;
        }
    }

    @Keep
    public static class Addition {
        @JSONField(name = "has_show_times")
        public int has_show_times;

        static {
            ReportUtil.addClassCallTime(1696262845);
        }
    }
}
