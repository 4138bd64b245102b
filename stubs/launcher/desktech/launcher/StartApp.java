/*
 * Stand-in for the Android device that hosts the app: starts the stand-in server, points the
 * proxy setting at it, then runs the app under Robolectric from its launcher activity and follows
 * each screen it opens, writing a PNG of each under target/screens/.
 * Run: mvn test -Dtest=StartApp [-Dlogin=T001:tech123]  (with -Dlogin it logs in on the login screen)
 */
package desktech.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.LoginActivity;

import desktech.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Path.of("stubs/server/data.json"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        String login = System.getProperty("login", "");
        try {
            Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int n = 1; screen != null; n++) {
                shoot(screen, n);
                if (screen instanceof LoginActivity && login.contains(":")) {
                    ((EditText) screen.findViewById(R.id.login_username)).setText(login.split(":", 2)[0]);
                    ((EditText) screen.findViewById(R.id.login_password)).setText(login.split(":", 2)[1]);
                    screen.findViewById(R.id.bt_login).performClick();
                    login = "";
                }
                screen = next();
            }
        } finally {
            server.stop();
        }
    }

    /** The activity the current one starts within a few seconds, or null. */
    private Activity next() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets the screen load what it shows, as a user waits: its delayed load runs and its "Loading..." dialog closes. */
    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void shoot(Activity activity, int n) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + n + ": " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
