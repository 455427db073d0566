/*
 * Builds the result screen for a scanned book code: a title text view, a one-line ellipsized link
 * line, and six action buttons whose listeners act on the handler's display text.
 * createButtonViews and createTextViews each read sizes and colors from resources, create views
 * through ParsedResult helpers given a shared list, and return that list. Listeners read the
 * display text when tapped, not when the views are built. The open-site action routes through
 * startActivityLogged into WebActivity.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.result.LocaleDomains;
import app.result.handler.text.TextLinkHelper;
import app.clipboard.ShareHelper;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.WebActivity;

public final class BookResultHandler extends ResultHandler {

    /**
     * Label resources for the six buttons; entry i pairs with buttonIconIds[i], and
     * createButtonViews reads indices 0 to 5 directly, so both arrays need at least six entries
     * kept in the same order.
     */
    public static final int[] buttonTextIds = {
            R.string.iy,
            R.string.j9,
            R.string.j6,
            R.string.j3,
            R.string.j2,
            R.string.j4,
    };

    /**
     * Icons matched by index to buttonTextIds; reordering one array without the other puts the
     * wrong icon beside a label.
     */
    public static final int[] buttonIconIds = {
            R.drawable.hg,
            R.drawable.hv,
            R.drawable.hs,
            R.drawable.hr,
            R.drawable.l0,
            R.drawable.l5,
    };


    /**
     * Hands the activity, parsed result and raw scan straight to ResultHandler; this class keeps
     * no state of its own.
     */
    public BookResultHandler(Activity context, ParsedResult buss, Result rawResult) {
        super(context, buss, rawResult);

    }

    @Override
    public int getIconResource() { return R.drawable.mf; }

    @Override
    public int getTitleRes() {
        return R.string.it;
    }

    @Override
    public List<ViewGroup> createButtonViews(Context context) {
        // Every dimension is read as a pixel offset, so each is a whole number of pixels, and all
        // six buttons share these values and the one color.
        int buttonSize = context.getResources().getDimensionPixelOffset(R.dimen.me);
        int buttonRadius = context.getResources().getDimensionPixelOffset(R.dimen.lr);
        int buttonPadding = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        int buttonMargin = context.getResources().getDimensionPixelOffset(R.dimen.mm);
        int buttonTextSize = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int buttonColor = ContextCompat.getColor(context, R.color.hc);
        ArrayList<ViewGroup> buttons = new ArrayList<>();

        // Creation order fixes each button's place in the shared list (copy, share, web search,
        // open site, then indices 4 and 5), while the listeners below are bound by variable, not
        // by position.
        LinearLayout copyButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[0], buttonTextIds[0], buttons);
        LinearLayout shareButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[1], buttonTextIds[1], buttons);
        LinearLayout searchWebButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[2], buttonTextIds[2], buttons);
        LinearLayout openSiteButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[3], buttonTextIds[3], buttons);
        LinearLayout searchAlternateButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[4], buttonTextIds[4], buttons);
        LinearLayout searchOnlineButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[5], buttonTextIds[5], buttons);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so it reflects the display text when clicked
                // rather than when the buttons were built.
                String contents = getDisplayText().toString();
                ShareHelper.copyToClipboard(contents, activity);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareText(getDisplayText().toString(), v.getContext());
            }
        });

        searchWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole display text is used as the ISBN query, with no parsing or validation
                // here.
                String isbn = getDisplayText().toString();
                openWebQuery(isbn);
            }
        });

        openSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isbn = getDisplayText().toString();
                Uri uri = Uri.parse("http://books.google." + LocaleDomains.getDomain(LocaleDomains.DOMAINS, activity) + "/books?vid=isbn" + isbn);
                // An explicit intent naming WebActivity, with the URL as its data, so the platform
                // does no browser or chooser resolution.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.setData(uri);
                startActivityLogged(activity, intent);
            }
        });

        // The index 5 button runs searchAmazon and the index 4 button runs searchEbay, so editing
        // either id array changes which label sits on which search.
        searchOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isbn = getDisplayText().toString();
                if (isbn != null) {
                    searchAmazon(isbn);
                }
            }
        });

        searchAlternateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isbn = getDisplayText().toString();
                if (isbn != null) {
                    searchEbay(isbn);
                }
            }
        });

        return buttons;
    }

    @Override
    public List<TextView> createTextViews(Context context) {
        int textSizeTitle = context.getResources().getDimensionPixelOffset(R.dimen.jv);
        int textHeightTitle = context.getResources().getDimensionPixelOffset(R.dimen.jt);
        int textPadding = context.getResources().getDimensionPixelOffset(R.dimen.ju);
        int textColorTitle = ContextCompat.getColor(context, R.color.ha);
        int textSizeLink = context.getResources().getDimensionPixelOffset(R.dimen.js);
        int textColorLink = ContextCompat.getColor(context, R.color.hc);
        ArrayList<TextView> texts = new ArrayList<>();

        // Carriage returns are stripped so CRLF line ends show as single breaks, e.g. "A\r\nB"
        // becomes "A\nB".
        String title = result.getDisplayResult().replace("\r", "");
        SpannableString titleSS = new SpannableString(title);
        SpannableString authors = new SpannableString("");

        // The title view is created first and the link view second, both given the same list that
        // this method returns.
        ParsedResult.getTextView(context, textSizeTitle, textHeightTitle, textPadding, textColorTitle , titleSS, texts);
        TextView authorView = ParsedResult.getTextView(context, textSizeLink, 0, textColorLink, authors, texts);
        authorView.setMaxLines(1);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        // Clears any click listener before TextLinkHelper.apply sets up the view from the parsed
        // result.
        authorView.setOnClickListener(null);

        TextLinkHelper.apply(authorView, result, context);
        return texts;
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    private static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before this check, so it records each attempt even when nothing
        // is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
