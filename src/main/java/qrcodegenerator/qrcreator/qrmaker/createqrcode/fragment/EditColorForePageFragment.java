/*
 * Builds the foreground page of the color editor as four horizontal rows of ForegroundBean
 * swatches. One row's list comes from CodeImageStore and the other three are parsed from JSON
 * asset templates. A shared click handler clears the selections in the other rows and then either
 * sends the tapped swatch to codeDataListener or, for the item named "add", starts an image pick.
 * The pick result (request 1101) is forwarded to EditSelectPicActivity (request 1102), and the Uri
 * that comes back is sent to the listener as a new foreground. Event 1015 clears every row's
 * selection and scrolls the page and all rows back to their start.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.DateFormatter;
import base.common.core.helper.CodeGeometry;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ColorAdapter;
import app.analytics.Analytics;
import app.model.tokens.CodeImageStore;
import app.model.tokens.Gradient1TypeToken;
import app.model.tokens.Gradient2TypeToken;
import app.model.tokens.PicTypeToken;
import app.qrcode.render.AssetReader;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.HalfEndItemDecoration;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditColorForePageFragment extends BaseFragment {
    /**
     * There is one adapter per row, and the click handler compares these references with the
     * captured adapter to tell which row was tapped.
     */
    public ColorAdapter solidAdapter = new ColorAdapter();//纯色
    public ColorAdapter gradient1Adapter = new ColorAdapter();
    public ColorAdapter gradient2Adapter = new ColorAdapter();
    public ColorAdapter picAdapter = new ColorAdapter();//图片
    /**
     * Stays null until setCodeDataListener is called, and swatch clicks and picked images are
     * dropped while it is null.
     */
    public OnCodeDataClickedListener codeDataListener = null;

    public ScrollView scrollView;
    public RecyclerView solidRecycler;
    public RecyclerView gradient1Recycler;
    public RecyclerView gradient2Recycler;
    public RecyclerView picRecycler;

    /**
     * Plain factory that takes no arguments, so the listener has to be set afterwards with
     * setCodeDataListener.
     */
    public static EditColorForePageFragment getInstance() {
        return new EditColorForePageFragment();
    }

    @Override
    public int getResID() {
        return R.layout.bx;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    /**
     * Wires one row with a horizontal LinearLayoutManager, a HalfEndItemDecoration built from dp8
     * and a dimension resource, no item animator, and a click listener bound to this row's
     * adapter. addItemDecoration adds to the row's existing decorations, so each call to this
     * method on the same RecyclerView stacks another one.
     */
    public final void setupRecycler(RecyclerView recyclerView, ColorAdapter adapter, List<ForegroundBean> list, int dp8) {
        int dp64 = App.instance.getResources().getDimensionPixelOffset(R.dimen.ki);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.instance, RecyclerView.HORIZONTAL, false);
        // With nested scrolling off, this row does not pass its scrolls on to the enclosing
        // ScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new HalfEndItemDecoration(dp8, dp64));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, selection changes redraw the items without change animations.
        recyclerView.setItemAnimator(null);

        adapter.itemClickListener = new ColorAdapter.ForegroundClickListener() {
            @Override
            public void onItemClick(View view, ForegroundBean item) {
                if (null != item) {
                    // The check is by reference, so every row except the one that was tapped has
                    // its selection cleared before the click is handled.
                    if (null != solidAdapter && solidAdapter != adapter)
                        solidAdapter.clearSelection();
                    if (null != gradient1Adapter && gradient1Adapter != adapter)
                        gradient1Adapter.clearSelection();
                    if (null != gradient2Adapter && gradient2Adapter != adapter)
                        gradient2Adapter.clearSelection();
                    if (null != picAdapter && picAdapter != adapter)
                        picAdapter.clearSelection();

                    // An item whose picName is "add" starts an image pick instead of being a
                    // color. TextUtils.equals treats a null picName as not equal, so such an item
                    // goes to the else branch.
                    if (TextUtils.equals(item.getPicName(), "add")) {
                        // add
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The result comes back in onActivityResult with request code 1101.
                            // Nothing is started if the activity is gone or finishing.
                            DateFormatter.openGallery(getActivity(), 1101);
                            Analytics.getInstance2().logEvent("edit_color_gallery_click");
                        }
                    } else {
                        // 选中
                        if (codeDataListener != null) {
                            // The listener receives a new ForegroundBean filled by copy(item), not
                            // the adapter's own item instance.
                            ForegroundBean foregroundBean = new ForegroundBean();
                            foregroundBean.copy(item);
                            codeDataListener.onForeColorClicked(foregroundBean);
                        }
                    }
                }
            }
        };
        // The list is handed over only after the click listener is in place. It can be null when a
        // template failed to load.
        adapter.setForegrounds(list);
    }

    @Override
    public void initView(View view) {
        // dp8 is read once here and shared by all four rows' decorations.
        int dp8 = App.instance.getResources().getDimensionPixelOffset(R.dimen.bx);
        scrollView = view.findViewById(R.id.vi);
        solidRecycler = view.findViewById(R.id.se);
        gradient1Recycler = view.findViewById(R.id.sb);
        gradient2Recycler = view.findViewById(R.id.sc);
        picRecycler = view.findViewById(R.id.sd);

        // The same CodeImageStore instance supplies the first row's list and is passed to each
        // template's type token.
        CodeImageStore imageStore = CodeImageStore.instance;
        setupRecycler(solidRecycler, solidAdapter, imageStore.loadForegrounds(), dp8);

        // a template that cannot be read leaves its list null
        List<ForegroundBean> gradient1List = null;
        // Parse errors end in the catch as well as read errors. The row is still wired below with
        // whatever list resulted.
        try {
            String json = AssetReader.readAsset("template/fore_gradient1.json");
            gradient1List = new Gson().fromJson(json, new Gradient1TypeToken(imageStore).getType());
        } catch (Exception e) {
        }
        setupRecycler(gradient1Recycler, gradient1Adapter, gradient1List, dp8);

        List<ForegroundBean> gradient2List = null;
        try {
            String json = AssetReader.readAsset("template/fore_gradient2.json");
            gradient2List = new Gson().fromJson(json, new Gradient2TypeToken(imageStore).getType());
        } catch (Exception e) {
        }
        setupRecycler(gradient2Recycler, gradient2Adapter, gradient2List, dp8);

        List<ForegroundBean> picList = null;
        // The picture row follows the same pattern as the two gradient rows, with its own template
        // and type token.
        try {
            String json = AssetReader.readAsset("template/fore_pic.json");
            picList = new Gson().fromJson(json, new PicTypeToken(imageStore).getType());
        } catch (Exception e) {
        }
        setupRecycler(picRecycler, picAdapter, picList, dp8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is step one of the image flow, handling the picker's answer to request 1101.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                // 相册返回成功
                boolean hasImg = null != data && null != data.getData();
                // Failure covers a missing Intent, a missing Uri, or a page no longer attached to
                // a live activity, and it is only logged.
                if (!hasImg || null == getActivity() || getActivity().isFinishing()) {
                    // fail
                    Analytics.getInstance2().logEvent("edit_color_gallery_load_failed");
                } else {
                    // success
                    Analytics.getInstance2().logEvent("edit_color_gallery_load_ok");
                    // The picked Uri goes to EditSelectPicActivity as the string extra "img_uri",
                    // built through CodeGeometry's builder. That activity's answer returns here as
                    // request 1102.
                    Intent intent = new Intent(getActivity(), EditSelectPicActivity.class);
                    intent.putExtra("img_uri",
                            CodeGeometry.newBuilder("").append(data.getData()).toString());
                    startActivityForResultSafely(this, intent, 1102);
                }
            } else {
                // Any result code other than RESULT_OK is logged as a cancel.
                Analytics.getInstance2().logEvent("edit_color_gallery_load_cancel");
            }
        } else if (requestCode == 1102) {
            // This is step two, where the Uri returned by EditSelectPicActivity becomes the
            // picName of a fresh ForegroundBean.
            if (resultCode == Activity.RESULT_OK) {
                boolean hasImg = null != data && null != data.getData();
                // Failures at this step are dropped without any analytics event.
                if (!hasImg || null == getActivity() || getActivity().isFinishing()) {
                    // fail
                } else {
                    // success
                    ForegroundBean foregroundBean = new ForegroundBean();
                    foregroundBean.setPicName(data.getData().toString());
                    // The picked image is dropped if no listener has been set.
                    if (codeDataListener != null) {
                        codeDataListener.onForeColorClicked(foregroundBean);
                    }
                }
            }
        }
    }

    /**
     * Adds nothing to the base class behavior.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only code 1015 is handled, and any other code leaves the page unchanged.
        switch (event.code) {
            case 1015:
                // Each adapter and view is null-checked because the views stay null until initView
                // has run.
                if (null != solidAdapter) {
                    solidAdapter.clearSelection();
                }
                if (null != gradient1Adapter) {
                    gradient1Adapter.clearSelection();
                }
                if (null != gradient2Adapter) {
                    gradient2Adapter.clearSelection();
                }
                if (null != picAdapter) {
                    picAdapter.clearSelection();
                }
                // scrollTo(0, 0) brings the page to its top, and then each row jumps back to its
                // first item.
                if (null != scrollView) {
                    scrollView.scrollTo(0, 0);
                }
                if (null != solidRecycler) {
                    solidRecycler.scrollToPosition(0);
                }
                if (null != gradient1Recycler) {
                    gradient1Recycler.scrollToPosition(0);
                }
                if (null != gradient2Recycler) {
                    gradient2Recycler.scrollToPosition(0);
                }
                if (null != picRecycler) {
                    picRecycler.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Only replaces the field, so the new listener applies from the next click or image result
     * onward.
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    /**
     * Logs a fixed message, then starts the activity for a result unless intent is null, in which
     * case nothing is started. The result is delivered to the given fragment's onActivityResult.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
