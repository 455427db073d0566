/*
 * Boots the app under Robolectric by following the chain of activities each screen starts, from
 * the launcher entry up to MainActivity. The last activity built stays in activity. printTexts
 * then walks its view tree, and the decor view is drawn into a bitmap and saved.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: starts the manifest's launcher activity as Android does, lets the main looper run,
 * starts each activity that the app asks for until MainActivity shows, then prints the texts on screen and
 * writes target/start.png. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most 100 hops, so activities that keep starting one another can't loop forever.
        for (int step = 0; step < 100 && intent != null; step++) {
            // Robolectric never starts a requested activity by itself; the intent's component
            // names the class, which is built and taken through its lifecycle here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getSimpleName());
            if (type.getSimpleName().equals("MainActivity")) break;
            intent = null;
            // Up to 300 ticks. Each sleeps 10 ms of real time for background threads and advances
            // 100 ms of looper time, so a splash delay of up to 30 s of looper time still fires.
            for (int tick = 0; tick < 300 && intent == null; tick++) {
                Thread.sleep(10); // Glide decodes the splash GIF on its own threads
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // One more second of looper time lets posted layout and animation work settle before
        // capture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are both skipped, and with them their whole subtree, so only
        // texts on screen are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
