package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import app.history.AppDatabase;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.my.hi.scan.client.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.GridItemLayout;

/** Create tab → URL form → editor → save → create result, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateFromFormTest {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @Test
    public void urlTypedInItsFormEndsAsADecodableSavedCodeAndACreatedHistoryRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateFragment create = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateFragment) create = (CreateFragment) f;
        }
        assertNotNull(create);
        for (GridItemLayout item : create.gridItems) {
            if ("Url".equals(item.getType())) item.performClick();
        }
        ((EditText) create.keyboardLayout.findViewById(R.id.hc)).setText("example.com/qr");
        shadowOf(Looper.getMainLooper()).idle();
        create.toolbar.findViewById(R.id.wy).performClick();
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), toEditor.getComponent().getClassName());
        assertEquals("http://example.com/qr", toEditor.getStringExtra("text"));

        EditActivity2 editor = Robolectric.buildActivity(EditActivity2.class, toEditor).setup().get();
        ShadowContentResolver gallery = shadowOf(editor.getContentResolver());
        ByteArrayOutputStream galleryBytes = new ByteArrayOutputStream();
        // A resolver numbers its first insert 1; registered streams serve every resolver.
        for (int id = 1; id <= 2; id++) {
            gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), galleryBytes);
        }
        editor.findViewById(R.id.toolbar).findViewById(R.id.wy).performClick();
        Intent toResult = waitFor(() -> shadowOf(editor).getNextStartedActivity());
        assertEquals(CreateResultActivity.class.getName(), toResult.getComponent().getClassName());

        // The gallery got the image, and it reads back as the URL the form encoded.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        byte[] png = galleryBytes.toByteArray();
        assertEquals("http://example.com/qr", decode(BitmapFactory.decodeByteArray(png, 0, png.length)));

        // The result page shows the cover the editor stored, the same code.
        CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, toResult).setup().get();
        CodeBean shown = new Gson().fromJson(toResult.getStringExtra("code_bean_json"), CodeBean.class);
        File cover = new File(Uri.parse(shown.getFrame().getCover()).getPath());
        assertEquals("http://example.com/qr", decode(BitmapFactory.decodeFile(cover.getPath())));

        // And a created-history row holds it.
        List<History> created = waitFor(() -> {
            List<History> rows = IO.submit(() -> AppDatabase.getInstance().historyDao.getGenerateSync()).get();
            return rows.isEmpty() ? null : rows;
        });
        assertEquals(1, created.size());
        assertEquals("http://example.com/qr", created.get(0).getRawText());
        assertEquals(3, created.get(0).getHistoryType());
        assertTrue(created.get(0).getId() > 0);
        assertEquals(created.get(0).getId(), result.getHistory().getId());
    }

    /** Runs the main looper until the app's background work hands a value back (10 s at most). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) return v;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing arrived");
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }
}
