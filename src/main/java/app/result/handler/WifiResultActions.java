/*
 * Presents a scanned Wi-Fi network as four detail lines (SSID, encryption, password and hidden
 * flag) and up to four buttons: copy or share the details, share the password, and connect.
 * getDisplayText builds the same four labelled fields as plain text from application resources,
 * and the copy and share buttons use it. The password button is built only when the network has a
 * password, so the returned list holds three or four buttons. Connecting hands the
 * WifiParsedResult to WifiConnectTask on a background executor.
 */
package app.result.handler;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clipboard.ShareHelper;
import app.result.wifi.WifiConnectTask;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import base.common.util.DateFormatter;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public final class WifiResultActions extends ResultHandler {

    /**
     * Parallel to iconIds by index. Index 2 is used only when a password exists and index 3
     * always, so both arrays need four entries in the same order.
     */
    public static final int[] labelIds = {
            R.string.iy,
            R.string.j9,
            R.string.iz,
            R.string.ix
    };

    public static final int[] iconIds = {
            R.drawable.hg,
            R.drawable.hv,
            R.drawable.hh,
            R.drawable.hf
    };

    public WifiResultActions(final Activity activity, final ParsedResult resultType) {
        super(activity, resultType, null);
    }

    @Override
    public List<ViewGroup> createButtonViews(final Context context) {
        final int paddingV = context.getResources().getDimensionPixelOffset(R.dimen.me);
        final int paddingH = context.getResources().getDimensionPixelOffset(R.dimen.lr);

        final int paddingVGrid = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        final int paddingHGrid = context.getResources().getDimensionPixelOffset(R.dimen.mm);

        final int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        final int iconColor = ContextCompat.getColor(context, R.color.hc);
        // This cast throws ClassCastException if the handler was built with any other parsed
        // result type.
        final WifiParsedResult wifiResult = (WifiParsedResult) result;
        final List<ViewGroup> buttons = new ArrayList<>();

        final LinearLayout ib1 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[0], labelIds[0], buttons);
        final LinearLayout ib2 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[1], labelIds[1], buttons);
        // The password button only exists when the network has a password
        final LinearLayout ib3 = TextUtils.isEmpty(wifiResult.getPassword()) ? null : ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[2], labelIds[2], buttons);
        // Built after the optional password button, so the connect button is third when there is
        // no password and fourth otherwise.
        final LinearLayout ib4 = ParsedResult.getButtonView(context, paddingV, paddingH, paddingVGrid, paddingHGrid, topMargin, iconColor, iconIds[3], labelIds[3], buttons);


        ib1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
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

        // This guard is needed because ib3 is null for networks whose password is null or empty.
        if (ib3 != null)
        ib3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final WifiParsedResult wifiResult = (WifiParsedResult) result;
                // The password is read again at click time. A non-empty value goes to the share
                // sheet, and an empty one shows a toast instead.
                if(wifiResult.getPassword().isEmpty()) {
                    DateFormatter.showToast(R.string.mj);
                } else {
                    ShareHelper.shareText(wifiResult.getPassword(), view.getContext());
                }
            }
        });

        ib4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final WifiParsedResult wifi = (WifiParsedResult) result;
                // The service is taken from the application context rather than the activity. If
                // it is unavailable, the click does nothing, not even the toast.
                final WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return;
                }

                // The message is posted before the task starts, so it appears whether or not the
                // connection later succeeds.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DateFormatter.showToast(R.string.oe);
                    }
                });

                final WifiConnectTask connectTask = new WifiConnectTask(wifiManager);
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queuing on the default serial executor. The parsed network is its single
                // argument.
                connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wifi);

            }
        });

        return buttons;
    }

    @Override
    public List<TextView> createTextViews(final Context context) {
        final int paddingV = context.getResources().getDimensionPixelOffset(R.dimen.jv);
        final int paddingH = context.getResources().getDimensionPixelOffset(R.dimen.jt);
        final int textColorTitle = ContextCompat.getColor(context, R.color.ha);
        final int iconColor = ContextCompat.getColor(context, R.color.hc);

        final WifiParsedResult wifiResult = (WifiParsedResult) result;
        final String ssidlabel = context.getResources().getString(R.string.kr);
        final String passwordlabel = context.getResources().getString(R.string.kp);
        final String typeLabel = context.getResources().getString(R.string.kq);
        final String hiddenlabel = context.getResources().getString(R.string.ko);
        final String hidden = context.getResources().getString(R.string.ks);
        final String visible = context.getResources().getString(R.string.k5);

        // Each line pairs a label with its value and the two colors. The hidden flag is shown as
        // one of two strings rather than as a boolean.
        final SpannableString text1 = ParsedResult.maybeAppend(ssidlabel, wifiResult.getSsid(), textColorTitle, iconColor);
        final SpannableString text2 = ParsedResult.maybeAppend(typeLabel, wifiResult.getNetworkEncryption(), textColorTitle, iconColor);
        final SpannableString text3 = ParsedResult.maybeAppend(passwordlabel, wifiResult.getPassword(), textColorTitle, iconColor);
        final SpannableString text4 = ParsedResult.maybeAppend(hiddenlabel, wifiResult.isHidden() ? hidden : visible, textColorTitle, iconColor);
        // The four getTextView calls add to fields in this order, which fixes the order of the
        // lines.
        final List<TextView> fields = new ArrayList<>();
        ParsedResult.getTextView(context, paddingV, paddingH, textColorTitle, text1, fields);
        ParsedResult.getTextView(context, paddingV, paddingH, textColorTitle, text2, fields);
        ParsedResult.getTextView(context, paddingV, paddingH, textColorTitle, text3, fields);
        ParsedResult.getTextView(context, paddingV, paddingH, textColorTitle, text4, fields);
        return fields;
    }

    @Override
    public CharSequence getDisplayText()  {
        // Resources come from App.instance because this override receives no Context, so it works
        // without the activity.
        final String ssidlabel = App.instance.getResources().getString(R.string.kr);
        final String passwordlabel = App.instance.getResources().getString(R.string.kp);
        final String typeLabel = App.instance.getResources().getString(R.string.kq);
        final String hiddenlabel = App.instance.getResources().getString(R.string.ko);
        final String hidden = App.instance.getResources().getString(R.string.ks);
        final String visible = App.instance.getResources().getString(R.string.k5);

        // This must come before the next line: the local StringBuilder named result shadows the
        // field, so after that line result no longer means the parsed result.
        final WifiParsedResult wifiResult = (WifiParsedResult) result;
        // 100 is only the starting capacity, and the builder grows for longer text.
        final StringBuilder result = new StringBuilder(100);
        // maybeAppendPrefix combines each label with its value and maybeAppend adds the pair to
        // the builder, in the same order as the on-screen lines.
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(ssidlabel, wifiResult.getSsid()), result);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(typeLabel, wifiResult.getNetworkEncryption()), result);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(passwordlabel, wifiResult.getPassword()), result);
        ParsedResult.maybeAppend(ParsedResult.maybeAppendPrefix(hiddenlabel, wifiResult.isHidden() ? hidden : visible), result);
        return result.toString();
    }

    @Override
    public int getIconResource() {
        return R.drawable.na;
    }

    @Override
    public int getTitleRes() {
        return R.string.kn;
    }
}
