/*
 * Shows one tab of templates in a three-column staggered grid and passes the tapped template to
 * the listener. The tab id is set in the constructor, stored under "id" by getInstance, and read
 * back from the arguments in initView. loadTemplatesTask runs through App.instance.executeIo when
 * the view is built and again on each swipe-to-refresh. Id 0 uses loadCodes, and other ids load
 * the codes listed in tabConfig. vCard codes are dropped unless showVcard is set, and the result
 * is posted to the adapter on the UI thread. A tap on a VIP template without ad-free status opens
 * a VIP dialog instead of reaching the listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.CodeListAdapter;
import app.analytics.Analytics;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.TextActions;
import app.qrcode.render.event.EventMessage;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

/**
* The tab fragment
*/
public class EditTemplatePageFragment extends BaseFragment {
    /**
     * The id of the tab
     */
    public long tabId = 0;

    /**
     * The refresh view
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * The recycler view which shows templates
     */
    public RecyclerView templateRecycler;

    /**
     * The adapter
     */
    public CodeListAdapter templateAdapter;

    /**
     * callback to listen to code data
     */
    public OnCodeDataClickedListener codeDataListener = null;

    /**
     * nullable
     */
    public String codeContent;

    /**
     * Set the tab.
     */
    public void setData(TabConfigBean tabConfig) {
        // tabConfig is read later by loadTemplatesTask and by the click analytics, and it is null
        // for the fallback page.
        this.tabConfig = tabConfig;
    }

    /**
     * The tab
     */
    public TabConfigBean tabConfig;

    /**
     * Construct the fragment.
     *
     * @param tabId The id of the tab
     */
    public EditTemplatePageFragment(long tabId) {
        super();
        this.tabId = tabId;
    }

    /**
     * Construct the fragment.
     *
     * @param tabId The id of the tab
     */
    public static EditTemplatePageFragment getInstance(long tabId) {
        // The id is also stored in the arguments Bundle, and initView reads it back from there.
        EditTemplatePageFragment fragment = new EditTemplatePageFragment(tabId);
        Bundle args = new Bundle();
        args.putLong("id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clear the selection
     */
    public void clearState() {
        if (templateAdapter != null) {
            // The old item is redrawn only if its index is still inside the code list, but the
            // selection is reset to -1 either way; for example, position 4 with three codes skips
            // the redraw and still resets.
            if (templateAdapter.selectedPosition >= 0 && templateAdapter.selectedPosition < templateAdapter.codes.size()) {
                templateAdapter.notifyItemChanged(templateAdapter.selectedPosition);
            }
            templateAdapter.selectedPosition = -1;
        }
        if (templateRecycler != null) {
            templateRecycler.scrollToPosition(0);
        }
    }

    /**
     * Get the tab id
     */
    public long getTabId() {
        return tabId;
    }

    /**
     * Init the view
     */
    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // getLong returns 0 when the key is absent, which selects loadCodes in the task.
            tabId = args.getLong("id");
        }

        templateRecycler = view.findViewById(R.id.r1);
        refreshLayout = view.findViewById(R.id.r9);
        templateAdapter = new CodeListAdapter();

        int spanCount = 3;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE tells the layout manager not to move items around to close gaps
        // between columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        int screenWidth = DeviceUtils.INSTANCE.getScreenWidth(App.instance) - templateRecycler.getPaddingLeft() - templateRecycler.getPaddingRight();
        int itemWidth = screenWidth / staggeredGridLayoutManager.getSpanCount();
        templateAdapter.itemWidth = 0;

        templateRecycler.setNestedScrollingEnabled(false);
        templateRecycler.setAdapter(templateAdapter);
        templateRecycler.setLayoutManager(staggeredGridLayoutManager);
        templateRecycler.setItemAnimator(null);

        templateAdapter.selectionMode = true;
        templateAdapter.itemClickListener = (itemView, code) -> {
            if (codeDataListener != null) {
                // The listener must be set for a tap to do anything, including opening the dialog.
                // The dialog is given the code content, the template, the value 7 and the template
                // id as a string.
                if (code.getVip() && !App.instance.isAdFree()) {
                    TextActions.INSTANCE.showVipDialog(getActivity(), codeContent, code, 7, code.getId() + "");
                    Analytics.getInstance2().logEvent("vip_guide_edit_tem_show");
                } else {
                    CodeBean codeBean = new CodeBean();
                    // A new CodeBean filled by copy(code) is sent instead of the adapter's own
                    // item.
                    codeBean.copy(code);
                    codeDataListener.onCodeDataClicked(codeBean);
                }
                // The analytics event is logged for VIP and normal taps alike; a tab id without a
                // case, or a null tabConfig, logs nothing.
                if (tabConfig != null) {
                    switch ((int) tabConfig.getId()) {
                        case 1001:
                            Analytics.getInstance2().logEvent("edit_tem_hot_click");
                            break;
                        case 1002:
                            Analytics.getInstance2().logEvent("edit_tem_new_click");
                            break;
                        case 1003:
                            Analytics.getInstance2().logEvent("edit_tem_social_click");
                            break;
                        case 1004:
                            Analytics.getInstance2().logEvent("edit_tem_per_click");
                            break;
                        case 1006:
                            Analytics.getInstance2().logEvent("edit_tem_post_click");
                            break;
                        case 1005:
                            Analytics.getInstance2().logEvent("edit_tem_fun_click");
                            break;
                        case 1007:
                            Analytics.getInstance2().logEvent("edit_tem_vcard_click");
                            break;
                        case 1008:
                            Analytics.getInstance2().logEvent("edit_tem_wifi_click");
                            break;
                        case 1101:
                            Analytics.getInstance2().logEvent("edit_tem_gif_click");
                            break;
                    }
                }
            }
        };

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.instance, R.color.ba));
        refreshLayout.setOnRefreshListener(() -> {
            // Every pull starts another load and shows the spinner again.
            refreshLayout.setRefreshing(true);
            // Loading runs through App.instance.executeIo; the result is applied on the UI thread
            // below, and nothing runs if the activity is gone.
            App.instance.executeIo(loadTemplatesTask);
        });
        // The first load also starts with the spinner visible, and the UI-thread post in the task
        // turns it off.
        refreshLayout.setRefreshing(true);
        App.instance.executeIo(loadTemplatesTask);
    }

    /**
     * Load the code list
     */
    public Runnable loadTemplatesTask = () -> {
        List<CodeBean> codes;
        // A nonzero id with no tabConfig yields null, and the task then returns without posting
        // anything to the UI.
        if (tabId == 0) {
            codes = CodeImageStore.instance.loadCodes();
        } else if (tabConfig != null) {
            codes = CodeImageStore.instance.loadCodesByIds(tabConfig.getList());
        } else {
            codes = null;
        }
        if (codes == null) {
            return;
        }

        // Prepare the code.
        for (int i = 0; i < codes.size(); ++i) {
            // saveCover is called for every loaded code on the IO thread, before the vCard filter
            // runs.
            CodeImageStore.instance.saveCover(codes.get(i));
        }

        // Remove vCard codes.
        if (!this.showVcard) {
            // Removal goes through the iterator so the list can be changed while it is being
            // walked; the list returned by the store has to support removal.
            for (Iterator<CodeBean> iter = codes.iterator(); iter.hasNext(); ) {
                CodeBean code = iter.next();
                // Codes whose vCard is null are kept.
                if (code.getVCard() != null && code.getVCard().isVcard()) {
                    iter.remove();
                }
            }
        }

        // Update the code on the main thread.
        if (getActivity() != null && !getActivity().isFinishing()) {
            List<CodeBean> finalCodes = codes;
            getActivity().runOnUiThread(() -> {
                // The spinner is stopped before the adapter check, so it turns off even if the
                // adapter is gone; an empty result is applied as a new empty list.
                refreshLayout.setRefreshing(false);
                if (templateAdapter == null) return;
                if (finalCodes != null && !finalCodes.isEmpty()) {
                    templateAdapter.setCodes(finalCodes);
                } else {
                    templateAdapter.setCodes(new ArrayList<>());
                }
            });
        }
    };

    @Override
    public void onEvent(EventMessage event) {
        // Only event 1015 is handled, and it clears the selection and scrolls back to the top.
        if (event.code == 1015) {
            // clear state
            clearState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getResID() {
        return R.layout.bz;
    }

    /**
     * Set the callback to listen to code data
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    /**
     * Whether the vCard category is shown.
     */
    public boolean showVcard = false;

    /**
     * The Boolean is unboxed into the field, and loadTemplatesTask reads that field on the IO
     * thread.
     */
    public void setShowVcard(Boolean showVcard) {
        this.showVcard = showVcard;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }
}
