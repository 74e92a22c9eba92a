/*
 * Holds a total voice duration together with a list of per-session records, each giving a session
 * id, a chat count and a duration. Each accessor first asks InstrumentAPI.support whether its
 * class's $surgeonFlag takes the call under the accessor's string key. If so, it forwards this and
 * any argument to surgeon$dispatch instead of touching the field. Unlike TtsResponse, neither
 * class here implements Serializable.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * totalVoiceDuration is stored as set. Nothing here sums the sessions' voiceDuration values into
 * it, so the two can disagree.
 */
public class VoiceBubbleBean {
    private static transient ISurgeon $surgeonFlag;
    private int totalVoiceDuration;

    public int getTotalVoiceDuration() {
        if (InstrumentAPI.support($surgeonFlag, "-1072615961")) {
            // The handler must return a non-null Integer, or unboxing throws NullPointerException.
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1072615961", new Object[]{this})).intValue();
        }
        return this.totalVoiceDuration;
    }

    public void setTotalVoiceDuration(int totalVoiceDuration) {
        if (InstrumentAPI.support($surgeonFlag, "1951965083")) {
            $surgeonFlag.surgeon$dispatch("1951965083", new Object[]{this, Integer.valueOf(totalVoiceDuration)});
        } else {
            this.totalVoiceDuration = totalVoiceDuration;
        }
    }

    /**
     * The caller's list is kept and returned as the same reference, with no copy and no empty-list
     * default, so it is null until set.
     */
    private List<VoiceSessionsBean> voiceSessions;

    public List<VoiceSessionsBean> getVoiceSessions() {
        if (InstrumentAPI.support($surgeonFlag, "472290")) {
            // The cast to raw List is unchecked, so the element type is only verified when an
            // element is read as a VoiceSessionsBean.
            return (List) $surgeonFlag.surgeon$dispatch("472290", new Object[]{this});
        }
        return this.voiceSessions;
    }

    public void setVoiceSessions(List<VoiceSessionsBean> voiceSessions) {
        if (InstrumentAPI.support($surgeonFlag, "-1379763518")) {
            $surgeonFlag.surgeon$dispatch("-1379763518", new Object[]{this, voiceSessions});
        } else {
            this.voiceSessions = voiceSessions;
        }
    }


    /**
     * Declares its own static $surgeonFlag, hiding the outer one, so its accessors consult a
     * separate handler.
     */
    public static class VoiceSessionsBean {
        private static transient ISurgeon $surgeonFlag;

        private int voiceChatCount;
        private int voiceDuration;
        private String voiceSessionId;

        public int getVoiceChatCount() {
            if (InstrumentAPI.support($surgeonFlag, "-554889025")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("-554889025", new Object[]{this})).intValue();
            }
            return this.voiceChatCount;
        }

        public void setVoiceChatCount(int voiceChatCount) {
            // The count is boxed with Integer.valueOf for the handler and is otherwise stored
            // without checks, so negative values are kept.
            if (InstrumentAPI.support($surgeonFlag, "-1780417085")) {
                $surgeonFlag.surgeon$dispatch("-1780417085", new Object[]{this, Integer.valueOf(voiceChatCount)});
            } else {
                this.voiceChatCount = voiceChatCount;
            }
        }

        public int getVoiceDuration() {
            if (InstrumentAPI.support($surgeonFlag, "-930668986")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("-930668986", new Object[]{this})).intValue();
            }
            return this.voiceDuration;
        }

        public void setVoiceDuration(int voiceDuration) {
            if (InstrumentAPI.support($surgeonFlag, "603138948")) {
                $surgeonFlag.surgeon$dispatch("603138948", new Object[]{this, Integer.valueOf(voiceDuration)});
            } else {
                this.voiceDuration = voiceDuration;
            }
        }

        public String getVoiceSessionId() {
            if (InstrumentAPI.support($surgeonFlag, "1772162574")) {
                return ((String) $surgeonFlag.surgeon$dispatch("1772162574", new Object[]{this}));
            }
            return this.voiceSessionId;
        }

        public void setVoiceSessionId(String voiceSessionId) {
            if (InstrumentAPI.support($surgeonFlag, "-14641776")) {
                $surgeonFlag.surgeon$dispatch("-14641776", new Object[]{this, voiceSessionId});
            } else {
                // The id is stored as given; no uniqueness across sessions in the list is
                // enforced.
                this.voiceSessionId = voiceSessionId;
            }
        }
    }

}
