/*
 * Contract for any object that can report an agent id as a string.
 */
package com.aliyun.tongyi.chatcard.databus;

public interface IAgentStub {
    String getAgentId();
}
