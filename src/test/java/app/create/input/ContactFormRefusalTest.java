/*
 * Checks the type picker's create flow for the contact, Wi-Fi, phone, SMS, email, messenger and
 * channel-link forms. Each test opens ChooseTypeActivity, selects a type, and types into the form
 * it fetches from mInputHolder. It then clicks the toolbar's right button through create, which
 * returns the started editor intent's "text" extra, or null when a toast refused the input. Round
 * trips go through parse: it wraps the text in a ZXing Result and lets ResultParser pick the
 * matching ParsedResult subtype, so each cast also checks which format the text was recognised as.
 */
package app.create.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;

/**
 * The type picker's forms hold the create button back until their required fields are really given,
 * and hand the editor the standard text that a scanner reads back as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFormRefusalTest {

    @Test
    public void emptyPhoneIsRefusedWithTheFormsMessage() {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, "Contact");
        ContactForm form = (ContactForm) picker.mInputHolder.get("Contact");

        form.nameInput.setText("Ann");
        // With only the name set, create stays disabled, so the phone is required before the
        // button can be used.
        assertFalse(picker.toolbar.rightButton.isEnabled());

        // A blank phone fills the field but holds no number: the form refuses it on create.
        form.phoneInput.setText(" ");
        assertTrue(picker.toolbar.rightButton.isEnabled());
        picker.toolbar.rightButton.performClick();
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        form.phoneInput.setText("+123456");
        picker.toolbar.rightButton.performClick();
        // An accepted contact is handed to EditActivity2, checked by the class name of the started
        // intent's component.
        assertEquals(EditActivity2.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullContactReadsBackAsAVCardWithEachField() {
        ChooseTypeActivity picker = open("Contact");
        ContactForm form = (ContactForm) picker.mInputHolder.get("Contact");
        form.nameInput.setText("Ann Lee");
        form.phoneInput.setText("+15551234567");
        form.emailInput.setText("ann@example.com");
        // The organization and address hold a comma and a semicolon; reading them back unchanged
        // shows the writer keeps them from splitting the vCard field.
        form.organizationInput.setText("Acme, Inc");
        form.titleInput.setText("Engineer");
        form.addressInput.setText("1 Main St; Springfield");
        form.noteInput.setText("Call after 5");
        AddressBookParsedResult card = (AddressBookParsedResult) parse(create(picker));
        assertEquals("Ann Lee", card.getNames()[0]);
        assertEquals("+15551234567", card.getPhoneNumbers()[0]);
        assertEquals("ann@example.com", card.getEmails()[0]);
        assertEquals("Acme, Inc", card.getOrg());
        assertEquals("Engineer", card.getTitle());
        assertEquals("1 Main St; Springfield", card.getAddresses()[0]);
        assertEquals("Call after 5", card.getNote());
    }

    @Test
    public void aHiddenWepNetworkWithSeparatorsInItsNameReadsBackAsTyped() {
        ChooseTypeActivity picker = open("Wifi");
        WifiPayloadEditor form = (WifiPayloadEditor) picker.mInputHolder.get("Wifi");
        form.passwordInput.setText("pass");
        // A password alone leaves create disabled; the SSID is the field that enables it.
        assertFalse(picker.toolbar.rightButton.isEnabled());
        form.ssidInput.setText("Home;Net");
        // The SSID and password hold ';' and ':', which separate fields in the Wi-Fi text, so
        // reading them back as typed shows they are kept intact.
        form.passwordInput.setText("p:w;d");
        form.wepButton.performClick();
        // After a30 is clicked, the parsed network reports hidden.
        form.rootView.findViewById(com.my.hi.scan.client.R.id.a30).performClick();
        WifiParsedResult wifi = (WifiParsedResult) parse(create(picker));
        assertEquals("Home;Net", wifi.getSsid());
        assertEquals("p:w;d", wifi.getPassword());
        assertEquals("WEP", wifi.getNetworkEncryption());
        assertTrue(wifi.isHidden());
    }

    @Test
    public void phoneAndSmsCarryTheNumberAndTheMessage() {
        ChooseTypeActivity picker = open("Phone");
        PlatformInputView phone = (PlatformInputView) picker.mInputHolder.get("Phone");
        phone.input.setText("555 1234");
        // A number with a space and no leading plus is refused: create returns null because no
        // activity started, and the toast gives the reason.
        assertNull(create(picker));
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        phone.input.setText("+15551234");
        assertEquals("tel:+15551234", ((TelParsedResult) parse(create(picker))).getTelURI());

        // Switching type on the same picker changes which form mInputHolder returns, so the Sms
        // form is fetched only after the switch.
        ChooseTypeActivity.selectType(picker, "Sms");
        MessagePayloadEditor sms = (MessagePayloadEditor) picker.mInputHolder.get("Sms");
        sms.primaryInput.setText("+15551234");
        sms.secondaryInput.setText("See you at 5");
        SMSParsedResult message = (SMSParsedResult) parse(create(picker));
        assertEquals("+15551234", message.getNumbers()[0]);
        assertEquals("See you at 5", message.getBody());
    }

    @Test
    public void anEmailNeedsAFullAddressAndCarriesTheMessageAsItsBody() {
        ChooseTypeActivity picker = open("Email");
        MessagePayloadEditor form = (MessagePayloadEditor) picker.mInputHolder.get("Email");
        // An address whose domain has no dot is refused with a toast.
        form.primaryInput.setText("ann@example");
        assertNull(create(picker));
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        form.primaryInput.setText("ann@example.com");
        // The ampersand checks that the body survives encoding as typed.
        form.secondaryInput.setText("Fish & chips?");
        EmailAddressParsedResult mail = (EmailAddressParsedResult) parse(create(picker));
        assertEquals("ann@example.com", mail.getTos()[0]);
        assertEquals("Fish & chips?", mail.getBody());
    }

    @Test
    public void messengerAndSocialFormsBuildTheirAppLinks() {
        // The messenger forms join the country picker's code (the locale's: US) to the typed number.
        ChooseTypeActivity picker = open("Whatsapp");
        ((MessengerForm) picker.mInputHolder.get("Whatsapp")).numberInput.setText("5551234567");
        // The picker's code for the US locale is 1, so "5551234567" becomes +15551234567 in the
        // link; the link is compared as raw text without parsing.
        assertEquals("whatsapp://send?phone=+15551234567", create(picker));
        ChooseTypeActivity.selectType(picker, "Viber");
        ((MessengerForm) picker.mInputHolder.get("Viber")).numberInput.setText("5551234567");
        assertEquals("viber://add?number=+15551234567", create(picker));

        ChooseTypeActivity.selectType(picker, "Youtube");
        ((PlatformInputView) picker.mInputHolder.get("Youtube")).input.setText("UC123");
        // The channel id goes at the end of the channel URL; getDisplayResult of the parsed URI
        // gives back the whole link.
        assertEquals("https://www.youtube.com/channel/UC123", parse(create(picker)).getDisplayResult());
    }

    private static ChooseTypeActivity open(String type) {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, type);
        return picker;
    }

    /** Taps create; returns the text handed to the editor, or null when the form refused. */
    private static String create(ChooseTypeActivity picker) {
        // Every call first requires the button to be enabled, so any refusal seen in these tests
        // comes from the click handler, not from a disabled button.
        assertTrue(picker.toolbar.rightButton.isEnabled());
        picker.toolbar.rightButton.performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; null means the form refused.
        return intent == null ? null : intent.getStringExtra("text");
    }

    private static ParsedResult parse(String text) {
        // The Result carries no raw bytes or result points; the parser needs only the text and the
        // format.
        return ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
