/*
 * Singleton helper that tells whether two parsed Markdown nodes may be merged or joined. Each
 * method returns false unless both nodes are non-null Block instances. Otherwise it defers to the
 * first block's canMergeWith or canJoinWith, called with the second block. Either method can be
 * handed to $surgeonFlag when InstrumentAPI.support allows.
 */
package tongyi.noties.markwon.recycler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tongyi.commonmark.node.Block;
import tongyi.commonmark.node.Node;

public final class MarkwonRecyclerUtil {

    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final MarkwonRecyclerUtil INSTANCE;

    static {
        ReportUtil.addClassCallTime(335600434);
        // The only instance, created when the class loads; the constructor is private.
        INSTANCE = new MarkwonRecyclerUtil();
    }

    private MarkwonRecyclerUtil() {
    }

    public final boolean canMergeBlocks(@Nullable Node node, @Nullable Node node2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, node, node2})).booleanValue();
        } else if (node == null || node2 == null || !(node instanceof Block) || !(node2 instanceof Block)) {
            return false;
        } else {
            // The first node is the receiver, so it decides whether the second may merge into it.
            return ((Block) node).canMergeWith((Block) node2);
        }
    }

    public final boolean canJoinBlocks(@Nullable Node node, @Nullable Node node2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, node, node2})).booleanValue();
        } else if (node == null || node2 == null || !(node instanceof Block) || !(node2 instanceof Block)) {
            return false;
        } else {
            // Same null and type guards as canMergeBlocks, but it asks canJoinWith instead.
            return ((Block) node).canJoinWith((Block) node2);
        }
    }
}
