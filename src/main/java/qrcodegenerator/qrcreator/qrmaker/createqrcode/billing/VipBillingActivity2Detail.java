/*
 * Shows a static detail screen with no purchase logic. initView sizes the status-bar spacer to the
 * status bar height and gives the toolbar the same background colour and left button background as
 * the purchase screen. The back button closes the activity. Clicks, the right toolbar button and
 * event messages are all ignored, and the lifecycle overrides only call up to BaseActivity.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.view.View;
import android.view.ViewGroup;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

//内购页面的详细信息
public class VipBillingActivity2Detail extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {
    @Override
    public void initView(View rootView) {
        // The spacer is sized to the status bar height so the toolbar starts below the bar, as on
        // the purchase screen.
        View view = rootView.findViewById(R.id.ud);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DateFormatter.getStatusBarHeight(App.instance);
        view.setLayoutParams(params);

        ToolbarView toolbarView = rootView.findViewById(R.id.wv);
        toolbarView.setToolbarLayoutBackGround(R.color.hi);
        toolbarView.setToolbarLeftBackground(R.drawable.dq);
        toolbarView.setOnToolbarClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.jl;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.ai;
    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onRightClicked(View v) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every event code is ignored, so purchase events do not change this screen.
     */
    @Override
    public void onEvent(EventMessage msg) {
    }
}
