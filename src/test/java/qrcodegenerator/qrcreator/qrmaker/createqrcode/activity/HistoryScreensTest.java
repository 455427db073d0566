package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

import app.dialog.HistoryPopupListener;
import app.history.AppDatabase;
import app.resource.ids.ViewIds;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepository;

/** The history and favourite screens over the rows that the create and scan screens save. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final HistoryRepository dao = AppDatabase.getInstance().historyDao;

    /** The holder is one per process, so rows of an earlier test are removed first. */
    @Before
    public void clear() throws Exception {
        for (int type = 0; type <= 3; type++) {
            final int historyType = type;
            for (History history : io(() -> dao.getByHistoryTypeSync(historyType))) {
                io(() -> dao.delete(history).blockingGet());
            }
        }
    }

    @After
    public void close() {
        io.shutdown();
    }

    private <T> T io(Callable<T> job) throws Exception {
        return io.submit(job).get();
    }

    /** Runs the main looper until the screen's background load or delete has come back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private History save(String text, int historyType, int favType, long time) throws Exception {
        History history = new History();
        history.setRawText(text);
        history.setName(text);
        history.setDisplay(text);
        history.setFormat("QR_CODE");
        history.setHistoryType(historyType);
        history.setFavType(favType);
        history.setTime(time);
        history.setDetails(historyType == 3 ? "{\"frame\":{},\"text\":{\"text\":\"" + text + "\"}}" : null);
        history.setId(io(() -> dao.insert(history).blockingGet()));
        return history;
    }

    private static List<String> texts(List<History> list) {
        List<String> texts = new ArrayList<>();
        for (History history : list) {
            texts.add(history.getRawText());
        }
        return texts;
    }

    private static void confirmDelete() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    @Test
    public void createdCodesShowNewestFirstAndOneIsDeletedFromItsMenu() throws Exception {
        save("old", 3, 0, 1000L);
        save("scanned", 1, 0, 2000L);
        History newest = save("new", 3, 0, 3000L);
        HistoryCreateActivity activity = Robolectric.buildActivity(HistoryCreateActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 2);
        assertEquals(Arrays.asList("new", "old"), texts(activity.getAdapter().histories));

        // "Delete" in the row's popup menu.
        new HistoryPopupListener(activity, activity.getAdapter().histories.get(0)).onMenuItemClick(new RoboMenuItem(R.id.lu));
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
        save("first", 1, 0, 1000L);
        save("second", 1, 0, 2000L);
        save("third", 1, 0, 3000L);
        save("created", 3, 0, 4000L);
        HistoryScanActivity activity = Robolectric.buildActivity(HistoryScanActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 3);
        assertEquals(Arrays.asList("third", "second", "first"), texts(activity.getAdapter().histories));

        activity.findViewById(R.id.x0).performClick();
        assertTrue(activity.getCheckMode());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(ViewIds.history_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, activity.getSelectedCount());
        activity.findViewById(R.id.x0).performClick();
        confirmDelete();

        waitFor(() -> activity.getAdapter().histories.size() == 1);
        assertEquals(Arrays.asList("second"), texts(activity.getAdapter().histories));
        assertTrue(!activity.getCheckMode());
        assertEquals(Arrays.asList("third", "first"), texts(io(() -> dao.getByHistoryTypeSync(0))));
        assertEquals(Arrays.asList("created"), texts(io(() -> dao.getByHistoryTypeSync(3))));
    }

    @Test
    public void aCreatedCodeMarkedFavouriteShowsInFavourites() throws Exception {
        save("plain", 3, 0, 1000L);
        History favourite = save("favourite", 3, 0, 2000L);
        favourite.setFavType(1);
        io(() -> dao.update(favourite).blockingGet());

        FavTemplateActivity activity = Robolectric.buildActivity(FavTemplateActivity.class).setup().get();
        waitFor(() -> activity.getAdapter().histories.size() == 1);
        assertEquals(Arrays.asList("favourite"), texts(activity.getAdapter().histories));
    }
}
