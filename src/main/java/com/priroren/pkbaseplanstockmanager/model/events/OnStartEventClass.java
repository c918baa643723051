package com.priroren.pkbaseplanstockmanager.model.events;

/**
 * The server's answer to NetworkApiController.onStart: 200 when a code was sent to the mobile,
 * another code with a message to show otherwise (0 when the server could not be reached).
 */
public class OnStartEventClass {

    int code = 0;
    String message = "";

    public OnStartEventClass(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
