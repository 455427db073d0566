/*
 * Shows one stored scan entry. initView takes a History from the "history" intent extra, or else
 * from CodeBeanCache.history, and rebuilds a zxing Result from it. That Result sets the icon and
 * title, the format label, the parsed display text and the raw text. The rendered image is read
 * from CodeBeanCache.bitmap when the screen opens, and read again whenever event 1001 arrives. The
 * share button starts a permission request whose callback holds this activity. saveImage writes
 * the cached bitmap to the gallery in the user's chosen image format.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import base.common.util.DateFormatter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.my.hi.scan.client.R;

import app.capture.ScanFormats;
import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.QrShareUtils;
import app.qrcode.render.event.EventMessage;
import app.result.handler.ResultHandler;
import app.dialog.ViewCodeSavePermissionCallback;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class ViewCodeActivity extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {
    public ToolbarView toolbar;
    public ImageView qrImage;
    public TextView formatText;
    public TextView parsedText;
    public ImageView bitmapView;
    public LinearLayout shareButton;
    public TextView rawTextView;
    public CardView detailCard;
    public CardView optionCard;
    public CardView actionCard;

    public int retryCount = 0;

    @Override
    public int getResID() {
        return R.layout.af;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View root) {
        toolbar = (ToolbarView) root.findViewById(R.id.wv);
        qrImage = (ImageView) root.findViewById(R.id.yx);
        formatText = (TextView) root.findViewById(R.id.yz);
        parsedText = (TextView) root.findViewById(R.id.yy);
        bitmapView = (ImageView) root.findViewById(R.id.yt);
        shareButton = (LinearLayout) root.findViewById(R.id.yq);
        detailCard = (CardView) root.findViewById(R.id.ys);
        rawTextView = (TextView) root.findViewById(R.id.yw);
        actionCard = (CardView) root.findViewById(R.id.yr);
        optionCard = (CardView) root.findViewById(R.id.cs);

        Result rawResult;

        // The intent extra wins over the cache; the screen closes when neither source has an
        // entry.
        History mData = null;
        if (getIntent() != null) {
            mData = getIntent().getParcelableExtra("history");
        }
        if (mData == null) {
            mData = CodeBeanCache.history;
            if (mData == null) {
                finish();
                return;
            }
        }

        // No raw bytes or result points are kept, only text, format and time.
        // BarcodeFormat.valueOf needs the exact enum constant name in the stored format string and
        // throws IllegalArgumentException otherwise.
        rawResult = new Result(mData.getRawText(), null, null, BarcodeFormat.valueOf(mData.getFormat()), mData.getTime());
        // The cache is cleared even when the entry came from the intent, so a later opening cannot
        // pick up this entry again.
        CodeBeanCache.history = null;

        toolbar.setOnToolbarClickListener(this);
        shareButton.setOnClickListener(this);

        toolbar.setWhiteStyle();
        // ScanFormats.isBarcode chooses between the barcode icon and title and the other icon and
        // title.
        if (ScanFormats.isBarcode(rawResult)) {
            qrImage.setImageResource(R.drawable.nc);
            toolbar.setToolbarTitle(R.string.kj);
        } else {
            qrImage.setImageResource(R.drawable.nd);
            toolbar.setToolbarTitle(R.string.kk);
        }
        final String formatTxt = rawResult.getBarcodeFormat().toString();
        formatText.setText(formatTxt);

        // The ResultHandler turns the raw result into type-specific display text, which may differ
        // from the raw text shown below it.
        final ResultHandler parsedResult = DateFormatter.parseResult(ViewCodeActivity.this, rawResult);
        final CharSequence parsedContents = parsedResult.getDisplayText();

        parsedText.setText(parsedContents);
        rawTextView.setText(rawResult.getText());

        // The bitmap may not be rendered yet; onEvent fills the view once code 1001 is posted.
        Bitmap barcode = CodeBeanCache.bitmap;
        if (barcode != null) {
            bitmapView.setImageBitmap(barcode);
        }
    }

    @Override
    public void onRightClicked(View v) {

    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only code 1001 is handled; every other event is ignored.
        switch (event.code) {
            case 1001:
                final Bitmap barcode = CodeBeanCache.bitmap;
                if (barcode != null) {
                    bitmapView.setImageBitmap(barcode);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yq:
                // The callback object receives this activity, so it can act on the screen once the
                // permission result comes back.
                DateFormatter.requestPermissions(ViewCodeActivity.this, new String[]{},
                        new ViewCodeSavePermissionCallback(ViewCodeActivity.this));
                break;
        }
    }

    /**
     * A toast is shown in two cases: no cached bitmap, or saveBitmapToGallery returning false. A
     * fresh SettingConfig is built, and only its image format comes from the user preferences.
     */
    public static void saveImage(ViewCodeActivity activity) {
        final Bitmap barcode = CodeBeanCache.bitmap;
        if (barcode != null) {
            SettingConfig settingConfig = new SettingConfig();
            settingConfig.imgFormat = App.instance.userPrefs.getImgFormat();
            if (QrShareUtils.saveBitmapToGallery(activity, barcode, settingConfig)) {
                return;
            }
        }
        DateFormatter.showToast(R.string.ml);
    }

    /**
     * Starts the same request as the share button, for callers outside the activity.
     */
    public static void requestStoragePermission(ViewCodeActivity activity) {
        DateFormatter.requestPermissions(activity, new String[]{},
                new ViewCodeSavePermissionCallback(activity));
    }

}
