/*
 * Final confirmation step of cancelling a subscription. It shows a message with the price
 * coloured, gives the confirm and dismiss buttons listeners that receive this activity, and closes
 * when event 1024 arrives.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import app.analytics.Analytics;
import app.dialog.SubsCancelConfirmClickListener;
import app.dialog.SubsCancelConfirmToolbarListener;
import main.app.scan.core.listener.SubsCancelDismissClickListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsCancelConfirmActivity extends BaseActivity {

    @Override
    public int getResID() {
        return R.layout.ac;
    }

    @Override
    public void initView(View view) {
        ToolbarView mToolbarView = (ToolbarView) findViewById(R.id.wv);
        mToolbarView.setWhiteStyle();
        mToolbarView.setOnToolbarClickListener(new SubsCancelConfirmToolbarListener(this));

        TextView textView = (TextView) findViewById(R.id.uu);
        // The price string is both inserted into R.string.l7 and searched for, so the span covers
        // exactly the inserted text. indexOf finds the first match: a 5-character price at index
        // 12 is coloured from 12 to 17. If the formatted text lacks it, indexOf returns -1 and no
        // span is set.
        String price = App.instance.getResources().getString(R.string.l6);
        SpannableString spanString = new SpannableString(App.instance.getResources().getString(R.string.l7, price));
        int start = spanString.toString().indexOf(price);
        if (start >= 0) {
            int color = ContextCompat.getColor(this, R.color.dl);
            spanString.setSpan(new ForegroundColorSpan(color), start, start + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanString);

        View confirmButton = findViewById(R.id.ut);
        View cancelButton = findViewById(R.id.us);
        confirmButton.setOnClickListener(new SubsCancelConfirmClickListener(this));
        cancelButton.setOnClickListener(new SubsCancelDismissClickListener(this));

        Analytics.getInstance2().logEvent("subscription_cancel_final_show");
    }

    /**
     * Code 1024 closes this screen; SubsCancelReasonActivity closes on the same code.
     */
    @Override
    public void onEvent(EventMessage msg) {
        int code = msg.code;
        if (code == 1024) {
            finish();
        }
    }

}
