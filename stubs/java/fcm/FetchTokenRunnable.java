// Stands in for Firebase Messaging's token fetch: there is no token service here, so the task fails.
package fcm;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class FetchTokenRunnable implements Runnable {
    private final TaskCompletionSource<String> source;

    public FetchTokenRunnable(FirebaseMessaging messaging, TaskCompletionSource<String> source, int kind) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setException(new IOException("no FCM token service"));
    }
}
