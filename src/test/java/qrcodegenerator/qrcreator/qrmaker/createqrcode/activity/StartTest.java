/*
 * Robolectric tests that start the app the way the launcher does, wait for the splash to hand
 * over, and then drive the home activity's tabs, back handling, rating prompts and
 * leave-confirmation dialogs. startFromSplash is the shared entry point: it resolves the launcher
 * intent, steps the splash until it records a started activity, and builds MainActivity from that
 * captured intent, so those tests begin with the state a first start leaves behind. The helpers
 * idle, assertShown, find and tap all work on the main looper or on the latest dialog. Every click
 * is therefore followed by an idle, so posted work has run before anything is checked.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import app.qrcode.render.CodeBeanCache;
import app.resource.ids.ViewIds;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.TemplateFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity plays the splash, opens the home screen, and each tab shows its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Moves the paused main looper's clock forward by the given time and runs every task due by
     * then. This is how delayed posts, such as the splash timer or the back-press window, fire
     * without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A start from the launcher, or with a template tab's key, as a push's notification starts the splash. */
    private static MainActivity startFromSplash(String template) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent must resolve to the splash, so the assertion below
        // fails if the manifest's launcher entry stops naming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // A null template leaves a plain launcher start; otherwise the key is sent as the extra
        // that the splash must pass on, as the cold-start tab test checks through MainActivity.
        if (template != null) launch.putExtra("template", template);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // Polls up to 300 times, each a 10 ms real sleep plus 100 ms of looper time. That gives
        // the splash about 3 s of real time and 30 s of simulated time to start the next screen,
        // and the loop ends at the first intent it records.
        for (int tick = 0; tick < 300 && next == null; tick++) {
            Thread.sleep(10); // Glide decodes the GIF on its own threads
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
        assertTrue(splash.isFinishing());
        // Only one start has happened in this test, so the splash's open counter must read exactly
        // 1 here.
        assertEquals(1, App.instance.userPrefs.getAppOpenCount());
        // Robolectric records started activities without launching them, so MainActivity is built
        // by hand from the captured intent. The extra second of looper time lets its startup posts
        // run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /**
     * Compares tabs by identity, so exactly the given one of the four must be visible. isShown
     * then confirms its view is attached with all ancestors visible, not merely added.
     */
    private static void assertShown(MainActivity main, Fragment shown) {
        Fragment[] tabs = {main.getCreateFragment(), main.getTemplateFragment(), main.getScanFragment(), main.getMineFragment()};
        for (Fragment tab : tabs) {
            assertEquals(tab == shown, tab.isVisible());
        }
        assertTrue(shown.getView().isShown());
    }

    @Test
    public void splashOpensHomeAndEachTabShowsItsPage() throws Exception {
        MainActivity main = startFromSplash(null);
        assertShown(main, main.getCreateFragment());

        // Each click is followed by 100 ms of idle so the tab switch has run before the visibility
        // check; the last click goes back to the first tab, so switching back is covered too.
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
        MainActivity main = startFromSplash(null);
        View guide = main.findViewById(ViewIds.guide_cover);
        assertEquals("a first start shows the guide", View.VISIBLE, guide.getVisibility());
        // The first press is used up by the guide and does not count toward the two exit presses;
        // the press after it only starts the window.
        main.onBackPressed();
        assertEquals(View.GONE, guide.getVisibility());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 2.1 s of looper time passes the two-second window, so the next press starts a new window
        // instead of exiting, and only the press right after it finishes the activity.
        idle(2100);
        main.onBackPressed();
        assertFalse("the first press expired after 2 s", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A cold start from a push that names tab 1002 (the second tab of template/tab/tab.json) opens the Templates tab on it. */
    @Test
    public void aPushedTemplateTabIsSelectedOnAColdStart() throws Exception {
        MainActivity main = startFromSplash("1002");
        assertShown(main, main.getTemplateFragment());
        // Pager positions are zero-based, so 1 is the second tab.
        assertEquals(1, main.getTemplateFragment().viewPager.getCurrentItem());
    }

    /** The Templates tab and its New tab carry a "new" mark until the New tab is opened; then both go, for good. */
    @Test
    public void newMarksStayUntilTheNewTemplatesTabIsOpened() throws Exception {
        // Built directly without the splash, so no extras apply and this test controls every step
        // itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.guide_cover).performClick(); // a tap closes the first-run guide
        assertEquals(View.GONE, main.findViewById(ViewIds.guide_cover).getVisibility());
        View dot = main.findViewById(R.id.jc);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.findViewById(R.id.ja).performClick();
        idle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        TemplateFragment templates = main.getTemplateFragment();
        assertEquals(View.VISIBLE, templates.tabBadgeView.getVisibility());
        // Clicks the tab's own view, as a user would, instead of setting the pager item, so the
        // tab layout's selection handling runs and clears both marks.
        templates.tabLayout.getTabAt(1).view.performClick();
        idle(100);
        assertEquals(1, templates.viewPager.getCurrentItem());
        assertEquals(View.GONE, templates.tabBadgeView.getVisibility());
        assertEquals(View.GONE, dot.getVisibility());

        // A second activity in the same test reads the same stored flags, so the cleared marks and
        // the already-seen guide carry over; the badge field is expected to stay null, not just
        // hidden.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.jc).getVisibility());
        assertNull(main.getTemplateFragment().tabBadgeView);
        assertEquals("the guide shows once", View.GONE, main.findViewById(ViewIds.guide_cover).getVisibility());
    }

    /** Back home from the first and from the third saved code, the home screen asks for a rating; not after others. */
    @Test
    public void homeAsksForARatingAfterTheFirstAndTheThirdCreate() throws Exception {
        // One home activity is kept for all four rounds, and pausing and resuming it around each
        // result activity acts like leaving home and coming back.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        String ask = home.get().getString(R.string.fb);
        // Indexed by create number, with slot 0 unused: a prompt toast is expected after creates 1
        // and 3, and null after 2 and 4.
        String[] expected = {null, ask, null, ask, null};
        for (int create = 1; create <= 4; create++) {
            home.pause();
            CodeBeanCache.codeBeanJson = "{\"id\":1}"; // the editor's save leaves the code's design here
            Intent saved = new Intent(home.get(), CreateResultActivity.class).putExtra("type", "Text").putExtra("text", "Note " + create);
            // Only the side effect of setting up the result activity on the save counters matters
            // here, so it is finished at once.
            Robolectric.buildActivity(CreateResultActivity.class, saved).setup().get().finish();
            // Clearing the toast log first means a null latest toast proves the resume asked
            // nothing in this round.
            ShadowToast.reset();
            home.resume();
            assertEquals("create " + create, expected[create], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Back from the first scan's result, the Scan tab asks for a rating; after a later scan it does not. */
    @Test
    public void scanTabAsksForARatingBackFromTheFirstScanOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.je).performClick();
        idle(100);
        for (int scan = 1; scan <= 2; scan++) {
            // The dialog log is reset each round, so the latest dialog can only come from this
            // round's return.
            ShadowDialog.reset();
            // Calls the fragment's callback directly with a decoded result, which skips the
            // camera; the fragment must then start the result screen.
            main.getScanFragment().onResultCallback(new Result("Table " + scan, null, null, BarcodeFormat.QR_CODE));
            Intent toResult = shadowOf(main).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
            result.onBackPressed();
            assertTrue(result.isFinishing());
            // Results are not passed between Robolectric activities on their own, so the result
            // code the result screen set on back is delivered to MainActivity by hand.
            shadowOf(main).receiveResult(toResult, shadowOf(result).getResultCode(), null);
            idle(100);
            Dialog rate = ShadowDialog.getLatestDialog();
            // The rating dialog is recognised by its five-star view, so any other dialog does not
            // count; it must appear after scan 1 and not after scan 2.
            assertEquals("scan " + scan, scan == 1, rate != null && rate.findViewById(app.rate.dialog.R.id.fivestar_rate) != null);
        }
    }

    /**
     * Depth-first pre-order search that returns the first matching view, the root included, or
     * null when none matches. The ViewGroup check sits in the loop condition, so a leaf skips the
     * loop.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(String label) {
        // Matches exact text among the latest dialog's views. contentEquals accepts any
        // CharSequence, including styled text. The assertion fails with the label as its message
        // when no view carries it.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        assertNotNull(label, button);
        button.performClick();
        idle(100);
    }

    /** Back with a text left in the Create form asks before leaving; only the button that says it leaves does. */
    @Test
    public void backWithATypedTextAsksAndOnlyTheLeavingButtonLeaves() throws Exception {
        MainActivity main = startFromSplash(null);
        main.onBackPressed(); // closes the guide
        ((EditText) find(main.getCreateFragment().keyboardLayout, v -> v instanceof EditText)).setText("Draft");
        // Back is pressed while another tab is showing: the Create tab comes back into view behind
        // the question, as assertShown checks.
        main.findViewById(R.id.ja).performClick();
        main.onBackPressed();
        idle(100);
        assertShown(main, main.getCreateFragment());
        // The staying button leaves the activity running; the next back asks again, and only the
        // leaving button finishes it.
        tap("Keep editing");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap("Discard");
        assertTrue(main.isFinishing());

        // A user who is no longer new is asked by the Create tab itself.
        App.instance.userPrefs.setNewUser(false);
        // This is a fresh activity in the same test, and the guide already shows only once, so the
        // first back goes straight to the Create tab's own question, which has different button
        // labels.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) find(main.getCreateFragment().keyboardLayout, v -> v instanceof EditText)).setText("Draft");
        main.onBackPressed();
        tap("Cancel");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap("Leave");
        assertTrue(main.isFinishing());
    }
}
