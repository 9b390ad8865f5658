package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: runs the app in Robolectric as Android would, saves a PNG of its first screen and prints its texts. */
public class AppStart {
    public static void main(String[] args) {
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/start.png");
        Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() && r.getRunCount() == 1 ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test public void start() throws Exception {
            mapserver.MapDataServer server = mapserver.MapDataServer.start(new File("stubs/data"), 0);
            try {
                System.setProperty("goa.server", server.url());
                Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.soltato.goa.com.squareup.picasso");
                Activity start = Robolectric.buildActivity(com.soltato.goa.activities.StartActivity.class).setup().get();
                Intent next = shadowOf(start).getNextStartedActivity();
                if (next == null) throw new AssertionError("StartActivity started no activity");
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Android would launch the requested activity itself; Robolectric only records the
                // intent, so the activity is built here from it.
                Activity a = Robolectric.buildActivity(c, next).setup().get();
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(200);
                }
                shadowOf(Looper.getMainLooper()).idle();
                View v = a.getWindow().getDecorView();
                if (v.getWidth() == 0) {
                    // The decor view is measured and laid out by hand at 1080×1920 when it has no
                    // width, instead of taking its size from a device display as Android does.
                    v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
                    v.layout(0, 0, 1080, 1920);
                }
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(b));
                File f = new File(System.getProperty("start.png")).getAbsoluteFile();
                f.getParentFile().mkdirs();
                try (FileOutputStream o = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                print(v);
            } finally {
                server.stop();
            }
        }

        static void print(View v) {
            if (v instanceof TextView && v.isShown()) System.out.println(((TextView) v).getText());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
