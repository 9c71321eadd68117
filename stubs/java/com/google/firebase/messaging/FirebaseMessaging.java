// Stands in for Firebase Messaging, in the form the purchase screen calls: no instance-id service
// (b is null), and h runs its work on the main looper.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public FirebaseInstanceIdInternal b;
    public final Executor h = task -> new Handler(Looper.getMainLooper()).post(task);

    public static FirebaseMessaging getInstance(FirebaseApp app) {
        return INSTANCE;
    }
}
