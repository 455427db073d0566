/*
 * Shows one tab's templates in a staggered grid. initView builds the adapter, grid and
 * pull-to-refresh, shows the loading state and runs loadDataTask on the IO executor. The task
 * loads codes (all of them for tab 0, otherwise those listed in the tab config), calls saveCover
 * on each and removes vCard templates unless showVcard is true. It then posts the list to the UI
 * thread, where the adapter is filled and the empty status set. A tap opens a VIP dialog for VIP
 * templates when the app is not ad-free; otherwise it passes the template as JSON to
 * ChooseTypeActivity.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.CodeListAdapter;
import app.analytics.Analytics;
import app.analytics.ConfigReader;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.TextActions;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.EmptyLayout;

public class TemplatePageFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public EmptyLayout emptyLayout;
    public TextView hintText;
    /**
     * Zero means every stored code is shown. initView replaces the constructor value with the "id"
     * argument when arguments are present.
     */
    public long tabId=0;
    public CodeListAdapter templateAdapter;
    /**
     * Set through setData before the page loads. With a nonzero tabId and no config the task
     * returns early, and the view keeps its loading status.
     */
    public TabConfigBean tabConfig;
    /**
     * Defaults to false, so vCard templates are removed unless setShowVcard(true) is called before
     * the load runs.
     */
    public boolean showVcard;

    /**
     * 加载模板数据
     */
    public Runnable loadDataTask = new Runnable() {
        @Override
        public void run() {
            List<CodeBean> codes;
            if(tabId==0){
                codes = CodeImageStore.instance.loadCodes();
            }else{
                if (tabConfig != null) {
                    codes = CodeImageStore.instance.loadCodesByIds(tabConfig.getList());
                } else {
                    codes = null;
                }
            }
            // A null result returns without posting anything, leaving the current empty status and
            // refresh spinner as they are.
            if (codes == null) {
                return;
            }
            // prepare each template before it is shown
            for (int i = 0; i < codes.size(); i++) {
                CodeBean code = codes.get(i);
                CodeImageStore.instance.saveCover(code);
            }

            if (!showVcard) {
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                Iterator<CodeBean> iterator = codes.iterator();
                while (iterator.hasNext()) {
                    CodeBean codeBean = iterator.next();
                    if (codeBean.getVCard() != null && codeBean.getVCard().isVcard()) {
                        iterator.remove();
                    }
                }
            }
            // Nothing is posted once the activity is gone or finishing, because the UI it would
            // update is going away.
            if (getActivity() != null && !getActivity().isFinishing()) {
                final List<CodeBean> result = codes;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list may be empty after the vCard filter, which shows the no-data
                        // view instead of an empty grid.
                        if (templateAdapter == null) {
                            return;
                        }
                        if (result != null && !result.isEmpty()) {
                            templateAdapter.setCodes(result);
                            updateEmptyStatus(EmptyLayout.STATUS_HIDE);
                        } else {
                            templateAdapter.setCodes(new ArrayList<>());
                            updateEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                        }
                    }
                });
            }
        }
    };

    /**
     * Runs the same load task again on the IO executor; pull-to-refresh calls it.
     */
    public static void refreshData (TemplatePageFragment templatePageFragment) {
        App.instance.executeIo(templatePageFragment.loadDataTask);
    }

    /**
     * The id is set both on the field and in the arguments under "id", which initView reads back.
     */
    public static TemplatePageFragment getInstance(long tabId) {
        TemplatePageFragment fragment = new TemplatePageFragment(tabId);
        Bundle bundle = new Bundle();
        bundle.putLong("id", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TemplatePageFragment(long tabid) {
        this.tabId = tabid;
    }

    public long getTabId() {
        return tabId;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.c8;
    }



    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getLong("id");
        }
        recyclerView = rootView.findViewById(R.id.r2);
        refreshLayout = rootView.findViewById(R.id.r9);
        emptyLayout = rootView.findViewById(R.id.h1);
        hintText = rootView.findViewById(R.id.h2);
        emptyLayout.setEmptyResId(R.string.e7, R.drawable.ly);

        templateAdapter = new CodeListAdapter();
        templateAdapter.itemClickListener = new CodeListAdapter.OnCodeItemClickListener() {
            @Override
            public void onItemClick(View view, CodeBean code) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // VIP templates open a dialog while the app is not ad-free; vCard templates pass a
                // sample vCard text in place of the plain message.
                if (code.getVip() && !App.instance.isAdFree()) {
                    String say = "Please give us 5 stars!";
                    if (code.getVCard() != null && code.getVCard().isVcard()) {
                        say = "BEGIN:VCARD\n" +
                                "VERSION:3.0\n" +
                                "N:QR Code Generator\n" +
                                "TEL:XXX-XXX-XXXX\n" +
                                "EMAIL:qrcode@mail.example\n" +
                                "ADR:No.2333, QR Code Avenue, Generator City\n" +
                                "ORG:QR Code Generator Co., Ltd.\n" +
                                "END:VCARD";
                    }
                    TextActions.INSTANCE.showVipDialog(getActivity(), say, code, 6, code.getId() + "");
                    Analytics.getInstance2().logParamEvent("vip_guide_tem_show", "key", code.getId() + "");
                } else {
                    // The JSON is kept in CodeBeanCache.codeBeanJson as well as in the intent
                    // extra. If starting the activity with the extra throws, a second start is
                    // tried without the JSON, and the cached copy still holds it.
                    String json = new Gson().toJson(code);
                    CodeBeanCache.codeBeanJson = json;
                    Analytics.getInstance2().logParamEvent("template_click", "key", code.getId() + "");
                    try {
                        Intent intent = new Intent(App.instance, ChooseTypeActivity.class);
                        intent.putExtra("code_bean_json", json);
                        intent.putExtra("from", "template");
                        startActivity(intent);
                    }catch (Exception e){
                        Intent intent = new Intent(App.instance, ChooseTypeActivity.class);
                        intent.putExtra("from", "template");
                        startActivity(intent);
                    }
                }

                // Runs after either branch; the per-tab event below is logged only for the listed
                // ids and not at all for tab 0, which has no config.
                Analytics.getInstance2().logRoute("J");

                if(tabConfig!=null){
                    int id = (int) tabConfig.getId();
                    switch (id) {
                        case 1001:
                            Analytics.getInstance2().logEvent("template_hot_tem_click");
                            break;
                        case 1002:
                            Analytics.getInstance2().logEvent("template_new_tem_click");
                            break;
                        case 1003:
                            Analytics.getInstance2().logEvent("template_social_tem_click");
                            break;
                        case 1004:
                            Analytics.getInstance2().logEvent("template_per_tem_click");
                            break;
                        case 1005:
                            Analytics.getInstance2().logEvent("template_fun_tem_click");
                            break;
                        case 1006:
                            Analytics.getInstance2().logEvent("template_post_tem_click");
                            break;
                        case 1007:
                            Analytics.getInstance2().logEvent("template_vcard_tem_click");
                            break;
                        case 1008:
                            Analytics.getInstance2().logEvent("template_wifi_tem_click");
                            break;
                        case 1101:
                            Analytics.getInstance2().logEvent("template_gif_tem_click");
                            break;
                    }
                }
            }
        };
        
        // Three columns by default. For country codes in, id, br and mx, a remote value of 1 keeps
        // three columns, 2 switches to two, and any other value keeps three.
        StaggeredGridLayoutManager layoutManger = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        String country = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
        if (TextUtils.equals(country,"in") || TextUtils.equals(country,"id")
                || TextUtils.equals(country,"br")||TextUtils.equals(country,"mx")) {
            if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 1) {//3排
                layoutManger = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            } else if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 2) {//2排
                layoutManger = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }
        }
        // Tab 1007 always uses two columns, overriding the country choice above.
        if(tabId==1007){
            layoutManger = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        // Stops the staggered layout from moving items around to close gaps between columns.
        layoutManger.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        int width = (DeviceUtils.INSTANCE.getScreenWidth(App.instance) - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / layoutManger.getSpanCount();
        templateAdapter.itemWidth = 0;

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(templateAdapter);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the list is empty or its first visible
                // child's top is at or below the top edge, so a swipe down mid-list scrolls
                // instead of refreshing.
                refreshLayout.setEnabled(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.instance, R.color.ba));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the same load task as initView; the posted result sets a status other than
                // STATUS_LOADING_HIDE, which stops the spinner.
                refreshData(TemplatePageFragment.this);
            }
        });
        hintText.setVisibility(View.GONE);
        // STATUS_LOADING is shown until the posted load reports STATUS_HIDE (data) or STATUS_NO_DATA (empty).
        updateEmptyStatus(EmptyLayout.STATUS_LOADING);
        App.instance.executeIo(loadDataTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {

        }
    }

    @Override
    public void onEvent(EventMessage message) {

    }



    /**
     * 设置分类数据
     */
    public void setData(TabConfigBean codes) {
        // Stores the tab config whose item list loadDataTask passes to loadCodesByIds; null makes
        // a nonzero tab load nothing.
        this.tabConfig=codes;
    }

    /**
     * 设置是否包含vcard
     */
    public void setShowVcard(Boolean show) {
        // Read by loadDataTask, so it only takes effect for loads run after this call.
        showVcard = show;
    }

    /**
     * 更新无数据页面
     */
    public final void updateEmptyStatus(int key) {
        // Calls made before initView has built the views are ignored.
        if (emptyLayout != null) {
            emptyLayout.setEmptyStatus(key);
            // The refresh spinner runs only for STATUS_LOADING_HIDE and stops for every other status.
            refreshLayout.setRefreshing(key == EmptyLayout.STATUS_LOADING_HIDE); //SWIPE REFRESH
        }
    }
}
