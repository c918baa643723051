package com.priroren.pkbaseplanstockmanager.model.events;

/**
 * A push message received while the app is in front, handed to the home screen's bell.
 */
public class PushEventClass {

    String title = "";
    String body = "";

    public PushEventClass(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
