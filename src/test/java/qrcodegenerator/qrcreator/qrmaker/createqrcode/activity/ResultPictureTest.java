/*
 * Runs the add-to-picture flow end to end with native graphics. A solid-colour 300x300 photo and a
 * 180x180 QR bitmap, encoded with ZXing, are written as PNGs to the cache directory and passed to
 * ResultSelectPicActivity. For a buyer, whose purchase is recorded in BillingStore and queried
 * through BillingManager, save starts ResultShowPicActivity. Its composite must keep the photo
 * colour at the left edge and decode back to the same text, and share must open a chooser with an
 * image stream. Without a purchase, save shows a dialog whose action opens VipBillingActivity.
 * BillingStore is cleared after each test, so the next test starts with no purchase.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingStore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my.hi.scan.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;

/** "Add to picture": the QR placed on a photo, saved by a VIP user and shared; others are sent to the VIP page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPictureTest {
    /**
     * The text encoded in the QR, which the decoded composite must give back.
     */
    private static final String CODE = "https://example.com/add-to-picture";
    /**
     * The photo's fill colour; the composite pixel at x=2, mid-height must still equal it, so the
     * QR was not drawn over the left edge.
     */
    private static final int PHOTO = Color.rgb(40, 110, 200);

    @After
    public void clearStore() {
        BillingStore.clear();
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs the delayed tasks that
     * fall due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes the bitmap as PNG (lossless, so the quality 100 has no effect) and returns a file:
     * Uri to it.
     */
    private static Uri writePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(App.instance.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Started as CreateResultActivity starts it: the picked photo and the QR image. */
    private static ResultSelectPicActivity openSelectPic() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The 180x180 matrix, quiet zone included, is copied pixel by pixel: a set bit becomes
        // black and a clear bit white.
        BitMatrix matrix = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, 180, 180);
        Bitmap qr = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 180; x++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Intent intent = new Intent(App.instance, ResultSelectPicActivity.class);
        // The photo travels as a string extra and the QR as the intent's data Uri.
        intent.putExtra("img_uri", "" + writePng(photo, "photo.png"));
        intent.setData(writePng(qr, "qr.png"));
        ResultSelectPicActivity activity = Robolectric.buildActivity(ResultSelectPicActivity.class, intent).setup().get();
        // One second of looper time lets the screen's delayed loading run before the test clicks.
        idle(1000);
        Thread.sleep(600); // past the guard against a save right after showing (it reads the wall clock)
        return activity;
    }

    /**
     * Reads every pixel into an ARGB array, one row after another with stride equal to the width,
     * for ZXing's luminance source. If no code is found, decode throws and the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void vipUserSavesCompositeWithDecodableQrAndSharesIt() throws Exception {
        // Records a lifetime in-app purchase; querying it through BillingManager on a throwaway
        // host activity is what makes the app ad-free.
        BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new BillingManager(host).queryInAppPurchases();
        idle(1000);
        assertTrue(App.instance.isAdFree());

        ResultSelectPicActivity select = openSelectPic();
        select.findViewById(R.id.x2).performClick(); // toolbar check: save
        Intent shown = null;
        // The composite is built off the main thread, so this polls up to 100 rounds of 100 ms
        // looper time plus a 20 ms sleep until a start is recorded.
        for (int i = 0; i < 100 && shown == null; i++) {
            idle(100);
            Thread.sleep(20);
            shown = shadowOf(select).getNextStartedActivity();
        }
        assertNotNull(shown);
        assertEquals(ResultShowPicActivity.class.getName(), shown.getComponent().getClassName());
        // The started intent's data is a file Uri, and its path is the saved composite.
        Bitmap composite = BitmapFactory.decodeFile(shown.getData().getPath());
        assertEquals(PHOTO, composite.getPixel(2, composite.getHeight() / 2));
        assertEquals(CODE, decode(composite));

        // A share target for images, so the share sheet has somewhere to go.
        CreateFromFormTest.addImageShareTarget();

        ResultShowPicActivity result = Robolectric.buildActivity(ResultShowPicActivity.class, shown).setup().get();
        result.findViewById(R.id.ec).performClick(); // share
        idle(500);
        // The chooser is recorded on the application, not on the activity.
        Intent chooser = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nonVipUserIsSentToVipPageInsteadOfSaving() throws Exception {
        // No purchase has been added in this test, so the app must not be ad-free.
        assertFalse(App.instance.isAdFree());
        ResultSelectPicActivity select = openSelectPic();
        select.findViewById(R.id.x2).performClick();
        // The save press shows the VIP guide dialog instead of saving.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.a00).performClick(); // the VIP guide's action
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(VipBillingActivity.class.getName(), started.getComponent().getClassName());
        // The VIP page receives a from value of 21 from this entry point.
        assertEquals(21, started.getIntExtra("from", -1));
    }
}
