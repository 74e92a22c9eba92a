/*
 * Holds one content's fields behind plain getters and setters, with no logic of its own; MsgBeanV2
 * creates, trims and replaces these objects. Its refreshContent copies parsedContent and nodes
 * from the old content at the same index when the text is unchanged. Its updateContentByStop cuts
 * the text, clears parsedContent and parses nodes again, and addContent parses nodes for each text
 * it appends.
 */
package com.aliyun.tongyi.beans;

import android.text.Spanned;

import java.io.Serializable;
import java.util.List;

import org.commonmark.node.Node;

/**
 * One part of a chat message or request: text, image, file, a plugin call ... contentType says
 * which; status follows MsgBeanV2's STATUS_ values. parsedContent and nodes are the rendered and
 * parsed text, kept by the list and never sent.
 */
public class Content implements Serializable {

    /**
     * The plugin codes that pluginCode can be compared with; nothing in this class reads them.
     */
    public static final String PLUGIN_CODE_NLP_WEB_SEARCH = "tongyi_nlp_web_search";
    public static final String PLUGIN_CODE_ZHIWEN_DOC_SEARCH = "zhiwen_doc_search";
    public static final String PLUGIN_CODE_CODE_INTERPRETER = "code_interpreter";

    private String id;
    private String role;
    private String content;
    private String contentType;
    private String status;
    private String pluginName;
    private String pluginCode;
    /** What the list shows in place of content (an image's thumbnail url). */
    private String showContent;
    private Ext ext;
    private String cardCode;

    /**
     * Java serialization skips transient fields, so a deserialized Content has both set to null
     * and they must be built again from content, for example with MsgBeanV2.getNodes.
     */
    private transient Spanned parsedContent;
    private transient List<Node> nodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    /**
     * Changing the text leaves parsedContent and nodes as they were, so a caller that replaces the
     * text has to reset both, as updateContentByStop does.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public void setPluginCode(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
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
}
