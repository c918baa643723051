package com.priroren.pkbaseplanstockmanager.model.events;

/**
 * The server's answer to NetworkApiController.onRedeem: 200 with the coins or the expiry date
 * (dd/MM/yyyy) the scratch code grants, or 400 with a message. Coins and date are "" when absent,
 * never null.
 */
public class RedeemEventClass {

    int code = 0;
    String message = "";
    String coins = "";
    String date = "";

    public RedeemEventClass(int code, String message, String coins, String date) {
        this.code = code;
        this.message = message;
        this.coins = coins;
        this.date = date;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCoins() {
        return coins;
    }

    public String getDate() {
        return date;
    }
}
