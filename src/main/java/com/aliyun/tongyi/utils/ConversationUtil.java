/*
 * Rebuilds one conversation branch from a flat list of messages linked by parent message ids,
 * where a null parent id or "0" marks a root. findLongestPath indexes messages by id, walks from
 * each message up to its root with dfs to get a root-first path and its depth, and keeps the first
 * deepest one. It then swaps that path's last message for the first leaf, in list order, whose
 * depth from getDepth equals the best depth. getDepth and isLeaf support that leaf search.
 */
package com.aliyun.tongyi.utils;

import com.aliyun.tongyi.beans.MsgBeanV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationUtil {
    public static List<MsgBeanV2> findLongestPath(List<MsgBeanV2> messages) {
        Map<String, MsgBeanV2> messageMap = new HashMap<>();
        for (MsgBeanV2 message : messages) {
            messageMap.put(message.getMsgId(), message);
        }

        // Stays empty when messages is empty, which is what is returned then.
        List<MsgBeanV2> longestPath = new ArrayList<>();
        int maxDepth = 0;
        List<String> maxDepthLeaves = null;
        for (MsgBeanV2 long_message : messages) {
            List<MsgBeanV2> currentPath = new ArrayList<>();
            int depth = dfs(long_message, messageMap, currentPath);
            // Strictly greater, so among equally deep paths the earliest message in the list wins.
            if (depth > maxDepth) {
                maxDepth = depth;
                longestPath = currentPath;
                // Recomputed on each new maximum, so only the final maximum's leaves are used
                // below.
                maxDepthLeaves = findMaxDepthLeaves(messages, maxDepth, messageMap);
            }
        }
        if (maxDepthLeaves != null && maxDepthLeaves.size() > 0) {
            String leafId = maxDepthLeaves.get(0);
            MsgBeanV2 leafMsg = messageMap.get(leafId);
            // Example: A (root), B and C both children of A; the best path is [A, B] and the
            // depth-2 leaves are B and C, so B stays last.
            longestPath.set(longestPath.size() - 1, leafMsg);
        }
        return longestPath;
    }

    public static int dfs(
            MsgBeanV2 msgBeanV2, Map<String, MsgBeanV2> messageMap, List<MsgBeanV2> path) {
        // Inserting at index 0 leaves the path ordered from root to the starting message.
        path.add(0, msgBeanV2);
        if (msgBeanV2.getParentMsgId() == null || msgBeanV2.getParentMsgId().equals("0")) {
            return 1;
        }
        MsgBeanV2 parent = messageMap.get(msgBeanV2.getParentMsgId());
        if (parent == null) {
            // A parent id absent from the map ends the walk, returning the number of messages
            // collected so far.
            return path.size();
        }
        return 1 + dfs(parent, messageMap, path);
    }

    public static List<String> findMaxDepthLeaves(
            List<MsgBeanV2> messages, int maxDepth, Map<String, MsgBeanV2> messageMap) {
        List<String> maxDepthLeaves = new ArrayList<>();
        for (MsgBeanV2 message : messages) {
            int dep = getDepth(message, messageMap);
            if (dep == maxDepth && isLeaf(message, messages)) {
                maxDepthLeaves.add(message.getMsgId());
            }
        }
        return maxDepthLeaves;
    }

    /**
     * Counts levels up to the root; a parent id not found in the map still adds one level, after
     * which the loop ends on the null.
     */
    public static int getDepth(MsgBeanV2 message, Map<String, MsgBeanV2> messageMap) {
        int depth = 1;
        MsgBeanV2 currentMessage = message;
        while (currentMessage != null
                && currentMessage.getParentMsgId() != null
                && !currentMessage.getParentMsgId().equals("0")) {
            currentMessage = messageMap.get(currentMessage.getParentMsgId());
            depth++;
        }
        return depth;
    }

    /**
     * A message is a leaf when no message in the list names it as its parent.
     */
    public static boolean isLeaf(MsgBeanV2 message, List<MsgBeanV2> messages) {
        for (MsgBeanV2 otherMsg : messages) {
            if (otherMsg.getParentMsgId() != null && otherMsg.getParentMsgId().equals(message.getMsgId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks path from its last element to its first, stepping back only after the current id is
     * found in messages; it produces no output.
     */
    public static void printPath(List<MsgBeanV2> messages, List<MsgBeanV2> path) {
        int i = path.size() - 1;
        while (i >= 0) {
            String msgId = path.get(i).getMsgId();
            for (MsgBeanV2 message : messages) {
                if (message.getMsgId().equals(msgId)) {
                    i--;
                    break;
                }
            }
        }
    }
}
