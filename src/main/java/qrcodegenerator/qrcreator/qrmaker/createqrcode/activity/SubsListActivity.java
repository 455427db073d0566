/*
 * Lists the user's subscriptions in a RecyclerView backed by PurchaseAdapter. SubsLoadRunnable
 * runs on the IO executor at start and again on event 1014. SubsRefreshRunnable is posted on the
 * main handler 1000 ms after initView and after each resume. A BillingManager is kept from
 * initView until onDestroy, where its connection is ended.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.PurchaseAdapter;
import app.analytics.Analytics;
import app.billing.BillingManager;
import app.dialog.SubsListListener;
import app.dialog.SubsListToolbarListener;
import app.dialog.SubsLoadRunnable;
import app.dialog.SubsRefreshRunnable;
import app.dialog.SubsListCancelClickListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsListActivity extends BaseActivity {
    //界面元素
    public PurchaseAdapter subsAdapter;
    public View emptyView;
    //订阅帮助类
    public BillingManager subsHelper;
    public View restoreButton;
    @Override
    public int getResID() {
        return R.layout.ae;
    }

    @Override
    public void initView(View view) {
        ToolbarView mToolbarView = (ToolbarView) findViewById(R.id.wv);
        mToolbarView.setWhiteStyle();
        mToolbarView.setToolbarTitle(R.string.l4);
        mToolbarView.setOnToolbarClickListener(new SubsListToolbarListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vc);
        subsAdapter = new PurchaseAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(App.instance, LinearLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(subsAdapter);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter's listener gets this activity, so item actions can reach the screen.
        subsAdapter.listener = new SubsListListener(this);

        emptyView = findViewById(R.id.vd);
        // The empty view and the restore button both start hidden; initView does not show them.
        emptyView.setVisibility(View.GONE);

        restoreButton = findViewById(R.id.ul);
        restoreButton.setVisibility(View.GONE);
        restoreButton.setOnClickListener(new SubsListCancelClickListener(this));

        App.instance.executeIo(new SubsLoadRunnable(this));
        // Created only when absent, so a repeated initView keeps the existing manager and its
        // connection.
        if (subsHelper == null) {
            subsHelper = new BillingManager(this);
        }
        // The refresh runs 1000 ms after the load task has been queued on the IO executor.
        App.instance.mainHandler.postDelayed(new SubsRefreshRunnable(this), 1000);

        Analytics.getInstance2().logEvent("subscription_main_show");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is ended and the field cleared, so the manager cannot be used after its
        // connection is gone.
        if (subsHelper != null) {
            subsHelper.endConnection();
            subsHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues another refresh with the same 1000 ms delay.
        App.instance.mainHandler.postDelayed(new SubsRefreshRunnable(this), 1000);
    }

    @Override
    public void onEvent(EventMessage msg) {
        int code = msg.code;
        // Code 1014 queues another load, the same task that initView starts.
        if (code == 1014) {
            App.instance.executeIo(new SubsLoadRunnable(this));
        }
    }


}
