/*
 * Empty subclass of the Firebase instance-id service that adds no behaviour.
 */
package com.priroren.pkbaseplanstockmanager.pushNotifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
