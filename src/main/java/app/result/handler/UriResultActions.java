/*
 * Handles a scanned URI. The constructor sorts the URI into a UriKind by scheme or site prefix,
 * and that kind then picks the open button's icon, the title, the header icon and the secondary
 * type number. createButtonViews offers copy, share and open actions. createTextViews shows the
 * URI underlined and clickable, followed by a second line that TextLinkHelper works on. Each
 * action reads the URI again from result when it runs, so result must be a URIParsedResult or the
 * casts throw ClassCastException.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clipboard.ShareHelper;
import app.result.handler.text.TextLinkHelper;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

public final class UriResultActions extends ResultHandler {

    /**
     * Declaration order matters: typeIcons is indexed by ordinal and getSecondType returns it, so
     * inserting or reordering constants shifts both.
     */
    public enum UriKind {
        URI,
        INSTAGRAM,
        YOUTUBE,
        FACEBOOK,
        SPOTIFY,
        VIBER,
        PAYPAL,
        TWITTER,
        WHATSAPP,
        LINE,
        LINKEDIN,
        TIKTOK
    }

    public static final int[] labelIds = {
            R.string.iy,
            R.string.j9
    };

    public static final int[] iconIds = {
            R.drawable.hg,
            R.drawable.hv
    };

    /**
     * Indexed by UriKind.ordinal() in createButtonViews, so it needs one entry per constant in
     * declaration order. Twelve constants give indexes 0 to 11, and a shorter array would throw
     * ArrayIndexOutOfBoundsException for the later kinds.
     */
    public static final int[] typeIcons = {
            R.drawable.hf, //URI
            R.drawable.hk, //INSTAGRAM
            R.drawable.hq, //YOUTUBE
            R.drawable.hj, //FACEBOOK
            R.drawable.hm, //SPOTIFY
            R.drawable.ho, //VIBER
            R.drawable.hl, //PAYPAL
            R.drawable.hn, //TWITTER
            R.drawable.hp, //WHATSAPP
            R.drawable.mp, //LINE
            R.drawable.mq, //LINKEDIN
            R.drawable.n4  //TIKTOK
    };


    /**
     * Stays URI unless the constructor matches one of its prefixes.
     */
    public UriKind kind = UriKind.URI;

    public UriResultActions(final Activity activity, final ParsedResult resultType) {
        // The null is the raw Result. The following line casts this.result to URIParsedResult, so
        // whatever the base keeps in result must be of that type or construction fails.
        super(activity, resultType, null);
        // Pick the kind from the URI's scheme or site prefix
        final String str = ((URIParsedResult) this.result).getURI().toLowerCase();
        if (str.startsWith("instagram:")) {
            kind = UriKind.INSTAGRAM;
        } else if (str.startsWith("youtube:") || str.startsWith("https://www.youtube.com/")) {
            kind = UriKind.YOUTUBE;
        } else if (str.startsWith("facebook:") || str.startsWith("fb:")) {
            kind = UriKind.FACEBOOK;
        } else if (str.startsWith("spotify:") || str.startsWith("spotify:search:")) {
            kind = UriKind.SPOTIFY;
        } else if (str.startsWith("viber:")) {
            kind = UriKind.VIBER;
        } else if (str.startsWith("https://www.paypal.me/")) {
            kind = UriKind.PAYPAL;
        } else if (str.startsWith("twitter:")) {
            kind = UriKind.TWITTER;
        } else if (str.startsWith("whatsapp:")) {
            kind = UriKind.WHATSAPP;
        } else if (str.startsWith("linkedin:")) {
            kind = UriKind.LINKEDIN;
        }
    }

    @Override
    public List<ViewGroup> createButtonViews(final Context context) {
        final int paddingV = context.getResources().getDimensionPixelOffset(R.dimen.me);
        final int paddingH = context.getResources().getDimensionPixelOffset(R.dimen.lr);

        final int paddingVGrid = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        final int paddingHGrid = context.getResources().getDimensionPixelOffset(R.dimen.mm);

        final int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        final int iconColor = ContextCompat.getColor(context, R.color.hc);

        final List<ViewGroup> buttons = new ArrayList<>();
        final LinearLayout ib1 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[0], labelIds[0], buttons);
        final LinearLayout ib2 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[1], labelIds[1], buttons);
        // The open button takes its icon from typeIcons by kind: WHATSAPP, ordinal 8, picks the
        // ninth entry. Its label is the same for every kind.
        final LinearLayout ib3 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, typeIcons[kind.ordinal()], R.string.j1, buttons);

        ib1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy and share use the URI exactly as parsed, not the carriage-return-stripped
                // text shown by createTextViews.
                final String text = ((URIParsedResult) result).getURI();
                ShareHelper.copyToClipboard(text, activity);
            }
        });

        ib2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ShareHelper.shareText(((URIParsedResult) result).getURI(), view.getContext());
            }
        });

        ib3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openUrl is inherited from ResultHandler and receives the raw URI.
                openUrl(((URIParsedResult) result).getURI());
            }
        });

        return buttons;
    }

    @Override
    public List<TextView> createTextViews(final Context context) {
        final int paddingV = context.getResources().getDimensionPixelOffset(R.dimen.jv);
        final int paddingH = context.getResources().getDimensionPixelOffset(R.dimen.jt);
        final int paddingHalf = context.getResources().getDimensionPixelOffset(R.dimen.ju);
        final int textColorTitle = ContextCompat.getColor(context, R.color.ha);
        final int textSizeSummary = context.getResources().getDimensionPixelOffset(R.dimen.js);
        final int textColorSummary = ContextCompat.getColor(context, R.color.hc);

        final List<TextView> fields = new ArrayList<>();
        // Carriage returns are removed only for display. The underline span then covers the whole
        // cleaned string, from 0 to its length.
        final String valueString = ((URIParsedResult) result).getURI().replace("\r", "");
        final SpannableString contents = new SpannableString(valueString);
        contents.setSpan(new UnderlineSpan(), 0, contents.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The helper puts this view into fields. Making it focusable and clickable and giving it
        // focus lets the URI line open the link just as the third button does.
        final TextView tv = ParsedResult.getTextView(context, paddingV, paddingH, paddingHalf, textColorTitle, contents, fields);
        tv.setFocusable(true);
        tv.setClickable(true);
        tv.requestFocus();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(((URIParsedResult) result).getURI());
            }
        });


        // The second line starts empty with end ellipsizing, and TextLinkHelper.apply then works
        // on it using the parsed result. It goes into fields before that call, so it is always the
        // second entry.
        final TextView tv2 = ParsedResult.getTextView(context, textSizeSummary, 0, textColorSummary, new SpannableString(""), fields);
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setOnClickListener(null);

        TextLinkHelper.apply(tv2, result, context);
        return fields;
    }

    @Override
    public int getTitleRes() {
        // Each recognized kind maps to its own title string, and URI falls to the default.
        switch (kind) {
            case INSTAGRAM:
                return R.string.k2;
            case YOUTUBE:
                return R.string.kt;
            case FACEBOOK:
                return R.string.k0;
            case SPOTIFY:
                return R.string.kb;
            case VIBER:
                return R.string.ki;
            case PAYPAL:
                return R.string.k6;
            case TWITTER:
                return R.string.kf;
            case WHATSAPP:
                return R.string.km;
            case LINE:
                return R.string.k3;
            case LINKEDIN:
                return R.string.k4;
            case TIKTOK:
                return R.string.ke;
            default:
                return R.string.kg;
        }
    }

    @Override
    public int getSecondType() {
        // Returns the ordinal as a plain number, so the value depends on the enum's declaration
        // order: SPOTIFY gives 4.
        return kind.ordinal();
    }

    @Override
    public int getIconResource() {
        // This header icon is chosen separately from typeIcons. For LINE, LINKEDIN and TIKTOK it
        // returns the same drawables typeIcons holds, while the other kinds use different ones.
        switch (kind) {
            case INSTAGRAM:
                return R.drawable.mm;
            case YOUTUBE:
                return R.drawable.nb;
            case FACEBOOK:
                return R.drawable.mk;
            case SPOTIFY:
                return R.drawable.n0;
            case VIBER:
                return R.drawable.n8;
            case PAYPAL:
                return R.drawable.mt;
            case TWITTER:
                return R.drawable.n6;
            case WHATSAPP:
                return R.drawable.n_;
            case LINE:
                return R.drawable.mp;
            case LINKEDIN:
                return R.drawable.mq;
            case TIKTOK:
                return R.drawable.n4;
            default:
                return R.drawable.n7;
        }
    }
}
