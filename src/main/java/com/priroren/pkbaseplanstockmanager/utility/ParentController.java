/*
 * Holds app-wide mutable state in public static fields, created when the class loads: a
 * controller, cached data, a fragment tracker and an inbox list.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;

import java.util.ArrayList;
import java.util.List;

public class ParentController {

    public static Controller controller = new Controller();
    public static CacheData cacheData = new CacheData();
    public static FragmentReplacer fragmentController = new FragmentReplacer();
    public static List<InboxTable> notificationsList = new ArrayList<InboxTable>();

}
