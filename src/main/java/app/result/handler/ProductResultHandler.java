/*
 * Builds the result screen for a scanned product code: a title text view, a one-line ellipsized
 * link line, and six action buttons. Copy and share act on the handler's display text, while the
 * web search, open-site and two further search buttons use the ID from getProductId and do nothing
 * when it is null. Views come from ParsedResult helpers given a shared list that each create
 * method returns. The open-site action goes through startActivityLogged into WebActivity.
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
import com.google.zxing.client.result.ExpandedProductParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.result.LocaleDomains;
import app.result.handler.text.TextLinkHelper;
import app.clipboard.ShareHelper;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.WebActivity;

public final class ProductResultHandler extends ResultHandler {

    /**
     * Labels for the six buttons, paired by index with buttonIconIds; the entry at index 3 is the
     * only one that differs from BookResultHandler's label set.
     */
    public static final int[] buttonTextIds = {
            R.string.iy,
            R.string.j9,
            R.string.j6,
            R.string.j5,
            R.string.j2,
            R.string.j4,
    };

    /**
     * The same icons in the same order as BookResultHandler; createButtonViews reads indices 0 to
     * 5, so both arrays need at least six entries.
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
     * Passes everything to ResultHandler unchanged; no fields are added here.
     */
    public ProductResultHandler(Activity context, ParsedResult buss, Result rawResult) {
        super(context, buss, rawResult);
    }

    @Override
    public int getIconResource() { return R.drawable.mv; }

    @Override
    public int getTitleRes() {
        return R.string.k8;
    }

    @Override
    public List<ViewGroup> createButtonViews(Context context) {
        // Resource values are read on each call in whole pixels and shared by all six buttons.
        int buttonSize = context.getResources().getDimensionPixelOffset(R.dimen.me);
        int buttonRadius = context.getResources().getDimensionPixelOffset(R.dimen.lr);
        int buttonPadding = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        int buttonMargin = context.getResources().getDimensionPixelOffset(R.dimen.mm);
        int buttonTextSize = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int buttonColor = ContextCompat.getColor(context, R.color.hc);
        ArrayList<ViewGroup> buttons = new ArrayList<>();

        // Creation order sets each button's place in the shared list; listeners are bound by
        // variable below, not by list position.
        LinearLayout copyButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[0], buttonTextIds[0], buttons);
        LinearLayout shareButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[1], buttonTextIds[1], buttons);
        LinearLayout searchWebButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[2], buttonTextIds[2], buttons);
        LinearLayout openSiteButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[3], buttonTextIds[3], buttons);
        LinearLayout searchAlternateButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[4], buttonTextIds[4], buttons);
        LinearLayout searchOnlineButton = ParsedResult.getButtonView(context, buttonSize, buttonRadius, buttonPadding, buttonMargin, buttonTextSize, buttonColor, buttonIconIds[5], buttonTextIds[5], buttons);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the copied text is the display text as it stands when
                // clicked.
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
                // Unlike copy and share, this uses the product ID rather than the display text;
                // for any other result type the ID is null and the tap does nothing.
                String productID = getProductId(result);
                if (productID != null) {
                    openWebQuery(productID);
                }
            }
        });

        openSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productID = getProductId(result);
                if (productID != null) {
                    Uri uri = Uri.parse("http://www.google." + LocaleDomains.getDomain(activity) + "/m/products?q=" + productID);
                    // An explicit intent naming WebActivity, with the URL as its data, so no
                    // browser or chooser resolution takes place.
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.setData(uri);
                    startActivityLogged(activity, intent);
                }
            }
        });

        // The index 5 button runs searchAmazon and the index 4 button below runs searchEbay, both
        // skipped when no product ID is found.
        searchOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productID = getProductId(result);
                if (productID != null) {
                    searchAmazon(productID);
                }
            }
        });

        searchAlternateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productID = getProductId(result);
                if (productID != null) {
                    searchEbay(productID);
                }
            }
        });

        return buttons;
    }

    /**
     * Gives the normalized ID for a ProductParsedResult and the raw scanned text for an
     * ExpandedProductParsedResult; any other type, and null since instanceof is false for it,
     * yields null, which every ID-based listener checks for.
     */
    public static String getProductId(ParsedResult result) {
        String productID = null;
        if (result instanceof ProductParsedResult) {
            productID = ((ProductParsedResult) result).getNormalizedProductID();
        } else if (result instanceof ExpandedProductParsedResult) {
            productID = ((ExpandedProductParsedResult) result).getRawText();
        }
        return productID;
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

        // Carriage returns are removed so CRLF line ends show as single breaks, e.g. "A\r\nB"
        // becomes "A\nB".
        String title = result.getDisplayResult().replace("\r", "");
        SpannableString titleSS = new SpannableString(title);
        SpannableString authors = new SpannableString("");

        // The title view is made first and the link view second, both given the list that this
        // method returns.
        ParsedResult.getTextView(context, textSizeTitle, textHeightTitle, textPadding, textColorTitle , titleSS, texts);
        TextView authorView = ParsedResult.getTextView(context, textSizeLink, 0, textColorLink, authors, texts);
        authorView.setMaxLines(1);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        // Drops any click listener before TextLinkHelper.apply sets up the view from the parsed
        // result.
        authorView.setOnClickListener(null);

        TextLinkHelper.apply(authorView, result, context);
        return texts;
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    private static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The log line comes before this check, so it is written even when no activity is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
