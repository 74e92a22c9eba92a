/*
 * Holds one chat message as a serializable bean, together with view-side state such as the
 * rendered Spanned text, parsed Markdown nodes and UI flags. Content enters either through the
 * plain setter or through setContent(Context, String), which also replaces nodes with the direct
 * children of a fresh Markdown parse from getNodes. The *Lock accessors synchronize on the
 * instance, so a locked writer and a locked reader on different threads see each other's updates.
 * The plain getters and setters take no lock, so only the *Lock variants share that monitor.
 */
package com.aliyun.tongyi.beans;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import com.aliyun.tongyi.markwon.MarkDownManager;
import com.aliyun.tongyi.network.beans.ErrorData;

import io.noties.markwon.MarkwonReducer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.commonmark.node.Node;

public class MsgBean implements Serializable {

    /**
     * Fixed version id checked by Java serialization; changing it makes instances serialized with
     * the old id fail to deserialize.
     */
    private static final long serialVersionUID = 1536434424230L;

    private String userId;
    private String sessionId;
    private String msgId;
    private String parentMsgId;
    private String content;
    private String contentType;
    private String senderType;
    private long createTime;
    private String interrupted;
    private String source;
    private String feedback;
    private String regenerateFeedback;
    private String comparedMsgId;
    private int answerTime;

    /**
     * Rendered form of content; read and written either directly or under the instance lock
     * through the *Lock methods.
     */
    private Spanned parsedContent;
    /**
     * Top-level Markdown nodes of content, filled by setContent(Context, String) from getNodes.
     */
    public List<Node> nodes;

    public int state = -10;
    public boolean needTyping = false;
    public boolean isChecked = false;
    public ErrorData error;
    public long timeId;
    public String botTipInfo;

    public String lineType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setParentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSenderType() {
        return senderType;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setInterrupted(String interrupted) {
        this.interrupted = interrupted;
    }

    public String getInterrupted() {
        return interrupted;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setRegenerateFeedback(String regenerateFeedback) {
        this.regenerateFeedback = regenerateFeedback;
    }

    public String getRegenerateFeedback() {
        return regenerateFeedback;
    }

    public void setComparedMsgId(String comparedMsgId) {
        this.comparedMsgId = comparedMsgId;
    }

    public String getComparedMsgId() {
        return comparedMsgId;
    }

    public Spanned getParsedContent() {
        return parsedContent;
    }

    public void setParsedContent(Spanned parsedContent) {
        this.parsedContent = parsedContent;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    // 加锁防止并发写

    public void setContentLock(String content) {
        // Same monitor as getContentLock and the parsed-content lock methods, so a write here is
        // visible to a later locked read on another thread.
        synchronized (this) {
            this.content = content;
        }
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    // 加锁防止并发读

    public String getContentLock() {
        synchronized (this) {
            // Null and empty content both map to a new empty String, so callers never receive null
            // from this method.
            if (TextUtils.isEmpty(content)) {
                return new String("");
            }
            // Returns a distinct String object with the same characters, not the stored reference.
            return new String(content);
        }
    }

    public Spanned getParsedContentLock() {
        synchronized (this) {

            // Read under the lock only for visibility of writes made through setParsedContentLock.
            return parsedContent;
        }
    }

    public void setParsedContentLock(Spanned parsedContent) {
        synchronized (this) {
            this.parsedContent = parsedContent;
        }
    }

    public void setContent(Context context, String content) {
        // Raw content is stored first, then nodes is replaced by a new parse of the same text;
        // neither step takes the instance lock.
        setContent(content);
        this.setNodes(getNodes(context, content));
    }

    /**
     * Returns a new list on every call. Null or empty content returns an empty list without
     * parsing. Any Throwable from parsing or reducing is swallowed, and because the assignment
     * below never completes, the result is then the empty list created above.
     */
    public static List<Node> getNodes(Context context, String content) {
        Node node;
        List<Node> nodes = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return nodes;
        } else {
            try {
                node = MarkDownManager.getInstance().parse(content);
                // Markwon's directChildren reducer splits the parsed document into its direct
                // child nodes, so a text with a heading and two paragraphs yields three entries.
                nodes = MarkwonReducer.directChildren().reduce(node);
            } catch (Throwable e) {
            }
        }
        return nodes;
    }
}
