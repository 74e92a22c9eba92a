/*
 * Serializable holder that pairs a success flag with the agent detail payload it carries.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;

public class AgentDetailResponse implements Serializable {
    public boolean success;
    public AgentDetailBean data;
}
