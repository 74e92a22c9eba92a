/*
 * Contract for any object that can report an agent id string.
 */
package com.aliyun.tongyi.socket;

public interface IAgentStub {
    String getAgentId();
}
