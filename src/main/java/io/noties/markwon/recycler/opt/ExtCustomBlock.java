/*
 * Abstract commonmark custom block that carries a view type fixed at construction, a card id that
 * can be changed, and a block index; each subclass supplies getIdentityId().
 */
package io.noties.markwon.recycler.opt;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.commonmark.node.CustomBlock;

public abstract class ExtCustomBlock extends CustomBlock {

    protected String cardId;

    /**
     * Set once in the constructor; cardId, by contrast, stays null until setCardId is called.
     */
    protected final String viewType;

    /**
     * Starts at -1 until setCustomBlockIndex is called, so -1 marks a block that has no index
     * assigned yet.
     */
    private int customBlockIndex = -1;

    static {
        ReportUtil.addClassCallTime(189184087);
    }

    public ExtCustomBlock(String viewType) {
        this.viewType = viewType;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCustomBlockIndex() {
        return customBlockIndex;
    }

    public String getViewType() {
        return viewType;
    }

    public abstract int getIdentityId();

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCustomBlockIndex(int customBlockIndex) {
        this.customBlockIndex = customBlockIndex;
    }
}
