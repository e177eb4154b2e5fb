// Stand-in for the Android host under Robolectric: it keeps the app's activity stack, answers
// "Allow" to permission requests, runs the app's timers and background tasks, starts each activity
// the app starts, and hands a finished activity's result back to the one that asked for it.
package apphost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** The activity stack, bottom first. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started that no activity of the app answers (browser, share, store). */
    public final List<Intent> outside = new ArrayList<>();
    /** Every screen shown, in order. */
    public final List<Activity> shown = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The app's AsyncTasks run on this pool, counted so that settle() knows when they are done. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    public Host() {
        // an installed package is signed
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        // this device's only network is loopback: an image from any other host fails, as offline
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new UrlConnectionDownloader(app) {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    if (!"127.0.0.1".equals(uri.getHost())) {
                        throw new IOException("no route to " + uri.getHost());
                    }
                    return super.load(uri, networkPolicy);
                }
            }).build());
        } catch (IllegalStateException setInAnEarlierTest) {
            // Picasso keeps its instance for the whole run
        }
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Starts an activity as Android would, then lets the app settle. */
    public Activity launch(Class<? extends Activity> type, Intent intent) {
        push(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent, null);
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs timers, background tasks and the activity changes they cause until nothing more happens. */
    public Activity settle() {
        int quiet = 0;
        for (int round = 0; quiet < 10 && round < 2000; round++) {
            if (RUNNING.get() > 0) {
                // a background task is still running: wait for it on the wall clock
                sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            quiet = step() ? 0 : quiet + 1;
        }
        return top();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean step() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ShadowActivity.PermissionsRequest ask = top == null ? null : shadowOf(top.get()).getLastRequestedPermission();
        if (ask != null && ask != answered) {
            // the user taps Allow
            answered = ask;
            shadowOf(app).grantPermissions(ask.requestedPermissions);
            int[] granted = new int[ask.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            top.pause();
            top.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
            top.resume();
            return true;
        }
        ShadowActivity.IntentForResult asked = top == null ? null : shadowOf(top.get()).getNextStartedActivityForResult();
        if (asked != null) {
            Intent next = asked.intent;
            Class<? extends Activity> type = activityOf(next);
            if (type == null) {
                outside.add(next);
            } else {
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                }
                push(type, next, asked.requestCode >= 0 ? next : null);
            }
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                Activity done = c.get();
                c.pause().stop().destroy();
                Intent request = requests.remove(i);
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> below = stack.get(i - 1);
                    if (request != null) {
                        shadowOf(below.get()).receiveResult(request,
                                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    below.restart().resume();
                }
                return true;
            }
        }
        return false;
    }

    /** @param request the intent when it asked for a result, else null */
    private void push(Class<? extends Activity> type, Intent intent, Intent request) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        requests.add(request);
        c.setup();
        shown.add(c.get());
    }

    private static Class<? extends Activity> activityOf(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
