package app.create.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;

/** The contact form holds the create button back until its required phone is really given. */
@RunWith(RobolectricTestRunner.class)
public class ContactFormRefusalTest {

    @Test
    public void emptyPhoneIsRefusedWithTheFormsMessage() {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, "Contact");
        ContactForm form = (ContactForm) picker.mInputHolder.get("Contact");

        form.nameInput.setText("Ann");
        assertFalse(picker.toolbar.rightButton.isEnabled());

        // A blank phone fills the field but holds no number: the form refuses it on create.
        form.phoneInput.setText(" ");
        assertTrue(picker.toolbar.rightButton.isEnabled());
        picker.toolbar.rightButton.performClick();
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        form.phoneInput.setText("+123456");
        picker.toolbar.rightButton.performClick();
        assertEquals(EditActivity2.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
