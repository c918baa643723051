/*
 * Event object pairing a received flag with a BackupJsonRequest payload; the constructor sets
 * both, and setters can replace either afterward.
 */
package com.priroren.pkbaseplanstockmanager.model.events;

import com.priroren.pkbaseplanstockmanager.model.request.BackupJsonRequest;

public class OnReStoreDataEventClass {

    /**
     * These package-private defaults are overwritten by the only constructor, and no check ties
     * the flag to the payload, so a true flag does not imply non-null data.
     */
    boolean dataReceived = false;
    BackupJsonRequest data = null;

    public OnReStoreDataEventClass(boolean dataReceived, BackupJsonRequest data) {
        this.dataReceived = dataReceived;
        this.data = data;
    }

    public boolean isDataReceived() {
        return dataReceived;
    }

    public void setDataReceived(boolean dataReceived) {
        this.dataReceived = dataReceived;
    }

    public BackupJsonRequest getData() {
        return data;
    }

    public void setData(BackupJsonRequest data) {
        this.data = data;
    }
}
