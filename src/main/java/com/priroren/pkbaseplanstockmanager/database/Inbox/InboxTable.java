package com.priroren.pkbaseplanstockmanager.database.Inbox;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * Sugar ORM entity for inbox_table: one in-app notification. read_flag is stored as 0/1, so the
 * unread rows are those with read_flag = "0".
 */
@Table(name = "inbox_table")
public class InboxTable extends SugarRecord {

    @Column(name = "notify_messsage")
    String notifyMesssage = "";

    @Column(name = "notify_time")
    String notifyTime = "";

    @Column(name = "read_flag")
    boolean readFlag = false;

    public InboxTable() {
    }

    public String getNotifyMesssage() {
        return notifyMesssage;
    }

    public void setNotifyMesssage(String notifyMesssage) {
        this.notifyMesssage = notifyMesssage;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }
}
