/*
 * Holds one live reminder. fileId identifies it both in ReminderStore and in ReminderHelper's
 * alarms, and title becomes the notification's heading. The whole object, linkID and alarm
 * included, is stored as Gson JSON.
 */
package com.belranex.wxlh.common.reminder;

/**
 * A live's start reminder.
 */
public class ReminderBean {

    private int fileId;
    private int linkID;
    private String title;
    /**
     * The live's start, in epoch milliseconds.
     */
    private long alarm;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlarm(long alarm) {
        this.alarm = alarm;
    }
}
