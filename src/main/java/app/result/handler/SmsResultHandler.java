/*
 * Handles SMS scan results. It shows the numbers, subject and body under localized titles, and
 * offers buttons to share that text, copy it or start a message. Numbers are formatted with
 * PhoneNumberUtils before display, and both getDisplayText and createTextViews repeat that
 * formatting. Share and copy reuse getDisplayText, while the message button sends the body to the
 * first number through the base class's sendSms.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.clipboard.ShareHelper;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public final class SmsResultHandler extends ResultHandler {


    /**
     * Button labels, paired by index with ICON_RES_IDS. In createButtonViews, index 0 is bound to
     * sharing, 1 to copying and 2 to sending an SMS.
     */
    public static final int[] LABEL_RES_IDS = {
            R.string.j9,
            R.string.iy,
            R.string.j8,
    };

    /**
     * Button icons, in the same index order as LABEL_RES_IDS.
     */
    public static final int[] ICON_RES_IDS = {
            R.drawable.hv,
            R.drawable.hg,
            R.drawable.hu,
    };

    /**
     * No raw Result is available, so the base constructor receives null for it.
     */
    public SmsResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, null);
    }

    @Override
    public int getIconResource() {
        return R.drawable.my;
    }

    @Override
    public int getTitleRes() {
        return R.string.k_;
    }

    /**
     * Titles are read from App.instance resources rather than from a passed Context. The cast
     * assumes result is an SMSParsedResult. Each title/value pair goes through maybeAppendPrefix
     * and then maybeAppend into one shared builder.
     */
    @Override
    public CharSequence getDisplayText() {
        Resources resources = App.instance.getResources();
        String numbersTitle = resources.getString(R.string.jq);
        String subjectTitle = resources.getString(R.string.jz);
        String bodyTitle = resources.getString(R.string.jx);
        SMSParsedResult smsResult = (SMSParsedResult) result;
        String[] numbers = smsResult.getNumbers();
        // Holds the formatted copy of each number at the same index, leaving the parsed result's
        // array untouched.
        String[] formattedNumbers = new String[numbers.length];

        for (int i = 0; i < numbers.length; i++) {
            formattedNumbers[i] = PhoneNumberUtils.formatNumber(numbers[i]);
        }

        StringBuilder contents = new StringBuilder(50);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(numbersTitle, formattedNumbers), contents);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(subjectTitle, smsResult.getSubject()), contents);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(bodyTitle, smsResult.getBody()), contents);

        return contents.toString();
    }

    /**
     * Builds three buttons from shared dimensions and one text colour. The buttons list is passed
     * into each getButtonView call and returned as the result, and the click listeners are
     * attached afterwards.
     */
    @Override
    public List<ViewGroup> createButtonViews(Context context) {

        Resources rg = context.getResources();
        int size = rg.getDimensionPixelOffset(R.dimen.me);
        int padding = rg.getDimensionPixelOffset(R.dimen.lr);
        int paddingSmall = rg.getDimensionPixelOffset(R.dimen.jr);
        int paddingLarge = rg.getDimensionPixelOffset(R.dimen.mm);
        int moreExtraPadding = rg.getDimensionPixelOffset(R.dimen.lz);
        int textColor = ContextCompat.getColor(context, R.color.hc);

        ArrayList<ViewGroup> buttons = new ArrayList<>();

        LinearLayout shareButtonView = ParsedResult.getButtonView(
                context,
                size,
                padding,
                paddingSmall,
                paddingLarge,
                moreExtraPadding,
                textColor,
                ICON_RES_IDS[0],
                LABEL_RES_IDS[0], buttons
        );

        LinearLayout copyButtonView = ParsedResult.getButtonView(
                context,
                size,
                padding,
                paddingSmall,
                paddingLarge,
                moreExtraPadding,
                textColor,
                ICON_RES_IDS[1],
                LABEL_RES_IDS[1], buttons
        );

        LinearLayout smsButtonView = ParsedResult.getButtonView(
                context,
                size,
                padding,
                paddingSmall,
                paddingLarge,
                moreExtraPadding,
                textColor,
                ICON_RES_IDS[2],
                LABEL_RES_IDS[2], buttons
        );

        shareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the same text as getDisplayText, titles included.
                shareText(activity, getDisplayText().toString());
            }
        });

        copyButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies that same titled text to the clipboard.
                ShareHelper.copyToClipboard(getDisplayText().toString(), view.getContext());
            }
        });

        smsButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first number receives the message; any other numbers are ignored.
                SMSParsedResult smsResult = (SMSParsedResult) result;
                String number = smsResult.getNumbers()[0];
                sendSms(number, smsResult.getBody());
            }
        });

        return buttons;
    }

    /**
     * Builds three TextViews, for numbers, subject and body. Each holds a SpannableString from
     * maybeAppend built with textColor and valColor. The tvs list is passed into each getTextView
     * call and returned.
     */
    @Override
    public List<TextView> createTextViews(Context context) {
        Resources rg = context.getResources();
        int size = rg.getDimensionPixelOffset(R.dimen.jv);
        int padding = rg.getDimensionPixelOffset(R.dimen.jt);
        int textColor = ContextCompat.getColor(context, R.color.ha);
        int valColor = ContextCompat.getColor(context, R.color.hc);
        SMSParsedResult smsResult = (SMSParsedResult) result;
        String[] numbers = smsResult.getNumbers();
        String[] formattedNumbers = new String[numbers.length];

        for (int i = 0; i < numbers.length; i++) {
            formattedNumbers[i] = PhoneNumberUtils.formatNumber(numbers[i]);
        }

        Resources resources = App.instance.getResources();
        String numbersTitle = resources.getString(R.string.jq);
        String subjectTitle = resources.getString(R.string.jz);
        String bodyTitle = resources.getString(R.string.jx);

        SpannableString numbersString = ParsedResult.maybeAppend(numbersTitle, formattedNumbers, textColor, valColor);
        SpannableString subjectString = ParsedResult.maybeAppend(subjectTitle, smsResult.getSubject(), textColor, valColor);
        SpannableString bodyString = ParsedResult.maybeAppend(bodyTitle, smsResult.getBody(), textColor, valColor);

        ArrayList<TextView> tvs = new ArrayList<>();

        ParsedResult.getTextView(context, size, padding, textColor, numbersString, tvs);
        ParsedResult.getTextView(context, size, padding, textColor, subjectString, tvs);
        ParsedResult.getTextView(context, size, padding, textColor, bodyString, tvs);
        return tvs;
    }

}
