/*
 * Asks why the user is cancelling a subscription. There are five clickable rows, each paired with
 * a radio button, and every row gets a ReasonRadioClickListener. The confirm button starts
 * disabled and its clicks go to SubsCancelReasonClickListener. The screen closes when event 1024
 * arrives.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.view.View;
import android.widget.RadioButton;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

import app.analytics.Analytics;
import app.dialog.SubsCancelReasonClickListener;
import app.dialog.ReasonRadioClickListener;
import app.dialog.SubsCancelReasonToolbarListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsCancelReasonActivity extends BaseActivity {

    /**
     * Kept in a field, unlike the rows, so it stays reachable after initView; it starts disabled.
     */
    public View confirmButton;
    public int selectedReason;

    @Override
    public int getResID() {
        return R.layout.ad;
    }

    @Override
    public void initView(View view) {
        ToolbarView mToolbarView = (ToolbarView) findViewById(R.id.wv);
        mToolbarView.setWhiteStyle();
        mToolbarView.setOnToolbarClickListener(new SubsCancelReasonToolbarListener(this));

        View reasonOne = findViewById(R.id.uv);
        View reasonTwo = findViewById(R.id.ux);
        View reasonThree = findViewById(R.id.uz);
        View reasonFour = findViewById(R.id.v1);
        View reasonFive = findViewById(R.id.v3);

        RadioButton checkReasonOne = (RadioButton) findViewById(R.id.uw);
        RadioButton checkReasonTwo = (RadioButton) findViewById(R.id.uy);
        RadioButton checkReasonThree = (RadioButton) findViewById(R.id.v0);
        RadioButton checkReasonFour = (RadioButton) findViewById(R.id.v2);
        RadioButton checkReasonFive = (RadioButton) findViewById(R.id.v4);

        // reasonList and checkList must keep the same length and order, because index i in both
        // refers to the same reason. Each row's listener gets its index plus both whole lists.
        ArrayList<View> reasonList = new ArrayList<>();
        reasonList.add(reasonOne);
        reasonList.add(reasonTwo);
        reasonList.add(reasonThree);
        reasonList.add(reasonFour);
        reasonList.add(reasonFive);

        ArrayList<RadioButton> checkList = new ArrayList<>();
        checkList.add(checkReasonOne);
        checkList.add(checkReasonTwo);
        checkList.add(checkReasonThree);
        checkList.add(checkReasonFour);
        checkList.add(checkReasonFive);

        // One listener per row, built with the row's index; five rows give indexes 0 to 4.
        for (int i = 0; i < reasonList.size(); i++) {
            reasonList.get(i).setOnClickListener(new ReasonRadioClickListener(this, reasonList, checkList, i));
        }

        confirmButton = findViewById(R.id.v5);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new SubsCancelReasonClickListener(this));

        Analytics.getInstance2().logEvent("subscription_cancel_q_show");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Code 1024 closes this screen, the same code that closes SubsCancelConfirmActivity.
     */
    @Override
    public void onEvent(EventMessage msg) {
        int code = msg.code;
        if (code == 1024) {
            finish();
        }
    }
}
