// Stand-in for the Android host: starts the stub recipe server, launches the app's launcher
// activity under Robolectric, answers "Allow" to permission requests, runs the app's timers and
// background tasks, follows each activity the app starts, and prints and draws the screens.
// Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelix.foodrecipe.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import recipeserver.RecipeServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RecipeServer server = RecipeServer.startForApp();
        // an installed package is signed
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        int screens = 1;
        ShadowActivity.PermissionsRequest answered = null;
        int quiet = 0;
        while (quiet < 8) {
            // the app's timers and the results its background tasks post
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity shadow = shadowOf(current.get());
            ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
            Intent next = null;
            if (ask != null && ask != answered) {
                // the user taps Allow
                answered = ask;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
                int[] granted = new int[ask.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.pause();
                current.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
                current.resume();
                quiet = 0;
            } else if ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> previous = current;
                show(previous.get(), screens++, dir);
                previous.pause();
                current = Robolectric.buildActivity(type, next).setup();
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
                quiet = 0;
            } else {
                quiet++;
            }
        }
        show(current.get(), screens, dir);
        List<String> texts = new ArrayList<>();
        collect(current.get().getWindow().getDecorView(), texts);
        System.out.println("It shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("Pictures: " + dir.getAbsolutePath());
        server.stop();
    }

    private static void show(Activity screen, int number, File dir) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("Screen " + number + ": " + name);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, number + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            texts.add("[page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
