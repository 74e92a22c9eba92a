package com.bririlin.kmp.kmp_clouddrive.share.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A conversation of the cloud drive's quick transfer: its id, type (3 the account's own devices,
 * 999 the group invitation), name, last message, unread count, order, and its members' roles
 * (9999999 the owner, 9999998 an admin).
 */
public class ConversationModel {
    private String cid;
    private int type;
    private String name = "";
    private MessageData lastMessage;
    private int unreadCount;
    private long sortTime;
    private final Map<String, Integer> memberRoles = new HashMap<>();

    public ConversationModel() {
    }

    public ConversationModel(String cid, int type, String name, MessageData lastMessage, int unreadCount, long sortTime) {
        this.cid = cid;
        this.type = type;
        this.name = name;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.sortTime = sortTime;
    }

    public String getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public MessageData getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setMemberRole(String uid, int role) {
        memberRoles.put(uid, role);
    }

    /** The member's role in this conversation; 0, a plain member, when unknown. */
    public int getMemberType(MemberModel member) {
        Integer role = member == null ? null : memberRoles.get(member.getUid());
        return role != null ? role : 0;
    }
}
