// The start: runs the app as a user would on a device, with Host standing in for Android and the
// stub recipe server for the app's server. It prints the screens it went through and the texts of
// the last one, and writes a PNG of each under target/screens.
// Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelix.foodrecipe.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RecipeServer server = RecipeServer.startForApp();
        File dir = new File("target/screens");
        dir.mkdirs();
        Host host = new Host();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        host.launch(SplashActivity.class, launcher);
        for (int i = 0; i < host.shown.size(); i++) {
            Activity screen = host.shown.get(i);
            String name = screen.getClass().getSimpleName();
            System.out.println("Screen " + (i + 1) + ": " + name);
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, (i + 1) + "-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("It shows:");
        print(host.top().getWindow().getDecorView());
        System.out.println("Pictures: " + dir.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("  [page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
