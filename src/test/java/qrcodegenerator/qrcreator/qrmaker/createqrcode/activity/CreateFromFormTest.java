package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;
import app.create.input.PlatformInputView;
import app.history.AppDatabase;
import app.qrcode.render.CodeBeanCache;
import app.resource.ids.ViewIds;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.android.billingclient.api.BillingStore;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.my.hi.scan.client.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditColorBackPageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditColorForePageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditColorFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplateFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplatePageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTextFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.GridItemLayout;

/** Create tab → a form → editor → save → create result and its actions, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateFromFormTest {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private EditActivity2 editor;
    private CreateResultActivity result;

    /**
     * FileProvider keeps the folders of the first test that shares for the whole process; each test here has its own.
     * The last saved design, which a new code starts from, is forgotten too.
     */
    @Before
    @After
    public void forgetFileProviderRootsAndLastDesign() throws Exception {
        CodeBeanCache.codeBeanJson = null;
        BillingStore.clear();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void contentTypedInItsFormEndsAsADecodableSavedCodeAndACreatedHistoryRow() throws Exception {
        // A URL, as its form encodes it, in the editor's first style: black modules.
        Bitmap url = createThroughEditor("Url", "example.com/qr", "http://example.com/qr", null);
        assertTrue(count(url, Color.BLACK) > 1000);
        // The editor's endless ripple on the template button never lets Robolectric's looper go idle: tapped away before.
        App.instance.userPrefs.setTemplateRippleHide(true);
        // A text, with the red of the colour panel's solid row chosen: the saved modules are red.
        Bitmap text = createThroughEditor("Text", "Meet at noon", "Meet at noon", editor -> {
            editor.findViewById(ViewIds.item_edit_btn_color).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditColorFragment colors = (EditColorFragment) editor.getSupportFragmentManager().findFragmentByTag("COLOR-FRAGMENT");
            RecyclerView solid = ((EditColorForePageFragment) colors.pagerAdapter.getItem(0)).solidRecycler;
            solid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            solid.layout(0, 0, 1080, 200);
            // The row's last colour is for VIP: a user who isn't gets the VIP offer instead.
            solid.getChildAt(4).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.a00));
            ShadowDialog.getLatestDialog().dismiss();
            solid.getChildAt(1).performClick();
        });
        assertEquals(0, count(text, Color.BLACK));
        assertTrue(count(text, 0xFFE53935) > 1000);
    }

    @Test
    public void dotsEyesCaptionAndTemplatePickedInTheEditorShowInTheSavedCodeWhichStillDecodes() throws Exception {
        App.instance.userPrefs.setTemplateRippleHide(true);
        // Round dots (type 4), the eyes with a red centre, and a caption, each confirmed with the panel's check.
        Bitmap styled = createThroughEditor("Text", "Round dots", "Round dots", editor -> {
            pick(editor, ViewIds.item_edit_btn_dot, "DOTS-FRAGMENT", ViewIds.recycler_view, 2);
            pick(editor, ViewIds.item_edit_btn_eye, "EYES-FRAGMENT", ViewIds.recycler_view, 1);
            // The code has no caption yet: the Text panel opens on an empty field.
            editor.findViewById(ViewIds.item_edit_btn_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditText caption = editor.getSupportFragmentManager().findFragmentByTag("TEXT-FRAGMENT").getView().findViewById(R.id.fl);
            assertEquals("", caption.getText().toString());
            caption.setText("Lunch menu");
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(count(styled, 0xFFE53935) > 100);
        assertTrue(count(styled, 0xFF212121) > 100);
        // The caption is written in the strip added below the code.
        assertTrue(styled.getHeight() > styled.getWidth());
        int dark = 0;
        for (int y = styled.getWidth(); y < styled.getHeight(); y++) {
            for (int x = 0; x < styled.getWidth(); x++) {
                if (Color.red(styled.getPixel(x, y)) < 128) dark++;
            }
        }
        assertTrue(dark > 50);
        // Template 2 (round dots of type 3, coloured eyes, a logo), picked from the editor's template panel.
        createThroughEditor("Text", "From template two", "From template two", editor -> {
            editor.findViewById(ViewIds.item_edit_btn_template).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditTemplatePageFragment page = (EditTemplatePageFragment) ((EditTemplateFragment) editor.getSupportFragmentManager()
                    .findFragmentByTag("TEMPLATE-FRAGMENT")).pagerAdapter.getItem(0);
            try {
                waitFor(() -> page.templateAdapter.codes.isEmpty() ? null : true);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            int index = 0;
            while (page.templateAdapter.codes.get(index).getId() != 2) index++;
            clickRow(page.templateRecycler, index);
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void theResultPageSharesZoomsSendsBackToTheEditorAndAHistoryRowBecomesAFavourite() throws Exception {
        createThroughEditor("Text", "Share me", "Share me", null);
        // Share: a chooser with the saved image, for an app that takes images.
        addImageShareTarget();
        result.findViewById(R.id.yv).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Share me", decode(BitmapFactory.decodeStream(result.getContentResolver().openInputStream(image))));
        // Zoom: the tapped code opens full screen, back closes it and keeps the page.
        result.findViewById(R.id.yt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, result.findViewById(ViewIds.photo_view_layout).getVisibility());
        result.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, result.findViewById(ViewIds.photo_view_layout).getVisibility());
        assertFalse(result.isFinishing());
        // Decorate again: the page closes onto the editor, which holds the code and shows its template panel.
        App.instance.userPrefs.setTemplateRippleHide(true);
        result.findViewById(R.id.yu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        assertFalse(editor.isFinishing());
        assertEquals("Share me", editor.getText());
        assertFalse(editor.getSupportFragmentManager().findFragmentByTag("TEMPLATE-FRAGMENT").isHidden());

        // From the created history, the row opens the page, whose Save keeps it as a favourite.
        HistoryCreateActivity history = Robolectric.buildActivity(HistoryCreateActivity.class).setup().get();
        RecyclerView rows = history.findViewById(ViewIds.history_recyclerview);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CreateResultActivity fromHistory = Robolectric.buildActivity(CreateResultActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        long id = fromHistory.getHistory().getId();
        fromHistory.findViewById(R.id.yq).performClick();
        History favourite = waitFor(() -> {
            for (History h : IO.submit(() -> AppDatabase.getInstance().historyDao.getGenerateSync()).get()) {
                if (h.getId() == id && h.getFavType() == 1) return h;
            }
            return null;
        });
        assertEquals("Share me", favourite.getRawText());
        assertEquals(3, favourite.getHistoryType());
    }

    /** Opened from the created history: the toolbar shares the code and goes back, a tap closes the zoom; the VIP card and its button open the VIP page. */
    @Test
    public void theResultPageToolbarSharesAndGoesBackAndItsVipCardOpensTheVipPage() throws Exception {
        Uri cover = writePng(Color.BLUE, "cover.png");
        CodeBeanCache.codeBeanJson = "{\"frame\":{\"cover\":\"" + cover + "\"}}";
        Intent open = new Intent(App.instance, CreateResultActivity.class).putExtra("type", "Text").putExtra("text", "Hi")
                .putExtra("history_id", 5L).putExtra("history_time", 1L).putExtra("from", "create_history");
        result = Robolectric.buildActivity(CreateResultActivity.class, open).setup().get();
        addImageShareTarget();
        result.findViewById(R.id.wz).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(result.getContentResolver().openInputStream(shared)).getPixel(5, 5));
        for (int vip : new int[]{R.id.z0, R.id.z1}) {
            result.findViewById(vip).performClick();
            Intent page = shadowOf(result).getNextStartedActivity();
            assertEquals("qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity", page.getComponent().getClassName());
            assertEquals(5, page.getIntExtra("from", -1));
        }
        // A tap on the full-screen code closes it; the toolbar's back then leaves.
        result.findViewById(R.id.yt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        result.findViewById(R.id.ql).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, result.findViewById(ViewIds.photo_view_layout).getVisibility());
        assertFalse(result.isFinishing());
        result.findViewById(R.id.ww).performClick();
        assertTrue(result.isFinishing());
    }

    /** A new code's result page asks for a rating after the second and the fourth create (when home hasn't asked between). */
    @Test
    public void theSecondAndFourthNewCodeAskForARatingOnTheResultPage() {
        for (int create = 1; create <= 4; create++) {
            CodeBeanCache.codeBeanJson = "{\"id\":1}";
            ShadowDialog.reset();
            Intent saved = new Intent(App.instance, CreateResultActivity.class).putExtra("type", "Text").putExtra("text", "Note " + create);
            Robolectric.buildActivity(CreateResultActivity.class, saved).setup();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog rate = ShadowDialog.getLatestDialog();
            boolean asked = rate != null && rate.findViewById(app.rate.dialog.R.id.fivestar_title) != null;
            assertEquals("create " + create, create % 2 == 0, asked);
            if (asked) {
                assertEquals(App.instance.getString(R.string.fb), ((android.widget.TextView) rate.findViewById(app.rate.dialog.R.id.fivestar_title)).getText().toString());
            }
        }
    }

    @Test
    public void coloursLogosAndCaptionStylePickedInTheEditorShowInTheSavedCodeWhichDecodesAndGoesOntoAPicture() throws Exception {
        App.instance.userPrefs.setTemplateRippleHide(true);
        String content = "Styled in the editor, saved with a logo";
        // The first gradient (red to blue), the background's second colour (cream), the first built-in logo (a red
        // disc) and a caption in the colour row's green and the second font.
        Bitmap styled = createThroughEditor("Text", content, content, editor -> {
            editor.findViewById(ViewIds.item_edit_btn_color).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditColorFragment colors = (EditColorFragment) editor.getSupportFragmentManager().findFragmentByTag("COLOR-FRAGMENT");
            clickRow(((EditColorForePageFragment) colors.pagerAdapter.getItem(0)).gradient1Recycler, 0);
            colors.tabLayout.getTabAt(1).select();
            clickRow(((EditColorBackPageFragment) colors.pagerAdapter.getItem(1)).colorRecycler, 1);
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            pick(editor, ViewIds.item_edit_btn_logo, "LOGO-FRAGMENT", R.id.r1, 2);
            editor.findViewById(ViewIds.item_edit_btn_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditTextFragment text = (EditTextFragment) editor.getSupportFragmentManager().findFragmentByTag("TEXT-FRAGMENT");
            text.editText.setText("Caption");
            clickRow(text.colorList, 3);
            clickRow(text.fontList, 1);
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        int w = styled.getWidth();
        int edge = 0;
        while (styled.getPixel(edge, edge) == 0xFFFFF3E0) edge++;
        assertTrue(edge > 10);
        int bottomLeft = styled.getPixel(edge + 2, w - edge - 3);
        int topRight = styled.getPixel(w - edge - 3, edge + 2);
        assertTrue(Color.red(bottomLeft) > Color.blue(bottomLeft) + 100);
        assertTrue(Color.blue(topRight) > Color.red(topRight) + 100);
        assertEquals(0xFFE53935, styled.getPixel(w / 2, w / 2));
        assertTrue(count(Bitmap.createBitmap(styled, 0, w, w, styled.getHeight() - w), 0xFF43A047) > 100);
        assertEquals("Serif", new Gson().fromJson(result.getIntent().getStringExtra("code_bean_json"), CodeBean.class).getText().getFont());

        // A VIP user: the foreground's first picture (indigo) and a logo picked from the gallery (teal), cropped.
        BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
        new BillingManager(Robolectric.buildActivity(Activity.class).setup().get()).queryInAppPurchases();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Uri logo = writePng(0xFF00897B, "logo.png");
        Bitmap pictured = createThroughEditor("Text", content, content, editor -> {
            editor.findViewById(ViewIds.item_edit_btn_color).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditColorFragment colors = (EditColorFragment) editor.getSupportFragmentManager().findFragmentByTag("COLOR-FRAGMENT");
            clickRow(((EditColorForePageFragment) colors.pagerAdapter.getItem(0)).picRecycler, 1);
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            editor.findViewById(ViewIds.item_edit_btn_logo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clickRow(editor.getSupportFragmentManager().findFragmentByTag("LOGO-FRAGMENT").getView().findViewById(R.id.r1), 1);
            Intent gallery = shadowOf(editor).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(logo));
            Intent toCrop = shadowOf(editor).getNextStartedActivity();
            EditSelectPicActivity crop = Robolectric.buildActivity(EditSelectPicActivity.class, toCrop).setup().get();
            try {
                Thread.sleep(600); // past the guard against a tap right after showing (it reads the wall clock)
                crop.findViewById(R.id.toolbar).findViewById(R.id.wy).performClick();
                waitFor(() -> crop.isFinishing() ? true : null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(editor).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(count(pictured, 0xFF3949AB) > 10000);
        assertEquals(0xFF00897B, pictured.getPixel(pictured.getWidth() / 2, pictured.getWidth() / 2));

        // Add to picture: the code from the result page goes onto a photo picked from the gallery, and still decodes.
        shadowOf(result).clearNextStartedActivities();
        result.findViewById(R.id.yp).performClick();
        Intent gallery = shadowOf(result).getNextStartedActivity();
        shadowOf(result).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(writePng(0xFF286EC8, "photo.png")));
        ResultSelectPicActivity select = Robolectric.buildActivity(ResultSelectPicActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
        select.findViewById(R.id.x2).performClick();
        Bitmap composite = BitmapFactory.decodeFile(waitFor(() -> shadowOf(select).getNextStartedActivity()).getData().getPath());
        assertEquals(0xFF286EC8, composite.getPixel(2, composite.getHeight() / 2));
        assertTrue(count(composite, 0xFF00897B) > 100);
        assertEquals(content, decode(composite));

        // Back after a new pick asks first: "keep editing" stays, "discard" closes the editor.
        pick(editor, ViewIds.item_edit_btn_dot, "DOTS-FRAGMENT", ViewIds.recycler_view, 2);
        editor.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(ask, WhichButton.POSITIVE).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.cz), DialogActionExtKt.getActionButton(again, WhichButton.NEGATIVE).getText().toString());
        DialogActionExtKt.getActionButton(again, WhichButton.NEGATIVE).performClick();
        assertTrue(editor.isFinishing());
    }

    /** Text on the clipboard is offered under the Create tab's text form a second after it opens; a tap pastes it, to be made as a text code. */
    @Test
    public void clipboardTextOfferedUnderTheTextFormIsPastedAndCreated() throws Exception {
        ((ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "From the clipboard"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformInputView text = (PlatformInputView) main.getCreateFragment().mInputHolder.get("Text");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, text.pasteText.getVisibility());
        assertEquals("From the clipboard", text.pasteText.getText().toString());
        text.pasteText.performClick();
        assertEquals("From the clipboard", text.input.getText().toString());
        assertEquals(View.GONE, text.pasteText.getVisibility());
        main.getCreateFragment().toolbar.rightButton.performClick();
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals("Text", toEditor.getStringExtra("type"));
        assertEquals("From the clipboard", toEditor.getStringExtra("text"));
    }

    /** A text too long for any code leaves the editor without a code, and the editor says why. */
    @Test
    public void aTextTooLongForACodeIsToldInTheEditor() {
        String text = new String(new char[3000]).replace('\0', 'a');
        Robolectric.buildActivity(EditActivity2.class, new Intent(App.instance, EditActivity2.class)
                .putExtra("type", "Text").putExtra("text", text).putExtra("from", "home")).setup();
        assertEquals(App.instance.getString(R.string.error_content_too_long), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types the content into the Create tab's form of that type, opens the editor, lets {@code style} act there,
     * saves, and checks the result page, the cover and the created-history row; returns the gallery's image.
     */
    private Bitmap createThroughEditor(String type, String typed, String encoded, Consumer<EditActivity2> style) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateFragment create = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateFragment) create = (CreateFragment) f;
        }
        assertNotNull(create);
        for (GridItemLayout item : create.gridItems) {
            if (type.equals(item.getType())) item.performClick();
        }
        firstField(create.keyboardLayout).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        create.toolbar.findViewById(R.id.wy).performClick();
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(encoded, toEditor.getStringExtra("text"));

        editor = Robolectric.buildActivity(EditActivity2.class, toEditor).setup().get();
        if (style != null) style.accept(editor);
        ShadowContentResolver gallery = shadowOf(editor.getContentResolver());
        ByteArrayOutputStream galleryBytes = new ByteArrayOutputStream();
        // A resolver numbers its first insert 1; registered streams serve every resolver.
        for (int id = 1; id <= 2; id++) {
            gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), galleryBytes);
        }
        editor.findViewById(R.id.toolbar).findViewById(R.id.wy).performClick();
        Intent toResult = waitFor(() -> shadowOf(editor).getNextStartedActivity());
        assertEquals(CreateResultActivity.class.getName(), toResult.getComponent().getClassName());

        // The gallery got the image, and it reads back as the content the form encoded.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        byte[] png = galleryBytes.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(encoded, decode(saved));

        // The result page shows the cover the editor stored, the same code.
        result = Robolectric.buildActivity(CreateResultActivity.class, toResult).setup().get();
        CodeBean shown = new Gson().fromJson(toResult.getStringExtra("code_bean_json"), CodeBean.class);
        File cover = new File(Uri.parse(shown.getFrame().getCover()).getPath());
        assertEquals(encoded, decode(BitmapFactory.decodeFile(cover.getPath())));

        // And a created-history row holds it.
        History row = waitFor(() -> {
            for (History h : IO.submit(() -> AppDatabase.getInstance().historyDao.getGenerateSync()).get()) {
                if (encoded.equals(h.getRawText())) return h;
            }
            return null;
        });
        assertEquals(3, row.getHistoryType());
        assertTrue(row.getId() > 0);
        waitFor(() -> result.getHistory().getId() == row.getId() ? true : null); // written back after the insert
        return saved;
    }

    /** Opens an editor panel, taps the row at {@code index} of its list and confirms with the check. */
    private static void pick(EditActivity2 editor, int button, String panel, int list, int index) {
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(editor.getSupportFragmentManager().findFragmentByTag(panel).getView().findViewById(list), index);
        editor.findViewById(R.id.toolbar).findViewById(R.id.x2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView rows, int index) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** An app that takes images, so a share sheet has somewhere to go (share sheets resolve default-category targets only). */
    static void addImageShareTarget() throws Exception {
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(App.instance.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(App.instance.getPackageManager()).addIntentFilterForActivity(target, images);
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = firstField(((ViewGroup) view).getChildAt(i));
            if (field != null) return field;
        }
        return null;
    }

    private static Uri writePng(int color, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(App.instance.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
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
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (NotFoundException e) { // as the app's image scan, then with one threshold for the whole image
            return new QRCodeReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        }
    }
}
