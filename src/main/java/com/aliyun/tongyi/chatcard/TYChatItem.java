/*
 * Holds an agent id fixed at construction and hands it out through IAgentStub; the getter returns
 * the stored id unless a registered hook handles the call.
 */
package com.aliyun.tongyi.chatcard;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatcard.databus.IAgentStub;

public class TYChatItem implements IAgentStub {
    private static transient ISurgeon $surgeonFlag;

    String agentId ;

    public TYChatItem(@NonNull String id) {
        this.agentId = id;
    }
    @Override
    public String getAgentId() {
        if (InstrumentAPI.support($surgeonFlag, "594413087")) {
            return (String) $surgeonFlag.surgeon$dispatch("594413087",new Object[]{this});
        }
        return agentId;
    }
}
