/*
 * Shows the logo choices as a five-column grid whose items are parsed from a JSON asset template,
 * with a separate template used when the device country code is "kr". Taps go to a
 * LogoClickHandler that holds this page. An image result for request 1103 is forwarded to
 * EditSelectPicActivity as request 1104. The Uri it returns becomes a new CodeLogoBean, and event
 * 1017 is posted before it is sent to codeDataListener. Events 1015 and 1016 both redraw and clear
 * the selected cell and scroll the grid to the top.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.DateFormatter;
import base.common.core.helper.CodeGeometry;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.LogoImgAdapter;
import app.model.tokens.CodeImageStore;
import app.model.tokens.LogoTypeToken;
import app.qrcode.render.AssetReader;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditLogoImgPageFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * The adapter is created with the fragment, so it and its logos list exist before initView
     * fills them.
     */
    public LogoImgAdapter adapter = new LogoImgAdapter();
    /**
     * Stays null until setCodeDataListener is called, and picked images are dropped while it is
     * null.
     */
    public OnCodeDataClickedListener codeDataListener;

    public static EditLogoImgPageFragment getInstance() {
        return new EditLogoImgPageFragment();
    }

    @Override
    public int getResID() {
        return R.layout.by;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.r1);

        // The grid has five columns, scrolls vertically and is not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(App.instance, 5, LinearLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        // Taps are routed through a handler that keeps a reference to this page.
        adapter.listener = new LogoClickHandler(this);

        CodeImageStore imageStore = CodeImageStore.instance;
        List<CodeLogoBean> logoList = null;
        try {
            String json = AssetReader.readAsset("template/logo.json");
            // The default template is read first for every country. A failed read, a null country
            // code (which fails on toLowerCase) or a parse error all leave logoList null.
            String country = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
            // "kr" gets its own logo template
            String logoJson = !TextUtils.isEmpty(country) && "kr".equals(country)
                    ? AssetReader.readAsset("template/logo_kr.json") : json;
            logoList = new Gson().fromJson(logoJson, new LogoTypeToken(imageStore).getType());
        } catch (Exception e) {
        }
        // A parsed list replaces the adapter's logos in place. When parsing failed, the grid is
        // emptied and redrawn.
        if (logoList != null) {
            adapter.logos.clear();
            adapter.logos.addAll(logoList);
        } else {
            adapter.logos.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is step one, handling the image chosen for request 1103. Results other than
        // RESULT_OK, and OK results without a Uri or a live activity, end here without any further
        // action.
        if (requestCode == 1103) {
            boolean hasImg = null != data && null != data.getData();
            if (resultCode == Activity.RESULT_OK) {
                if (!hasImg || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The picked Uri goes on as the string extra "img_uri", built through
                // CodeGeometry's builder, and the answer returns as request 1104.
                Intent intent = new Intent(getActivity(), EditSelectPicActivity.class);
                intent.putExtra("img_uri",
                        CodeGeometry.newBuilder("").append(data.getData()).toString());
                startActivityForResultSafely(this, intent, 1104);
            }
        } else if (requestCode == 1104) {
            // This is step two, handling EditSelectPicActivity's answer to request 1104.
            if (resultCode == Activity.RESULT_OK) {
                boolean hasImg = null != data && null != data.getData();
                if (!hasImg || null == getActivity() || getActivity().isFinishing()) {
                    // fail
                } else {
                    // success
                    CodeLogoBean logoBean = new CodeLogoBean();
                    logoBean.setPicName(data.getData().toString());
                    if (codeDataListener != null) {
                        // Event 1017 is posted before the listener call, and only when a listener
                        // is set.
                        DateFormatter.postEvent(1017);
                        codeDataListener.onLogoClicked(logoBean);
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        switch (event.code) {
            // Both codes run the same reset.
            case 1016:
            case 1015:
                if (null != adapter) {
                    int position = adapter.selectedPosition;
                    // For example, with selectedPosition 3 and 10 logos, cell 3 is redrawn and the
                    // field then becomes NO_POSITION (-1). A second reset finds -1 out of range
                    // and skips the redraw.
                    if (position >= 0 && position < adapter.logos.size()) {
                        adapter.notifyItemChanged(adapter.selectedPosition);
                    }
                    adapter.selectedPosition = RecyclerView.NO_POSITION;
                }
                if (null != recyclerView) {
                    // Brings the grid back to its first row, provided the view exists.
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Only replaces the field, so it takes effect from the next image result.
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    /**
     * Works like the helper in EditColorForePageFragment: it logs a fixed message and skips
     * starting the activity when intent is null.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The page's logo click handler: LogoClickListener reads the page from it, to open the gallery
     * or report the picked logo.
     */
    public static class LogoClickHandler implements LogoImgAdapter.OnLogoClickListener {
        /**
         * Holds the page this handler was created with in initView, and it is final, so it cannot
         * be pointed at another page.
         */
        public final EditLogoImgPageFragment fragment;

        public LogoClickHandler(EditLogoImgPageFragment fragment) {
            this.fragment = fragment;
        }
    }
}
