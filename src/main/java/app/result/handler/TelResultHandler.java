/*
 * Handles telephone-number scan results. It shows the number formatted by PhoneNumberUtils and
 * offers four buttons built from parallel icon and label arrays. The buttons share the raw number,
 * copy it, open the contacts insert-or-edit screen with it as the only field, and open the dialer
 * on its tel URI. The contact and dial actions go through the base class's startIntentSafely, so a
 * missing handler app produces its fallback dialog.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.clipboard.ShareHelper;

public final class TelResultHandler extends ResultHandler {

    /**
     * Button labels, paired by index with ICON_RES_IDS. Index 0 is bound to share, 1 to copy, 2 to
     * add contact and 3 to dial.
     */
    public static final int[] LABEL_RES_IDS = {
            R.string.j9,
            R.string.iy,
            R.string.iv,
            R.string.iw,
    };

    /**
     * Button icons, in the same index order as LABEL_RES_IDS.
     */
    public static final int[] ICON_RES_IDS = {
            R.drawable.hv,
            R.drawable.hg,
            R.drawable.hd,
            R.drawable.he,
    };

    /**
     * No raw Result is available, so the base constructor receives null for it.
     */
    public TelResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, null);
    }

    @Override
    public int getIconResource() {
        return R.drawable.n1;
    }

    @Override
    public int getTitleRes() {
        return R.string.kc;
    }

    /**
     * Formatting runs after "\r" is stripped, so only the displayed number is formatted; the
     * parsed number stays as scanned.
     */
    @Override
    public CharSequence getDisplayText() {
        return PhoneNumberUtils.formatNumber(result.getDisplayResult().replace("\r", ""));
    }

    /**
     * Builds four buttons from shared dimensions and one text colour. The buttons list is passed
     * into each getButtonView call and returned, with listeners attached afterwards.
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

        LinearLayout callButtonView = ParsedResult.getButtonView(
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

        LinearLayout addContactButtonView = ParsedResult.getButtonView(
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

        LinearLayout dialButtonView = ParsedResult.getButtonView(
                context,
                size,
                padding,
                paddingSmall,
                paddingLarge,
                moreExtraPadding,
                textColor,
                ICON_RES_IDS[3],
                LABEL_RES_IDS[3], buttons
        );

        // This first button shares the unformatted number as plain text through a chooser.
        callButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelParsedResult telResult = (TelParsedResult) result;
                shareText(activity, telResult.getNumber());
            }
        });

        copyButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the raw number, not the formatted display text.
                ShareHelper.copyToClipboard(((TelParsedResult) result).getNumber(), view.getContext());
            }
        });

        addContactButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element array, so insertContact fills only the first phone field. Every
                // other argument is null and is skipped.
                String[] numbers = {((TelParsedResult) result).getNumber()};
                insertContact(null, null, null, numbers, null, null, null,
                        null, null, null, null, null, null, null, null, null);
            }
        });

        dialButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                String telURI = ((TelParsedResult) result).getTelURI();
                startIntentSafely(new Intent(Intent.ACTION_DIAL, Uri.parse(telURI)));
            }
        });

        return buttons;
    }
}
