package com.aliyun.tongyi.beans;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import com.aliyun.tongyi.markwon.MarkDownManager;

import io.noties.markwon.MarkwonReducer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Node;

/**
 * A chat message of the second format: one message holds a list of contents (text, image, file,
 * plugin ...), each with its own status. The server sends it as JSON (history and the SSE stream);
 * the fields marked public are view state of the list and never come from the server.
 */
public class MsgBeanV2 implements Serializable {

    private static final long serialVersionUID = 1536434424230L;

    public static final String STATUS_GENERATING = "generating";
    public static final String STATUS_FINISHED = "finished";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_INTERRUPTED = "interrupted";

    private String msgId;
    private String parentMsgId;
    private String sessionId;
    private String senderType;
    private String contentType;
    private String contentFrom;
    private String msgStatus;
    private long createTime;
    private List<Content> contents = new ArrayList<>();
    private boolean canShow = true;
    private boolean canShare = true;
    private boolean canRegenerate = true;
    private boolean canFeedback = true;
    private boolean sessionOpen = true;
    private boolean sessionWarnNew;
    private String errorCode;
    private String errorMsg;
    private String feedback;
    private int answerTime;
    private boolean fromVoice;
    private boolean showVoiceBtn;
    private boolean aiDisclaimer;
    private boolean FDSessionMsg;

    /** Plain text of the message where it is one text (history lines, error text). */
    private String content;
    private transient Spanned parsedContent;
    public transient List<Node> nodes;

    public int state = -10;
    public boolean needTyping = false;
    public boolean isChecked = false;
    public long timeId;
    public String lineType;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    public void setParentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isCanRegenerate() {
        return canRegenerate;
    }

    public void setCanRegenerate(boolean canRegenerate) {
        this.canRegenerate = canRegenerate;
    }

    public boolean isCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(boolean canFeedback) {
        this.canFeedback = canFeedback;
    }

    public boolean isSessionOpen() {
        return sessionOpen;
    }

    public void setSessionOpen(boolean sessionOpen) {
        this.sessionOpen = sessionOpen;
    }

    public boolean isSessionWarnNew() {
        return sessionWarnNew;
    }

    public void setSessionWarnNew(boolean sessionWarnNew) {
        this.sessionWarnNew = sessionWarnNew;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public boolean isFromVoice() {
        return fromVoice;
    }

    public void setFromVoice(boolean fromVoice) {
        this.fromVoice = fromVoice;
    }

    public boolean isShowVoiceBtn() {
        return showVoiceBtn;
    }

    public void setShowVoiceBtn(boolean showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
    }

    public boolean isAiDisclaimer() {
        return aiDisclaimer;
    }

    public void setAiDisclaimer(boolean aiDisclaimer) {
        this.aiDisclaimer = aiDisclaimer;
    }

    public boolean isFDSessionMsg() {
        return FDSessionMsg;
    }

    public void setFDSessionMsg(boolean FDSessionMsg) {
        this.FDSessionMsg = FDSessionMsg;
    }

    public String getContent() {
        return content;
    }

    /** Text given as the whole message becomes its one text content, which the views show. */
    public void setContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) {
            contents = null;
            addContent(content);
        }
    }

    /**
     * Stores the text and replaces nodes with a fresh parse of it, as MsgBean does.
     */
    public void setContent(Context context, String content) {
        setContent(content);
        this.nodes = getNodes(content);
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

    /**
     * Takes the contents of a newer copy of this message (the stream sends the whole message each
     * time); a content keeps its parsed text while its own text is unchanged.
     */
    public void refreshContent(List<Content> newContents) {
        if (newContents == null) {
            return;
        }
        List<Content> old = contents;
        for (int i = 0; i < newContents.size(); i++) {
            Content fresh = newContents.get(i);
            if (old != null && i < old.size() && fresh != null) {
                Content before = old.get(i);
                if (before != null && TextUtils.equals(before.getContent(), fresh.getContent())
                        && fresh.getParsedContent() == null) {
                    fresh.setParsedContent(before.getParsedContent());
                    fresh.setNodes(before.getNodes());
                }
            }
        }
        this.contents = newContents;
    }

    /**
     * The answer was stopped while typing: content index keeps its text up to position
     * (inclusive), the contents after it go, and the message counts as interrupted.
     */
    public void updateContentByStop(int index, int position) {
        if (contents == null || index < 0 || index >= contents.size()) {
            return;
        }
        Content stopped = contents.get(index);
        String text = stopped.getContent();
        if (text != null && position >= 0 && position + 1 < text.length()) {
            stopped.setContent(text.substring(0, position + 1));
            stopped.setParsedContent(null);
            stopped.setNodes(getNodes(stopped.getContent()));
        }
        stopped.setStatus(STATUS_INTERRUPTED);
        List<Content> kept = new ArrayList<>(contents.subList(0, index + 1));
        this.contents = kept;
        this.msgStatus = STATUS_INTERRUPTED;
    }

    /**
     * Appends a text content (an error line shown under an unfinished answer).
     */
    public void addContent(String text) {
        Content added = new Content();
        added.setContentType("text");
        added.setContent(text);
        added.setStatus(STATUS_FINISHED);
        added.setNodes(getNodes(text));
        if (contents == null) {
            contents = new ArrayList<>();
        } else {
            contents = new ArrayList<>(contents);
        }
        contents.add(added);
    }

    /**
     * Index of content in this message's contents, -1 when it is not there.
     */
    public int getContentIndex(Content content) {
        return contents == null ? -1 : contents.indexOf(content);
    }

    /**
     * Null or empty text gives an empty list; a parse failure gives an empty list too.
     */
    public static List<Node> getNodes(String content) {
        List<Node> nodes = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return nodes;
        }
        try {
            Node node = MarkDownManager.getInstance().parse(content);
            nodes = MarkwonReducer.directChildren().reduce(node);
        } catch (Throwable e) {
        }
        return nodes;
    }

    /**
     * True when a top-level block is a code block or a table: such text is laid out block by block.
     */
    public static boolean containsSpecialText(List<Node> nodes) {
        if (nodes == null) {
            return false;
        }
        for (Node node : nodes) {
            if (node instanceof FencedCodeBlock || node instanceof IndentedCodeBlock
                    || node instanceof TableBlock) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same message in the plain record form that the plugin clipboard keeps.
     */
    public static MessageBean getMessageBean(MsgBeanV2 bean) {
        MessageBean messageBean = new MessageBean();
        messageBean.canShow = bean.isCanShow();
        messageBean.canShare = bean.isCanShare();
        messageBean.canRegenerate = bean.isCanRegenerate();
        messageBean.canFeedback = bean.isCanFeedback();
        messageBean.sessionOpen = bean.isSessionOpen();
        messageBean.sessionWarnNew = bean.isSessionWarnNew();
        messageBean.sessionId = bean.getSessionId();
        messageBean.msgId = bean.getMsgId();
        messageBean.parentMsgId = bean.getParentMsgId();
        messageBean.msgStatus = bean.getMsgStatus();
        messageBean.contentType = bean.getContentType();
        messageBean.contentFrom = bean.getContentFrom();
        messageBean.senderType = bean.getSenderType();
        messageBean.createTime = bean.getCreateTime();
        if (bean.getContents() != null) {
            for (Content content : bean.getContents()) {
                ContentBean contentBean = new ContentBean();
                contentBean.id = content.getId();
                contentBean.role = content.getRole();
                contentBean.content = content.getContent();
                contentBean.contentType = content.getContentType();
                contentBean.status = content.getStatus();
                contentBean.pluginName = content.getPluginName();
                contentBean.pluginCode = content.getPluginCode();
                messageBean.contents.add(contentBean);
            }
        }
        return messageBean;
    }
}
