/*
 * Builds a card for sending to a phone number in an external messenger: a title chosen by the app
 * name, then a country-code picker beside a phone field. The picker starts on the SIM country,
 * else the locale country, else the United States, and is linked to the field so it can form the
 * full international number. A text watcher copies the typed number into number and tells the
 * listener whether it is non-empty. encode turns the picker's full number into a WhatsApp or Viber
 * link, or returns it bare for other apps.
 */
package app.create.input;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.hbb20.CountryCodePicker;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import base.common.core.helper.CodeGeometry;

public class MessengerForm extends ContentForm {

    /**
     * App name passed by ContentForm.create; it selects both the title text and the link scheme in
     * encode.
     */
    public String app;

    public EditText numberInput;
    public CountryCodePicker countryPicker;
    /**
     * Mirror of the number field's text, kept current by the text watcher and read by isValid and
     * hasContent.
     */
    public String number = "";
    public CardView card = null;

    public MessengerForm(Context context, String app) {
        this.app = app;

        Resources resources = context.getResources();
        // Dimensions are read in pixels from resources, and round_16 becomes the card's corner
        // radius.
        int minRems = resources.getDimensionPixelOffset(R.dimen.lf);
        int round_16 = resources.getDimensionPixelOffset(R.dimen.mm);
        int titleTextSize = resources.getDimensionPixelOffset(R.dimen.kc);
        int size_16 = resources.getDimensionPixelOffset(R.dimen.kr);
        int size_18 = resources.getDimensionPixelOffset(R.dimen.jz);
        int size_20 = resources.getDimensionPixelOffset(R.dimen.ki);
        int size_14 = resources.getDimensionPixelOffset(R.dimen.k5);
        int card_h = resources.getDimensionPixelOffset(R.dimen.lx);
        int card_h_mini = resources.getDimensionPixelOffset(R.dimen.l5);

        int textColor = ContextCompat.getColor(context, R.color.ha);
        int titleColor = ContextCompat.getColor(context, R.color.hc);
        int hintColor = ContextCompat.getColor(context, R.color.he);

        card = createCard(context, round_16);

        // Apps other than the three named cases keep the default title i8.
        int titleRes = R.string.i8;
        switch (app) {
            case "Whatsapp":
                titleRes = R.string.g6;
                break;
            case "Viber":
                titleRes = R.string.g4;
                break;
            case "Line":
                titleRes = R.string.fv;
                break;
        }
        TextView title = createLabel(context, size_20, 0, titleColor, titleTextSize, titleRes);

        countryPicker = new CountryCodePicker(context);
        // The picker is as tall as card_h so it lines up with the number field in the same row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, card_h);
        params.setMargins(0, 0, 0, 0);
        countryPicker.setLayoutParams(params);
        countryPicker.setGravity(Gravity.CENTER_VERTICAL);
        // Locale country serves only as a fallback; with no SIM and a locale of en_GB, the picker
        // starts on GB.
        String locale = Locale.getDefault().getCountry();
        String simCountry = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            simCountry = telephonyManager.getSimCountryIso();
        }
        // getSimCountryIso can be empty without a SIM, so the chain falls back first to the locale
        // country and then to "US".
        if (TextUtils.isEmpty(simCountry)) {
            if (TextUtils.isEmpty(locale)) {
                simCountry = "US";
                countryPicker.setCountryForNameCode(simCountry);
            } else {
                countryPicker.setCountryForNameCode(locale);
            }
        } else {
            countryPicker.setCountryForNameCode(simCountry);
        }

        numberInput = new EditText(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        numberInput.setLayoutParams(params);
        numberInput.setPadding(0, 0, 0, 0);
        numberInput.setBackground(null);
        numberInput.setGravity(Gravity.CENTER_VERTICAL);
        numberInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        numberInput.setTextColor(textColor);
        numberInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_16);
        numberInput.setHint(R.string.bn);
        numberInput.setHintTextColor(hintColor);
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        numberInput.setSingleLine(true);
        // Links the field to the picker so getFullNumberWithPlus can join the selected country
        // code with the digits typed here.
        countryPicker.registerCarrierNumberEditText(numberInput);

        LinearLayout linearLayout = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(size_20, 0, size_20, 0); // 根据需要设置边距
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 添加CountryCodePicker到LinearLayout
        linearLayout.addView(countryPicker);
        // 添加EditText到LinearLayout
        linearLayout.addView(numberInput);

        // Fixed height card_h_mini stacks the title above the picker-and-number row inside the
        // card.
        LinearLayout content = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                card_h_mini
        );
        content.setLayoutParams(layoutParams);
        content.setOrientation(LinearLayout.VERTICAL);

        content.addView(title);
        content.addView(linearLayout);

        card.addView(content);

        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
            }
        });

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Each edit stores the text and re-reports validity, so the listener's state
                    // follows every keystroke.
                    number = editable.toString();
                    onInputChanged();
                }
            }
        });

    }

    @Override
    public boolean isValid() {
        // Only an empty number is rejected; the digits themselves are not checked here.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onInputChanged() {
        if (this.listener != null && this.numberInput != null) {
            // Reads the field itself rather than number, which gives the same result because the
            // watcher keeps them in step.
            this.listener.onValidityChanged(!android.text.TextUtils.isEmpty(this.numberInput.getText()));
        }
    }

    @Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(number);
    }

    @Override
    public String encode() {
        switch (app) {
            case "Whatsapp":
                if (countryPicker != null) {
                    return CodeGeometry.newBuilder("whatsapp://send?phone=").append(countryPicker.getFullNumberWithPlus()).toString();
                }
            case "Viber":
                if (countryPicker != null) {
                    return CodeGeometry.newBuilder("viber://add?number=").append(countryPicker.getFullNumberWithPlus()).toString();
                }
            default:
                break;
        }
        // Line and any other app reach this point and get the bare full number; the plain number
        // is used only when no picker exists.
        if (countryPicker != null) {
            return countryPicker.getFullNumberWithPlus();
        } else {
            return this.number;
        }
    }

    @Override
    public List<View> getViews(Context context) {
        ArrayList<View> views = new ArrayList<View>();
        // Returns the single card, which already holds the title, picker and number field.
        views.add(card);
        return views;
    }
}
