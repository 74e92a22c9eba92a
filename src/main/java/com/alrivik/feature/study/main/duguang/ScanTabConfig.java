/*
 * Describes one scan tab: its name, whether it is enabled or captures automatically, which
 * classifier result keys to read, which real-time rectangle detector to run with which tags, and
 * topic settings. The constructor fills in defaults so a new instance is usable at once, and most
 * setters return this so calls can be chained. The nested ClassifyConfig and RectDetectConfig
 * expose their lists directly, so callers configure them by mutating the returned list. Every
 * accessor defers to the static $surgeonFlag hook when InstrumentAPI.support accepts its id.
 */
package com.alrivik.feature.study.main.duguang;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.main.detector.DocumentScanWalleRealDetector;
import com.alrivik.feature.study.main.detector.WalleRealTimeDetector;
import com.alrivik.feature.study.main.detector.classify.ClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class ScanTabConfig {
    private static transient ISurgeon $surgeonFlag;
    private String tabName;
    /**
     * Tabs start enabled, while autoCapture and topicEnabled start false.
     */
    private boolean enabled = true;
    private ClassifyConfig classifyConfig;
    private RectDetectConfig rectDetectConfig;
    private boolean autoCapture;
    /**
     * Kept apart from TopicConfig.enabled; neither field is read or set through the other.
     */
    private boolean topicEnabled;
    private TopicConfig topicConfig;

    static {
        ReportUtil.addClassCallTime(1202624537);
    }

    public ScanTabConfig() {
        classifyConfig = new ClassifyConfig();
        // getTypes returns the live list, so these adds fill the config in place; if this list is
        // passed to ClassifyUtils.parseModels, its order becomes the order of the parsed models.
        List<String> types = classifyConfig.getTypes();
        types.add(ClassifyModel.MainType.CERTIFICATE_CLS);
        types.add(ClassifyModel.MainType.QR_CODE);
        types.add(ClassifyModel.MainType.STUDY_QUESTION);
        types.add(ClassifyModel.MainType.DOUBLE_PAGE);

        // The default detector is DocumentScanWalleRealDetector with the single tag
        // common_multi_detect, and tags is filled through its live list in the same way.
        rectDetectConfig = new RectDetectConfig();
        rectDetectConfig.setDetectorClass(DocumentScanWalleRealDetector.class);
        rectDetectConfig.getTags().add("common_multi_detect");

        // Created here so getTopicConfig can promise a non-null result; setTopicConfig is
        // annotated to require a non-null argument to keep that promise.
        topicConfig = new TopicConfig();
    }

    public ClassifyConfig getClassifyConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (ClassifyConfig) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return classifyConfig;
    }

    public RectDetectConfig getRectDetectConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (RectDetectConfig) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return rectDetectConfig;
    }

    public String getTabName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return tabName;
    }

    @NonNull
    public TopicConfig getTopicConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (TopicConfig) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return topicConfig;
    }

    public boolean isTopicEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return topicEnabled;
    }

    public boolean isAutoCapture() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return autoCapture;
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return enabled;
    }

    /**
     * Replacing the config drops the four default types the constructor added; unlike most setters
     * here it returns nothing, so it ends a chain.
     */
    public void setClassifyConfig(ClassifyConfig classifyConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, classifyConfig});
            return;
        }
        this.classifyConfig = classifyConfig;
    }

    /**
     * Returns this so calls chain, e.g. new ScanTabConfig().setTabName(name).setAutoCapture(true).
     */
    public ScanTabConfig setTopicEnabled(boolean topicEnabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (ScanTabConfig) surgeon.surgeon$dispatch("8", new Object[]{this, topicEnabled});
        }
        this.topicEnabled = topicEnabled;
        return this;
    }

    public ScanTabConfig setAutoCapture(boolean autoCapture) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ScanTabConfig) surgeon.surgeon$dispatch("7", new Object[]{this, autoCapture});
        }
        this.autoCapture = autoCapture;
        return this;
    }

    /**
     * Also returns void; the replacement brings its own detector class and tags in place of the
     * defaults.
     */
    public void setRectDetectConfig(RectDetectConfig rectDetectConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, rectDetectConfig});
            return;
        }
        this.rectDetectConfig = rectDetectConfig;
    }

    public ScanTabConfig setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ScanTabConfig) surgeon.surgeon$dispatch("4", new Object[]{this, enabled});
        }
        this.enabled = enabled;
        return this;
    }

    public ScanTabConfig setTabName(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ScanTabConfig) surgeon.surgeon$dispatch("1", new Object[]{this, tabName});
        }
        this.tabName = tabName;
        return this;
    }

    public ScanTabConfig setTopicConfig(@NonNull TopicConfig topicConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ScanTabConfig) surgeon.surgeon$dispatch("3", new Object[]{this, topicConfig});
        }
        this.topicConfig = topicConfig;
        return this;
    }

    /**
     * Holds only an enabled flag, which is false until setEnabled(true) is called; its setter
     * returns this for chaining.
     */
    public static class TopicConfig {
        private static transient ISurgeon $surgeonFlag;
        private boolean enabled;

        static {
            ReportUtil.addClassCallTime(720137977);
        }

        public boolean isEnabled() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return enabled;
        }

        public TopicConfig setEnabled(boolean enabled) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (TopicConfig) surgeon.surgeon$dispatch("1", new Object[]{this, enabled});
            }
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Wraps the list of classifier result keys; the field is final and created empty, so it is
     * never null but can be changed through getTypes.
     */
    public static class ClassifyConfig {
        private static transient ISurgeon $surgeonFlag;
        private final List<String> types;

        static {
            ReportUtil.addClassCallTime(317604750);
        }

        public ClassifyConfig() {
            types = new ArrayList<>();
        }

        public List<String> getTypes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return types;
        }
    }

    /**
     * Names the WalleRealTimeDetector subclass to run and a list of tags; the class is null until
     * setDetectorClass is called, and the tag list starts empty.
     */
    public static class RectDetectConfig {
        private static transient ISurgeon $surgeonFlag;
        private final List<String> tags;
        private Class<? extends WalleRealTimeDetector> detectorClass;

        static {
            ReportUtil.addClassCallTime(755135625);
        }

        public RectDetectConfig() {
            tags = new ArrayList<>();
        }

        /**
         * Returns the class itself, not an instance, so creating the detector is up to the caller.
         */
        public Class<? extends WalleRealTimeDetector> getDetectorClass() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return detectorClass;
        }

        public List<String> getTags() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return tags;
        }

        public void setDetectorClass(Class<? extends WalleRealTimeDetector> detectorClass) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, detectorClass});
                return;
            }
            this.detectorClass = detectorClass;
        }
    }
}
