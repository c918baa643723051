/*
 * Fixed channel id, name and description strings; the notification builder uses the channel id.
 */
package com.priroren.pkbaseplanstockmanager.pushNotifications;

public class Constants {

    public static final String CHANNEL_ID = "mychannelid";
    public static final String CHANNEL_NAME = "mychannelname";
    public static final String CHANNEL_DESCRIPTION = "my description";
}
