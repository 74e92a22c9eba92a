/*
 * Holds one group chat message: its type, send time, sender and text and, depending on the type,
 * the member who joined, left or changed role, the group name, or the shared files. The only
 * values set are those the four-argument constructor takes. Every other field keeps its initial
 * value and is read through getters, since there are no setters.
 */
package com.bririlin.kmp.kmp_clouddrive.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of a cloud drive group chat: its type (0 text, 30000 files, 30003 a file card, 30005
 * files, 10002/10003 a member leaving or joining, 30001/30002/30004 the group's name, admins and
 * picture), who sent it, who it is about, and what it carries.
 */
public class MessageData {
    /** A file that a message shares: its cloud category and type, and its name. */
    public static class MessageFile {
        /**
         * These are boxed, so when the no-argument constructor is used an absent category or file
         * type reads as null, not 0.
         */
        private Integer category;
        private Integer fileType;
        private String fileName = "";

        public MessageFile() {
        }

        public MessageFile(Integer category, Integer fileType, String fileName) {
            this.category = category;
            this.fileType = fileType;
            this.fileName = fileName;
        }

        public Integer getCategory() {
            return category;
        }

        public Integer getFileType() {
            return fileType;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private int msgType;
    private long sendTime;
    private String statusFlag;
    private MemberModel sender;
    private String senderUid = "";
    private String content = "";
    private MemberModel joinMember;
    private int joinMode;
    private MemberModel targetMember;
    private int leaveType;
    private int roleOperation;
    private int reviewStatus;
    private String groupName = "";
    /**
     * Starts as an empty list, so getFileList returns a list even when the message shares no
     * files. The getter returns this list itself, so changes made through it change the message.
     */
    private List<MessageFile> fileList = new ArrayList<>();
    private MessageFile cardFile;

    public MessageData() {
    }

    /**
     * Sets only the type, time, sender, sender uid and text, so the member, group and file fields
     * keep their initial values.
     */
    public MessageData(int msgType, long sendTime, MemberModel sender, String content) {
        this.msgType = msgType;
        this.sendTime = sendTime;
        this.sender = sender;
        // The uid is copied once here and is empty when sender is null, so a message built without
        // a sender still has a sender uid string.
        this.senderUid = sender != null ? sender.getUid() : "";
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public MemberModel getSender() {
        return sender;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getContent() {
        return content;
    }

    public MemberModel getJoinMember() {
        return joinMember;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public MemberModel getTargetMember() {
        return targetMember;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public int getRoleOperation() {
        return roleOperation;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MessageFile> getFileList() {
        return fileList;
    }

    public MessageFile getCardFile() {
        return cardFile;
    }
}
