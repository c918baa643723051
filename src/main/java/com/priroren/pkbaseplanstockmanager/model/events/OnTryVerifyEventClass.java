package com.priroren.pkbaseplanstockmanager.model.events;

/**
 * The server's answer to NetworkApiController.onTryVerify: 200 with the user's token when the code
 * is right, 300 for a wrong code, 400 when the code has expired, and 100 or 0 (the server could
 * not be reached) with a message to show.
 */
public class OnTryVerifyEventClass {

    int code = 0;
    String message = "";
    String token = "";

    public OnTryVerifyEventClass(int code, String message, String token) {
        this.code = code;
        this.message = message;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
