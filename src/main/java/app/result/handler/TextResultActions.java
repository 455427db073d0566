/*
 * Supplies the result-screen actions for a plain-text scan: three buttons that copy the display
 * text, share it, or run a web query on it, plus this result type's icon and title resources.
 * createButtonViews resolves shared dimensions and a tint once, builds each button from the
 * parallel label and icon arrays, attaches a click listener to each, and returns the list the
 * buttons were collected into.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.clipboard.ShareHelper;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

public final class TextResultActions extends ResultHandler {

    /**
     * Parallel to iconIds, so entry i of each array describes the same button. createButtonViews
     * reads indexes 0 to 2, so both arrays need at least three entries in matching order.
     */
    public static final int[] labelIds = {
            R.string.iy,
            R.string.j9,
            R.string.j6
    };

    public static final int[] iconIds = {
            R.drawable.hg,
            R.drawable.hv,
            R.drawable.hs
    };

    public TextResultActions(final Activity activity, final ParsedResult resultType, final Result result) {
        super(activity, resultType, result);
    }

    @Override
    public List<ViewGroup> createButtonViews(final Context context) {
        // Every button uses the same paddings, margin and icon tint, so these are resolved once
        // per call and reused for each button.
        final int paddingV = context.getResources().getDimensionPixelOffset(R.dimen.me);
        final int paddingH = context.getResources().getDimensionPixelOffset(R.dimen.lr);

        final int paddingVGrid = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        final int paddingHGrid = context.getResources().getDimensionPixelOffset(R.dimen.mm);

        final int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        final int iconColor = ContextCompat.getColor(context, R.color.hc);
        // The same list is handed to every getButtonView call and then returned, so the order of
        // the calls below fixes the order of the buttons in it.
        final List<ViewGroup> buttons = new ArrayList<>();

        final LinearLayout ib1 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[0], labelIds[0], buttons);
        final LinearLayout ib2 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[1], labelIds[1], buttons);
        final LinearLayout ib3 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[2], labelIds[2], buttons);


        ib1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The text is read when the button is tapped, not when it is built, so it reflects
                // getDisplayText at that moment.
                final String text = getDisplayText().toString();
                ShareHelper.copyToClipboard(text, activity);
            }
        });

        ib2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ShareHelper.shareText(getDisplayText().toString(), view.getContext());
            }
        });

        ib3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String text = getDisplayText().toString();
                // openWebQuery comes from the ResultHandler base and receives the same display
                // text that the copy and share buttons use.
                openWebQuery(text);
            }
        });

        return buttons;
    }

    @Override
    public int getIconResource() {
        return R.drawable.n3;
    }

    @Override
    public int getTitleRes() {
        return R.string.kd;
    }
}
