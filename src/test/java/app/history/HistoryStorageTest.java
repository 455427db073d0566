/*
 * Exercises the history repository against a Robolectric application. Rows are written the way the
 * create and scan screens build them, then read back by history type and by favourite type. Every
 * repository call runs through io, which submits the job to a single-thread executor and waits for
 * its result, so blocking calls run off the test thread, one at a time and in order. Type 3 marks
 * created codes and 1 scanned ones; the delete test moves them to 2 and 0. After each test the
 * current database is closed and the executor shut down.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.qrcode.render.CodeBeanCache;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepository;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepositoryImpl;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepositoryImpl_Factory;

/** The history table as the screens use it: the app reads and writes it off the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryStorageTest {
    /**
     * A single thread runs every database call in the order the test issues it.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Not final because rowsSurviveANewDatabaseInstance replaces it with a reopened instance.
     */
    private HistoryRepositoryImpl repo = open();

    private static HistoryRepositoryImpl open() {
        return HistoryRepositoryImpl_Factory.newInstance(RuntimeEnvironment.getApplication());
    }

    private <T> T io(Callable<T> job) throws Exception {
        // get() blocks until the job ends and rethrows any failure wrapped in ExecutionException,
        // so a failed insert or query fails the test.
        return io.submit(job).get();
    }

    @After
    public void close() {
        // Closes whichever database the field holds now; after the reopen test that is the second
        // instance.
        repo.getHistoryDatabase().close();
        io.shutdown();
    }

    /** As CreateResultActivity builds a new created code; the insert gives it its id. */
    private History saveCreated(String text, long time) throws Exception {
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE, time);
        History history = new History();
        history.setRawText(result.getText());
        history.setFormat(result.getBarcodeFormat().toString());
        // The time comes from the Result, which was built with the explicit value passed in, so
        // each row's time is the one the test chose.
        history.setTime(result.getTimestamp());
        history.setHistoryType(3);
        history.setDisplay(text);
        history.setName(text);
        history.setDetails("{\"text\":\"" + text + "\"}");
        // The insert yields the new row id, which is stored back on the object so later updates
        // reach that row.
        history.setId(io(() -> repo.insert(history).blockingGet()));
        return history;
    }

    /** As ScanFragment (CodeBeanCache.fromResult) and ResultSaveRunnable save a new scan. */
    private History saveScanned(String text, long time) throws Exception {
        // fromResult supplies the row's raw text from the Result; this method then sets only the
        // type, display and name.
        History history = CodeBeanCache.fromResult(new Result(text, null, null, BarcodeFormat.QR_CODE, time));
        history.setHistoryType(1);
        history.setDisplay(text);
        history.setName(text);
        history.setId(io(() -> repo.insert(history).blockingGet()));
        return history;
    }

    private List<String> texts(List<History> list) {
        List<String> texts = new ArrayList<>();
        for (History history : list) {
            texts.add(history.getRawText());
        }
        return texts;
    }

    @Test
    public void createdAndScannedCodesComeBackInTheirListNewestFirst() throws Exception {
        saveCreated("old created", 1000L);
        saveScanned("scanned", 2000L);
        History created = saveCreated("new created", 3000L);

        List<History> createList = io(() -> repo.getByHistoryTypeSync(3));
        // Newest first: "new created" at 3000 comes before "old created" at 1000, and the scanned
        // row at 2000 is kept out by its type.
        assertEquals(Arrays.asList("new created", "old created"), texts(createList));
        assertEquals(Arrays.asList("scanned"), texts(io(() -> repo.getByHistoryTypeSync(1))));
        History row = createList.get(0);
        assertEquals(created.getId(), row.getId());
        assertEquals("QR_CODE", row.getFormat());
        assertEquals("{\"text\":\"new created\"}", row.getDetails());
        assertEquals(3000L, row.getTime());
    }

    @Test
    public void softDeleteOfSelectedRowsRemovesThemFromTheirListOnly() throws Exception {
        History first = saveScanned("first", 1000L);
        History second = saveScanned("second", 2000L);
        saveScanned("kept", 3000L);
        History created = saveCreated("created", 4000L);

        // HistoryDeleter from a history list: type 1 -> 0 and 3 -> 2, then one update of the selection.
        first.setHistoryType(0);
        second.setHistoryType(0);
        created.setHistoryType(2);
        // One update over the three changed objects reports 3 rows changed.
        int changed = io(() -> repo.update(Arrays.asList(first, second, created)).blockingGet());

        assertEquals(3, changed);
        assertEquals(Arrays.asList("kept"), texts(io(() -> repo.getByHistoryTypeSync(1))));
        assertTrue(io(() -> repo.getByHistoryTypeSync(3)).isEmpty());
        // The two soft-deleted scans now list under type 0, newest first: second (2000) before
        // first (1000). The created row, now type 2, appears in neither queried list.
        assertEquals(Arrays.asList("second", "first"), texts(io(() -> repo.getByHistoryTypeSync(0))));
    }

    @Test
    public void aCreatedCodeMarkedFavouriteShowsInFavourites() throws Exception {
        saveCreated("plain", 1000L);
        History favourite = saveCreated("favourite", 2000L);

        // CreateResultActivity "save to template": favType = 1, then update.
        favourite.setFavType(1);
        // Only favType changes, so the row stays in the created list, which is why that list still
        // holds both rows.
        io(() -> repo.update(favourite).blockingGet());

        List<History> favourites = io(() -> repo.getByHistoryTypeAndFavTypeSync(3, 1));
        assertEquals(Arrays.asList("favourite"), texts(favourites));
        assertEquals(favourite.getId(), favourites.get(0).getId());
        assertEquals(2, io(() -> repo.getByHistoryTypeSync(3)).size());
    }

    @Test
    public void rowsSurviveANewDatabaseInstance() throws Exception {
        saveCreated("created", 1000L);
        saveScanned("scanned", 2000L);
        // The database is closed before reopening, so the new instance can return the rows only if
        // they were kept in storage.
        repo.getHistoryDatabase().close();

        repo = open();
        assertEquals(Arrays.asList("created"), texts(io(() -> repo.getByHistoryTypeSync(3))));
        assertEquals(Arrays.asList("scanned"), texts(io(() -> repo.getByHistoryTypeSync(1))));
    }
}
