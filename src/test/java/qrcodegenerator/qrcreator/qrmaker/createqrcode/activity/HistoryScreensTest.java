/*
 * Tests the created-code history, scan history and favourite screens against the history store
 * that lives for the whole process. Each test inserts rows through the repository on one
 * background thread and builds an activity. It then idles the main looper until the screen's own
 * load has filled its adapter. Actions go through the popup listeners, check mode and the confirm
 * dialog. Results are checked in the adapter and by reading rows back by history type: 1 scanned,
 * 3 created, 0 and 2 what deletes turn them into. A favType of 1 marks a favourite.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.my.hi.scan.client.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.FavTemplateMenuListener;
import app.dialog.HistoryPopupListener;
import app.dialog.HistoryScanMenuListener;
import app.history.AppDatabase;
import app.resource.ids.ViewIds;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepository;

/** The history and favourite screens over the rows that the create and scan screens save. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {
    /**
     * One worker thread, so repository jobs run one at a time in the order they are submitted;
     * close() shuts it down after each test.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * The repository comes from the AppDatabase singleton, which is shared across tests, so its
     * rows are removed in clear().
     */
    private final HistoryRepository dao = AppDatabase.getInstance().historyDao;

    /** The holder is one per process, so rows of an earlier test are removed first. */
    @Before
    public void clear() throws Exception {
        // FileProvider keeps the folders of the first test that shares for the whole process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Types 0 to 3 cover every type the tests insert and every type a delete turns a row into,
        // so each test starts with none of them.
        for (int type = 0; type <= 3; type++) {
            // Copied into an effectively final local so the lambda below can capture it.
            final int historyType = type;
            // The rows of one type are fetched once and then deleted one job each; blockingGet
            // makes each job wait until its delete has finished.
            for (History history : io(() -> dao.getByHistoryTypeSync(historyType))) {
                io(() -> dao.delete(history).blockingGet());
            }
        }
    }

    @After
    public void close() {
        io.shutdown();
    }

    /**
     * Submits the job to the single worker and blocks on Future.get, so an exception in the job
     * reaches the test as an ExecutionException and fails it.
     */
    private <T> T io(Callable<T> job) throws Exception {
        return io.submit(job).get();
    }

    /** Runs the main looper until the screen's background load or delete has come back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, to give background
        // work time to post its result back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle delivers a result that was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition never became true within those rounds.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Uses the same text as raw text, name and display so that texts() can identify the row, and
     * returns the row carrying the id the insert produced.
     */
    private History save(String text, int historyType, int favType, long time) throws Exception {
        History history = new History();
        history.setRawText(text);
        history.setName(text);
        history.setDisplay(text);
        history.setFormat("QR_CODE");
        history.setHistoryType(historyType);
        history.setFavType(favType);
        history.setTime(time);
        // Only created rows (type 3) get details JSON; for "made" it is
        // {"frame":{},"text":{"text":"made"}}, which later tests expect to be passed on unchanged
        // as code_bean_json.
        history.setDetails(historyType == 3 ? "{\"frame\":{},\"text\":{\"text\":\"" + text + "\"}}" : null);
        // The generated id is written back so tests can compare it with ids the screens send and
        // with rows read back.
        history.setId(io(() -> dao.insert(history).blockingGet()));
        return history;
    }

    /**
     * Turns rows into their raw texts so an expected order can be compared as a list of strings.
     */
    private static List<String> texts(List<History> list) {
        List<String> texts = new ArrayList<>();
        for (History history : list) {
            texts.add(history.getRawText());
        }
        return texts;
    }

    /**
     * Takes the most recently shown dialog as the MaterialDialog that the delete action just
     * opened, and presses its positive button.
     */
    private static void confirmDelete() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    @Test
    public void createdCodesShowNewestFirstAndOneIsDeletedFromItsMenu() throws Exception {
        // Times 1000, 2000 and 3000 fix the order; the scanned row (type 1) sits between them and
        // must not appear on the created-code screen.
        save("old", 3, 0, 1000L);
        save("scanned", 1, 0, 2000L);
        History newest = save("new", 3, 0, 3000L);
        HistoryCreateActivity activity = Robolectric.buildActivity(HistoryCreateActivity.class).setup().get();
        // Only the two type-3 rows load, newest first, so "new" is at position 0.
        waitFor(() -> activity.getAdapter().histories.size() == 2);
        assertEquals(Arrays.asList("new", "old"), texts(activity.getAdapter().histories));

        // "Delete" in the row's popup menu.
        new HistoryPopupListener(activity, activity.getAdapter().histories.get(0)).onMenuItemClick(new RoboMenuItem(R.id.lu));
        // The delete runs in the background; the waitFor below blocks until the adapter drops to
        // one row.
        confirmDelete();

        waitFor(() -> activity.getAdapter().histories.size() == 1);
        assertEquals(Arrays.asList("old"), texts(activity.getAdapter().histories));
        // Soft delete: the row stays, demoted from created (3) to 2.
        List<History> demoted = io(() -> dao.getByHistoryTypeSync(2));
        assertEquals(1, demoted.size());
        assertEquals(newest.getId(), demoted.get(0).getId());
    }

    @Test
    public void scannedCodesSelectedInCheckModeAreDeletedTogether() throws Exception {
        // Three scans at rising times, plus a created row that deleting scans must leave alone.
        save("first", 1, 0, 1000L);
        save("second", 1, 0, 2000L);
        save("third", 1, 0, 3000L);
        save("created", 3, 0, 4000L);
        HistoryScanActivity activity = Robolectric.buildActivity(HistoryScanActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 3);
        assertEquals(Arrays.asList("third", "second", "first"), texts(activity.getAdapter().histories));

        // R.id.x0 first turns check mode on; the second click below, with rows selected, asks to
        // delete them.
        activity.findViewById(R.id.x0).performClick();
        assertTrue(activity.getCheckMode());
        // Idling lets the list lay out so view holders exist at positions 0 and 2.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(ViewIds.history_recyclerview);
        // In newest-first order, positions 0 and 2 are "third" and "first", which leaves "second"
        // on screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, activity.getSelectedCount());
        activity.findViewById(R.id.x0).performClick();
        confirmDelete();

        waitFor(() -> activity.getAdapter().histories.size() == 1);
        assertEquals(Arrays.asList("second"), texts(activity.getAdapter().histories));
        // Check mode is left once the delete has finished.
        assertTrue(!activity.getCheckMode());
        // Deleted scans become type 0 and are read back in query order, "third" before "first".
        assertEquals(Arrays.asList("third", "first"), texts(io(() -> dao.getByHistoryTypeSync(0))));
        assertEquals(Arrays.asList("created"), texts(io(() -> dao.getByHistoryTypeSync(3))));
    }

    @Test
    public void aCreatedCodeMarkedFavouriteShowsInFavourites() throws Exception {
        save("plain", 3, 0, 1000L);
        History favourite = save("favourite", 3, 0, 2000L);
        // The favourite flag is set by an update after the insert, so the favourites screen must
        // read updated rows.
        favourite.setFavType(1);
        io(() -> dao.update(favourite).blockingGet());

        FavTemplateActivity activity = Robolectric.buildActivity(FavTemplateActivity.class).setup().get();
        // Only the row with favType 1 is listed; "plain" keeps favType 0 and is left out.
        waitFor(() -> activity.getAdapter().histories.size() == 1);
        assertEquals(Arrays.asList("favourite"), texts(activity.getAdapter().histories));
    }

    /**
     * Checks the activity's own started intents first, then falls back to the application's,
     * because starts made through the application context are recorded there.
     */
    private static Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(App.instance).getNextStartedActivity();
    }

    @Test
    public void createdCodeOpensFromItsRowEditsSharesAndIsSelectedWhole() throws Exception {
        History made = save("made", 3, 0, 1000L);
        save("other", 3, 0, 2000L);
        HistoryCreateActivity activity = Robolectric.buildActivity(HistoryCreateActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 2);
        RecyclerView list = activity.findViewById(ViewIds.history_recyclerview);

        // Position 1 is "made", because the newer "other" sits at position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = next(activity);
        assertEquals(CreateResultActivity.class.getName(), open.getComponent().getClassName());
        // The -1 default makes a missing extra fail against the real id.
        assertEquals(made.getId(), open.getLongExtra("history_id", -1));
        assertEquals(made.getDetails(), open.getStringExtra("code_bean_json"));

        // R.id.lw in the row's popup opens the editor, marked as coming from "crehis_edit".
        new HistoryPopupListener(activity, made).onMenuItemClick(new RoboMenuItem(R.id.lw));
        Intent edit = next(activity);
        assertEquals(EditActivity2.class.getName(), edit.getComponent().getClassName());
        assertEquals("crehis_edit", edit.getStringExtra("from"));
        // Share sends the code's picture to an app that takes images.
        CreateFromFormTest.addImageShareTarget();
        // R.id.mi shares; the intent started is a chooser that wraps the send intent read below.
        new HistoryPopupListener(activity, made).onMenuItemClick(new RoboMenuItem(R.id.mi));
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("made", share.getStringExtra(Intent.EXTRA_TEXT));
        // Besides the text, an image Uri must be attached as the stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // A long press enters check mode; select-all checks every row and says so in the title.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(activity.getCheckMode());
        // R.id.wz selects every row; the idle lets the adapter and the title update.
        activity.findViewById(R.id.wz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getAdapter().selectedPositions.size());
        // The title in R.id.x4 is R.string.l1 formatted with the selected count, 2.
        assertEquals(activity.getString(R.string.l1, 2), ((TextView) activity.findViewById(R.id.x4)).getText().toString());
        // In check mode, back only leaves check mode and the activity stays open.
        activity.onBackPressed();
        assertTrue(!activity.getCheckMode() && !activity.isFinishing());
    }

    @Test
    public void scannedCodeOpensItsResultAndSharesItsText() throws Exception {
        History scanned = save("Meet at noon", 1, 0, 1000L);
        HistoryScanActivity activity = Robolectric.buildActivity(HistoryScanActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 1);

        ((RecyclerView) activity.findViewById(ViewIds.history_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(activity);
        assertEquals(ResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("history", open.getStringExtra("from"));
        // The whole History is passed as a parcelable extra, and its id must match the saved row.
        assertEquals(scanned.getId(), open.getParcelableExtra("history", History.class).getId());

        // R.id.mi in the scan menu shares the raw text as EXTRA_TEXT.
        new HistoryScanMenuListener(activity, scanned).onMenuItemClick(new RoboMenuItem(R.id.mi));
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Meet at noon", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteOpensAsATemplateAndRemovingItKeepsTheCreatedCode() throws Exception {
        // Saved with favType 1 straight away, so the row is both a created code and a favourite.
        History favourite = save("kept", 3, 1, 1000L);
        FavTemplateActivity activity = Robolectric.buildActivity(FavTemplateActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 1);

        ((RecyclerView) activity.findViewById(ViewIds.history_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(activity);
        // A favourite opens ChooseTypeActivity as a template, marked "fav_edit" and carrying the
        // row's details JSON.
        assertEquals(ChooseTypeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fav_edit", open.getStringExtra("from"));
        assertEquals(favourite.getDetails(), open.getStringExtra("code_bean_json"));

        // R.id.lu here removes the favourite; once it is confirmed, the favourites list empties.
        new FavTemplateMenuListener(activity, favourite).onMenuItemClick(new RoboMenuItem(R.id.lu));
        confirmDelete();
        waitFor(() -> activity.getAdapter().histories.isEmpty());
        // The row stays type 3 with favType reset to 0, so removing a favourite only clears the
        // flag.
        List<History> created = io(() -> dao.getByHistoryTypeSync(3));
        assertEquals(Arrays.asList("kept"), texts(created));
        assertEquals(0, created.get(0).getFavType());
    }
}
