/*
 * Turns a scanned email-message result into a result screen. createTextViews shows to, cc, bcc,
 * subject and body as labeled lines, and getDisplayText builds the same fields as plain text.
 * createButtonViews wires four buttons: the first two share or copy that plain text, the third
 * starts adding a contact from the recipient addresses, and the fourth composes a message through
 * the inherited sendEmail. Every method casts the inherited result field to
 * EmailAddressParsedResult, so the handler only works with that result type.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.clipboard.ShareHelper;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public final class EmailResultAction extends ResultHandler {

    /**
     * Title string IDs, read by index 0 to 3 in createButtonViews. Entry i pairs with
     * buttonIcons[i], so both arrays need four entries in the same order.
     */
    public static final int[] buttonTitles = {
            R.string.j9,
            R.string.iy,
            R.string.iv,
            R.string.j7
    };
    public static final int[] buttonIcons = {
            R.drawable.hv,
            R.drawable.hg,
            R.drawable.hd,
            R.drawable.ht
    };

    public EmailResultAction(Activity activity, ParsedResult result) {
        super(activity, result, null);
    }

    @Override
    public List<ViewGroup> createButtonViews(Context context) {
        // The sizes and text color are read once and shared by all four buttons.
        int viewWidth = context.getResources().getDimensionPixelOffset(R.dimen.me);
        int viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.lr);
        int intervalCol = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.mm);
        int iconTextMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int textColor = ContextCompat.getColor(context, R.color.hc);

        List<ViewGroup> buttonViews = new ArrayList<>();
        LinearLayout buttonView1 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[0], buttonTitles[0], buttonViews);
        LinearLayout buttonView2 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[1], buttonTitles[1], buttonViews);
        LinearLayout buttonView3 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[2], buttonTitles[2], buttonViews);
        LinearLayout buttonView4 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[3], buttonTitles[3], buttonViews);

        buttonView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is rebuilt from getDisplayText on every click, and the copy button
                // below sends the same text.
                String text = getDisplayText().toString();
                shareText(activity, text);
            }
        });
        buttonView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.copyToClipboard(getDisplayText().toString(), view.getContext());
            }
        });
        buttonView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the to-addresses are passed to the inherited insertContact, in its sixth
                // argument position. Every other argument is null.
                insertContact(null, null, null, null, null,
                        ((EmailAddressParsedResult) result).getTos(),
                        null, null, null, null, null,
                        null, null, null, null, null);
            }
        });

        buttonView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailAddressParsedResult emailResult = (EmailAddressParsedResult) result;
                // All five message parts are passed to the inherited sendEmail in this order: to,
                // cc, bcc, subject, body.
                sendEmail(emailResult.getTos(), emailResult.getCCs(), emailResult.getBCCs(), emailResult.getSubject(), emailResult.getBody());
            }
        });
        return buttonViews;
    }

    @Override
    public List<TextView> createTextViews(Context context) {
        int textstart_end = context.getResources().getDimensionPixelOffset(R.dimen.jv);
        int textTop = context.getResources().getDimensionPixelOffset(R.dimen.jt);
        int colorTitle = ContextCompat.getColor(context, R.color.ha);
        int textColor = ContextCompat.getColor(context, R.color.hc);

        // Labels come from the App.instance resources rather than the passed context. The subject
        // label uses the same string resource as the calendar handler's summary label.
        Resources resources = App.instance.getResources();

        EmailAddressParsedResult emailResult = (EmailAddressParsedResult) result;
        String toTitle = resources.getString(R.string.jv);
        String ccTitle = resources.getString(R.string.jy);
        String bccTitle = resources.getString(R.string.jw);
        String subjectTitle = resources.getString(R.string.jz);
        String bodyTitle = resources.getString(R.string.jx);
        // Each maybeAppend pairs a label with its value, including the address arrays, and styles
        // them with the title and text colors.
        SpannableString to = ParsedResult.maybeAppend(toTitle, emailResult.getTos(), colorTitle, textColor);
        SpannableString cc = ParsedResult.maybeAppend(ccTitle, emailResult.getCCs(), colorTitle, textColor);
        SpannableString bcc = ParsedResult.maybeAppend(bccTitle, emailResult.getBCCs(), colorTitle, textColor);
        SpannableString subject = ParsedResult.maybeAppend(subjectTitle, emailResult.getSubject(), colorTitle, textColor);
        SpannableString body = ParsedResult.maybeAppend(bodyTitle, emailResult.getBody(), colorTitle, textColor);

        List<TextView> textViews = new ArrayList<>();
        // Lines are added in the order to, cc, bcc, subject, body, the same order getDisplayText
        // uses.
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, to, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, cc, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, bcc, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, subject, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, body, textViews);

        return textViews;
    }

    @Override
    public int getTitleRes() {
        return R.string.ju;
    }

    @Override
    public int getIconResource() {
        return R.drawable.mj;
    }

    @Override
    public CharSequence getDisplayText() {
        Resources resources = App.instance.getResources();
        String toTitle = resources.getString(R.string.jv);
        String ccTitle = resources.getString(R.string.jy);
        String bccTitle = resources.getString(R.string.jw);
        String subjectTitle = resources.getString(R.string.jz);
        String bodyTitle = resources.getString(R.string.jx);
        // This cast must come before the next line. That line's local StringBuilder is named
        // result and shadows the inherited field for the rest of the method.
        EmailAddressParsedResult emailResult = (EmailAddressParsedResult) result;
        StringBuilder result = new StringBuilder(100);

        // Each field becomes a labeled prefix from maybeAppendPrefix and is appended through
        // maybeAppend. The finished string backs both the share and the copy buttons.
        String prefix = ParsedResult.maybeAppendPrefix(toTitle, emailResult.getTos());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(ccTitle, emailResult.getCCs());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(bccTitle, emailResult.getBCCs());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(subjectTitle, emailResult.getSubject());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(bodyTitle, emailResult.getBody());
        ParsedResult.maybeAppend(prefix, result);

        return result.toString();
    }
}
