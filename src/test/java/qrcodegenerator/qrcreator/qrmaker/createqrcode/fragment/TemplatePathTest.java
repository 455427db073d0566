package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.create.input.UrlPayloadEditor;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;

/** A template tapped on the Templates tab goes through the type picker into the editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePathTest {

    @Test
    public void templateChosenOnTemplatesTabReachesEditorWithThatTemplate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ja).performClick();
        settle();

        // The first tab's page loads its templates off the main thread.
        TemplatePageFragment page = (TemplatePageFragment) main.getTemplateFragment().pagerAdapter.getItem(0);
        waitFor(() -> page.templateAdapter != null && !page.templateAdapter.codes.isEmpty());
        int position = -1;
        for (int i = 0; i < page.templateAdapter.codes.size(); i++) {
            if (page.templateAdapter.codes.get(i).getId() == 2) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        RecyclerView list = page.recyclerView;
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(position);
        assertNotNull(cell);
        cell.itemView.performClick();

        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), toPicker.getComponent().getClassName());
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class, toPicker).setup().get();
        // Template 2 is a URL template, so the picker opens on the URL form.
        assertEquals("Url", picker.inputType);
        UrlPayloadEditor form = (UrlPayloadEditor) picker.mInputHolder.get("Url");
        form.input.setText("example.com");
        picker.toolbar.rightButton.performClick();

        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), toEditor.getComponent().getClassName());
        assertEquals("http://example.com", toEditor.getStringExtra("text"));
        EditActivity2 editor = Robolectric.buildActivity(EditActivity2.class, toEditor).setup().get();
        CodeBean template = new Gson().fromJson(toEditor.getStringExtra("code_bean_json"), CodeBean.class);
        assertEquals(2, template.getId());
        assertEquals(2, editor.getEditBean().getId());
        assertEquals("#FF1E88E5", editor.getEditBean().getForeground().getStartColor());
    }

    /** In India the remote config's TEMPLATE_ROW0815 (2 in the defaults fetched at start) lays templates out in two columns. */
    @Test
    public void remoteConfigSetsTwoTemplateColumnsInIndia() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ja).performClick();
        settle();

        TemplatePageFragment page = (TemplatePageFragment) main.getTemplateFragment().pagerAdapter.getItem(0);
        assertEquals(2, ((StaggeredGridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what the main thread has due, layout frames included. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
