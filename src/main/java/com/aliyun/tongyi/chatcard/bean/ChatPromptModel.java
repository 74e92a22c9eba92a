package com.aliyun.tongyi.chatcard.bean;

import java.io.Serializable;
import java.util.List;

/** The prompts suggested for one prompt type, in the order shown. */
public class ChatPromptModel implements Serializable {
    public List<ChatPromptItem> instructions;

    public List<ChatPromptItem> getInstructions() { return instructions; }
    public void setInstructions(List<ChatPromptItem> instructions) { this.instructions = instructions; }
}
