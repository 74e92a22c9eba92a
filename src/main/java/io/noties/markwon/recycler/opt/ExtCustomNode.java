/*
 * Abstract commonmark custom node that holds a view type fixed at construction and a card id that
 * can be changed; each subclass supplies getIdentityId(). Unlike ExtCustomBlock, it keeps no block
 * index.
 */
package io.noties.markwon.recycler.opt;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.commonmark.node.CustomNode;

public abstract class ExtCustomNode extends CustomNode {

    protected String cardId;

    protected final String viewType;

    static {
        ReportUtil.addClassCallTime(396728914);
    }

    public ExtCustomNode(String viewType) {
        this.viewType = viewType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getViewType() {
        return viewType;
    }

    public abstract int getIdentityId();

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
