/*
 * Gives a scanned geographic-coordinate result four buttons. The first two share or copy the
 * inherited getDisplayText text. The third opens the result's geo URI in whatever app handles it,
 * and the fourth asks the maps website for directions to the point. Only the buttons, title and
 * icon are defined here, so the labeled text comes from ResultHandler.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.result.LocaleDomains;
import app.clipboard.ShareHelper;

/**
 * Handles geographic coordinates.
 */
public final class GeoResultAction extends ResultHandler {

    /**
     * Title string IDs, read by index 0 to 3. Entry i pairs with buttonIcons[i], so both arrays
     * need four entries.
     */
    public static final int[] buttonTitles = {
            R.string.j9,
            R.string.iy,
            R.string.j_,
            R.string.j0
    };
    public static final int[] buttonIcons = {
            R.drawable.hv,
            R.drawable.hg,
            R.drawable.hw,
            R.drawable.hi
    };

    public GeoResultAction(Activity activity, ParsedResult result) {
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
                // getDisplayText is not overridden in this class, so share and copy both use the
                // base class's text.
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
                GeoParsedResult geoResult = (GeoParsedResult) result;
                // The result's geo URI is used unchanged in an ACTION_VIEW intent, started through
                // the inherited startIntentSafely, so the system's resolution picks the app.
                startIntentSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(geoResult.getGeoURI())));
            }
        });

        buttonView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeoParsedResult geoResult = (GeoParsedResult) result;
                // The coordinates are concatenated the way Java prints doubles. Example: latitude
                // 40.5 and longitude -74.0 give the query part daddr=40.5,-74.0, and the host ends
                // with whatever LocaleDomains.getDomain returns for the activity.
                double latitude = geoResult.getLatitude();
                double longitude = geoResult.getLongitude();
                // Directions to the coordinates on the locale's maps domain
                String uri = "http://maps.google." + LocaleDomains.getDomain(LocaleDomains.DOMAINS,
                        activity) + "/maps?f=d&daddr=" + latitude + ',' + longitude;
                startIntentSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        });

        return buttonViews;
    }

    @Override
    public int getTitleRes() {
        return R.string.k1;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ml;
    }

}
