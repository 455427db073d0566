package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.resource.ids.ViewIds;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity plays the splash, opens the home screen, and each tab shows its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity startFromSplash() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        for (int tick = 0; tick < 300 && next == null; tick++) {
            Thread.sleep(10); // Glide decodes the GIF on its own threads
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
        assertTrue(splash.isFinishing());
        assertEquals(1, App.instance.userPrefs.getAppOpenCount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    private static void assertShown(MainActivity main, Fragment shown) {
        Fragment[] tabs = {main.getCreateFragment(), main.getTemplateFragment(), main.getScanFragment(), main.getMineFragment()};
        for (Fragment tab : tabs) {
            assertEquals(tab == shown, tab.isVisible());
        }
        assertTrue(shown.getView().isShown());
    }

    @Test
    public void splashOpensHomeAndEachTabShowsItsPage() throws Exception {
        MainActivity main = startFromSplash();
        assertShown(main, main.getCreateFragment());

        main.findViewById(R.id.ja).performClick();
        idle(100);
        assertShown(main, main.getTemplateFragment());
        main.findViewById(R.id.je).performClick();
        idle(100);
        assertShown(main, main.getScanFragment());
        main.findViewById(R.id.jh).performClick();
        idle(100);
        assertShown(main, main.getMineFragment());
        main.findViewById(R.id.j8).performClick();
        idle(100);
        assertShown(main, main.getCreateFragment());
    }

    @Test
    public void firstBackClosesTheGuideThenBackExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = startFromSplash();
        View guide = main.findViewById(ViewIds.guide_cover);
        assertEquals("a first start shows the guide", View.VISIBLE, guide.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, guide.getVisibility());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(2100);
        main.onBackPressed();
        assertFalse("the first press expired after 2 s", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
