/*
 * Runs the camera scan screen and routes what it finds. initView binds the layout and builds a
 * CaptureHelper, which owns the camera, preview and decode threads. The fragment registers itself
 * as the helper's result, torch and zoom listener and updates its buttons from those callbacks.
 * The hidden-state and lifecycle hooks pause, resume and tear down that helper. Camera access is
 * gated by a permission flow whose grant posts the helper's start task. Gallery images go through
 * a storage request, the picker and an ImageDecodeTask, and a decoded code opens ResultActivity
 * while a native banner reloads each time the page is shown.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import base.common.util.DateFormatter;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import com.google.zxing.Result;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.analytics.Analytics;
import app.ui.callback.CameraAllowClickListener;
import app.ui.callback.CameraSettingsClickListener;
import app.ui.callback.StorageDismissListener;
import app.ui.callback.StorageShowListener;
import app.ui.callback.StorageAllowClickListener;
import app.ui.callback.StorageSettingsClickListener;
import app.ui.callback.MatisseCallback;
import app.ui.callback.MatisseSelectListener;
import app.ui.callback.ImageDecodeTask;
import app.ui.callback.CameraDismissListener;
import app.ui.callback.CameraShowListener;
import app.capture.CaptureHandler;
import app.capture.CaptureHelper;
import app.capture.ScanCallback;
import app.capture.camera.CameraManager;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.PermissionHelper.PermissionCallback;
import app.qrcode.render.TextActions;
import app.qrcode.render.event.EventMessage;
import app.qrcode.render.CodeBeanCache;

import ads.api.AdLoadParams;
import ads.core.AdListener;
import ads.core.AdManager;
import ads.core.AdController;
import ads.core.NoOpAdListener;
import app.analytics2.AdTracker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.qr.ViewfinderView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

/**
 * Acts as click listener for its own buttons, scan-result callback, seek bar listener for zoom,
 * and torch and zoom listener for the camera manager, so every camera event and UI control ends up
 * in one of this class's overrides.
 */
public class ScanFragment extends BaseFragment implements View.OnClickListener, ScanCallback, SeekBar.OnSeekBarChangeListener, CameraManager.OnTorchChangedListener, CameraManager.OnZoomChangedListener {

    public static final String TAG = ScanFragment.class.getSimpleName();

    /*
     views
    */
    public LinearLayout viewfinderContainer;
    public View cameraContainer;
    public SurfaceView surfaceView;
    public ViewfinderView viewfinderView;
    public ImageView albumButton;
    public ImageView torchButton;
    public View torchContainer;
    public ImageView zoomButton;
    public View zoomContainer;
    public ImageView zoomOutButton;
    public SeekBar zoomBar;
    public ImageView zoomInButton;
    public LinearLayout hintLayout;

    /**
     * The same TextView is assigned to captureHelper.statusText in initCaptureHelper, so the
     * fragment and the helper both toggle this one view.
     */
    public TextView statusText;
    // Banner ad
    public CardView adContainer;

    // Permission
    public ViewGroup permissionPanel;

    /**
     * Request code for the image picker launched by openMatisse; onActivityResult decodes the
     * chosen image when it returns with this code.
     */
    public static final int REQUEST_CODE_PHOTO = 2;
    /**
     * Request code for ResultActivity; on RESULT_OK the rate dialog may appear and the preview is
     * restarted.
     */
    public static final int REQUEST_CODE_RETURN = 3;
    public static final String KEY_RESULT = "SCAN_RESULT";
    // Start time
    public long scanStartTime;
    // 1 means the front camera is scanning
    public int cameraFacing = 0;

    /**
     * Hidden by showNeedPermission together with the scanner views.
     */
    public ViewGroup bannerContainer;

    /**
     * Replaced with a new instance on every requestCameraPermission call, so it always holds the
     * callback of the latest request.
     */
    public PermissionCallback permissionCallback;

    /**
     * Null until initView runs; every lifecycle hook checks it, but the permission callback and
     * getCameraManager use it directly.
     */
    public CaptureHelper captureHelper;


    @Override
    public int getResID() {
        // Layout resource for this screen; the ids looked up in initView belong to it.
        return R.layout.c4;
    }

    @Override
    public void initView(View view) {
        // Binds every view, puts the screen in its scanning state with the permission panel
        // hidden, and finally builds the capture helper, which needs surfaceView, viewfinderView
        // and statusText to be bound first.
        viewfinderContainer = view.findViewById(R.id.sl);
        cameraContainer = view.findViewById(R.id.ud);
        surfaceView = view.findViewById(R.id.vf);
        viewfinderView = view.findViewById(R.id.z2);
        albumButton = view.findViewById(R.id.sq);
        torchButton = view.findViewById(R.id.so);
        torchContainer = view.findViewById(R.id.sp);
        zoomButton = view.findViewById(R.id.sm);
        zoomContainer = view.findViewById(R.id.sn);
        zoomOutButton = view.findViewById(R.id.sv);
        zoomBar = view.findViewById(R.id.ss);
        zoomInButton = view.findViewById(R.id.su);
        hintLayout = view.findViewById(R.id.st);
        statusText = view.findViewById(R.id.sr);
        adContainer = view.findViewById(R.id.ct);
        viewfinderContainer = view.findViewById(R.id.sl);
        bannerContainer = view.findViewById(R.id.d1);
        permissionPanel = view.findViewById(R.id.qb);

        // These views belong to the permission panel. Only the grant button gets a listener, which
        // onClick routes to requestCameraPermission.
        View grantPermissionButton = view.findViewById(R.id.qc);
        View cameraSettingsButton = view.findViewById(R.id.qd);
        ImageView icon = view.findViewById(R.id.qe);
        TextView title = view.findViewById(R.id.qg);
        TextView content = view.findViewById(R.id.qf);

        viewfinderContainer.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
        permissionPanel.setVisibility(View.GONE);
        // The panel in this layout offers only the grant action; the settings button is used only
        // in the dialogs built by the permission callbacks.
        cameraSettingsButton.setVisibility(View.GONE);

        albumButton.setOnClickListener(this);
        torchButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomBar.setOnSeekBarChangeListener(this);
        grantPermissionButton.setOnClickListener(this);

        // Reset title and desc
        icon.setImageResource(R.drawable.il);
        title.setText(R.string.i3);
        content.setText(R.string.i2);
        title.setTextColor(ContextCompat.getColor(App.instance, R.color.hb));
        content.setTextColor(ContextCompat.getColor(App.instance, R.color.hb));

        // cameraContainer is sized to the status bar height reported by
        // DateFormatter.getStatusBarHeight.
        ViewGroup.LayoutParams params = cameraContainer.getLayoutParams();
        params.height = DateFormatter.getStatusBarHeight(App.instance);
        cameraContainer.setLayoutParams(params);

        // Must stay last in initView, because the helper keeps references to the views bound
        // above.
        initCaptureHelper();
    }

    public void initCaptureHelper() {
        // Wires the helper to the preview surface and overlay, then makes this fragment the
        // receiver of decoded results, torch changes and zoom changes.
        captureHelper = new CaptureHelper(this, surfaceView, viewfinderView, null);

        captureHelper.resultCallback = this;
        captureHelper.torchListener = this;
        captureHelper.zoomListener = this;
        captureHelper.statusText = statusText;

        // The torch controls appear only when the helper reports a flash. The button's selected
        // state is read from the camera, and it is false whenever the manager or its camera handle
        // is still null.
        if (captureHelper.hasFlash) {
            torchButton.setVisibility(View.VISIBLE);
            torchContainer.setVisibility(View.VISIBLE);
            CameraManager cameraManager = captureHelper.cameraManager;
            torchButton.setSelected(cameraManager != null && cameraManager.cameraHandle != null
                    && cameraManager.torchManager.isTorchOn(cameraManager.cameraHandle.camera));
        } else {
            torchButton.setVisibility(View.GONE);
            torchContainer.setVisibility(View.GONE);
        }

        // The zoom buttons are hidden here unconditionally; only zoomBar is shown or hidden later,
        // in onEvent.
        zoomButton.setVisibility(View.GONE);
        zoomContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (captureHelper != null) {
            if (hidden) {
                captureHelper.onPause();
                CaptureHelper helper = captureHelper;
                // Zero is the idle value; requestCameraPermission's grant path sets startTime to
                // the current time just before posting the decode task.
                if (helper.startTime != 0L) {
                    helper.startTime = 0L;
                }
                helper.statusText.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            } else {
                // When the panel is visible the user has already denied twice, so no prompt is
                // raised automatically; the grant button has to be tapped.
                if (permissionPanel.getVisibility() == View.GONE) {
                    requestCameraPermission();
                }
                captureHelper.onResume();

                scanStartTime = System.currentTimeMillis();
                Analytics.getInstance2().logEvent("scan_show");
            }
        }
        // Runs on every show, even when captureHelper is null, so the banner is refreshed each
        // time the page becomes visible.
        if (!hidden) {
            loadBannerAd();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (captureHelper != null) {
            if (!this.isHidden()) {
                captureHelper.onResume();

                scanStartTime = System.currentTimeMillis();
                Analytics.getInstance2().logEvent("scan_show");
                loadBannerAd();
                if (getActivity() != null) {
                    AdManager.getLoader("scanresult_back", getActivity()).preload(getActivity());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHelper != null) {
            captureHelper.onPause();

            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CaptureHelper helper = captureHelper;
        if (helper != null) {
            if (helper.startTime != 0L) {
                helper.startTime = 0L;
            }
            helper.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CaptureHelper helper = captureHelper;
        if (helper != null) {
            helper.lifecycleState = CaptureHelper.CaptureState.OnDestroy;
            if (helper.inactivityTimer != null) {
                helper.inactivityTimer.shutdown();
            }
            CaptureHandler handler = helper.decodeHandler;
            if (handler != null) {
                handler.state = CaptureHandler.CaptureState.DONE;
                handler.cameraManager.stopPreview();
                // This message is queued before quitSafely below, and quitSafely still delivers
                // messages that are already due, so the decode thread receives it before its loop
                // ends.
                Message.obtain(handler.decodeThread.getHandler(), R.id.qt).sendToTarget();
                handler.removeMessages(R.id.g7);
                handler.removeMessages(R.id.g6);
                helper.decodeHandler = null;
            }
            HandlerThread thread = helper.decodeThread;
            if (thread != null) {
                // quitSafely lets messages already due finish instead of discarding the whole
                // queue as quit would; the field is nulled so later code cannot reuse a dead
                // thread.
                thread.quitSafely();
                helper.decodeThread = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq:
                startGalleryScan();
                break;
            case R.id.so:
                try {
                    if (captureHelper != null) {
                        CameraManager cameraManager = captureHelper.cameraManager;
                        // The torch is toggled from the camera's actual state rather than the
                        // button's. If it is on, it is turned off and the method returns;
                        // otherwise it is turned on. onTorchChanged then updates the button, and
                        // any exception from the camera is swallowed.
                        boolean torchOn = cameraManager != null && cameraManager.cameraHandle != null
                                && cameraManager.torchManager.isTorchOn(cameraManager.cameraHandle.camera);
                        if (torchOn) {
                            if (captureHelper.cameraManager != null) {
                                captureHelper.cameraManager.setTorch(false);
                            }
                            return;
                        }
                        if (captureHelper.cameraManager != null) {
                            captureHelper.cameraManager.setTorch(true);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.su:
                zoomCamera(true);
                break;
            case R.id.sv:
                zoomCamera(false);
                break;
            case R.id.qc:
                requestCameraPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onResultCallback(Result result) {
        if (null != getActivity() && !getActivity().isFinishing()) {
            History history = CodeBeanCache.fromResult(result);
            try {
                Intent intent = new Intent(App.instance, ResultActivity.class);
                intent.putExtra("history", history);
                intent.putExtra("start_time", scanStartTime);
                intent.putExtra("scan_result", true);
                // cameraFacing 1 sends "front"; any other value, including the default 0, sends
                // "back".
                if (cameraFacing == 1) {
                    intent.putExtra("from", "front");
                } else {
                    intent.putExtra("from", "back");
                }
                startActivityForResultFromFragment(this, intent, REQUEST_CODE_RETURN);
            } catch (Exception ignored) {
                // If building or launching the first intent throws, a second attempt is made with
                // the same extras except "history"; a failure there is ignored too.
                Intent intent = new Intent(App.instance, ResultActivity.class);
                intent.putExtra("start_time", scanStartTime);
                intent.putExtra("scan_result", true);
                if (cameraFacing == 1) {
                    intent.putExtra("from", "front");
                } else {
                    intent.putExtra("from", "back");
                }
                try {
                    startActivityForResultFromFragment(this, intent, REQUEST_CODE_RETURN);
                } catch (Exception ignored2) {

                }
            }
        }
        return true;
    }

    @Override
    public void onTorchChanged(boolean isOn) {
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != torchButton) {
                        torchButton.setSelected(isOn);
                    }
                }
            });
        }
    }


    /**
     * Refreshes the zoom bar when event 1002 arrives
     *
     * @param event
     */
    @Override
    public void onEvent(final EventMessage event) {
        // Only event code 1002 is handled. The bar is shown when the camera supports zoom, its max
        // is set to the camera's maximum, and both bar and camera are reset to 0. For example, a
        // max zoom of 30 gives a bar range 0 to 30 at position 0. Exceptions from reading camera
        // parameters are swallowed.
        if (event.code == 1002 && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (captureHelper != null) {
                            CameraManager cameraManager = captureHelper.cameraManager;
                            boolean isZoomSupported = cameraManager != null && cameraManager.cameraHandle != null
                                    && cameraManager.cameraHandle.camera.getParameters().isZoomSupported();
                            if (isZoomSupported) {
                                zoomBar.setVisibility(View.VISIBLE);
                                CameraManager currentManager = captureHelper.cameraManager;
                                Camera.Parameters parameters;
                                int maxZoom;
                                // Support is checked again because the manager is re-read; a null
                                // manager leaves the bar max at 0.
                                if (currentManager != null
                                        && (parameters = currentManager.cameraHandle.camera.getParameters()).isZoomSupported()) {
                                    maxZoom = parameters.getMaxZoom();
                                } else {
                                    maxZoom = 0;
                                }
                                zoomBar.setMax(maxZoom);
                                zoomBar.setProgress(0);
                                captureHelper.zoomTo(0);
                            } else {
                                zoomBar.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (captureHelper != null) {
            captureHelper.zoomTo(progress);
        }
    }

    @Override
    public void onZoomChanged(int progress) {
        zoomBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public int getStatusBarColor() {
        return R.color.ai;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("extra_result_selection_path");
                List<Uri> uriList = data.getParcelableArrayListExtra("extra_result_selection");
                // An empty URI list ends handling. Otherwise only the first entry of each list is
                // used, which matches the picker's maxSelectable of 1 set in openMatisse.
                if (uriList != null && uriList.size() < 1) {
                    return;
                }
                String path = pathList.get(0);
                Uri uri = uriList.get(0);
                if (!TextUtils.isEmpty(path)) {
                    // decode image
                    if (getActivity() != null) {
                        Activity activity = getActivity();
                        String message = App.instance.getString(R.string.fd);
                        // The progress dialog is shown only for a live activity and cannot be
                        // dismissed by touching outside. dismissProgressDialog is the static hook
                        // for closing it.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            progressDialog = new ProgressDialog(activity, R.style.f7);
                            progressDialog.setMessage(message);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                        }
                    }
                    // Decoding runs on the app's worker with the selected URI, so the UI thread is
                    // not blocked by image loading.
                    App.instance.executeWorker(new ImageDecodeTask(this, uri));
                }
            }
        } else if (requestCode == REQUEST_CODE_RETURN && resultCode == Activity.RESULT_OK) {
            int times = App.instance.userPrefs.getResultTimes();
            int show = App.instance.userPrefs.getFivestarShowTimes();
            // The rate dialog appears at most once. With resultTimes 2 and show count 0, the count
            // becomes 1 and the dialog is shown; on the next return the count is 1, so it is
            // skipped.
            if (times >= 1 && (show == 0)) {
                App.instance.userPrefs.setFivestarShowTimes(show + 1);
                TextActions.INSTANCE.showRateDialog(getActivity(), App.instance.getResources().getString(R.string.fc));
            }
            // Restarts the preview after returning from the result screen so scanning continues.
            if (captureHelper != null && captureHelper.decodeHandler != null) {
                captureHelper.decodeHandler.restartPreview();
            }
        }
    }

    /**
     * 缩放相机焦距
     */
    public final void zoomCamera(boolean isPlus) {
        // Zooms only while the helper is running, its surface is ready and the camera is open.
        // Otherwise the tap is ignored. The 0.1f step goes straight to applyZoomStep.
        if (captureHelper == null) {
            return;
        }
        if (captureHelper.running && captureHelper.surfaceReady) {
            CameraManager cameraManager = captureHelper.cameraManager;
            if (cameraManager != null && cameraManager.isOpen()) {
                Camera camera = captureHelper.cameraManager.cameraHandle.camera;
                if (camera != null) {
                    captureHelper.applyZoomStep(isPlus, camera, 0.1f);
                }
            }
        }
    }

    /**
     * Request storage permission and open gallery
     */
    public final void startGalleryScan() {
        // The callback opens the picker for both outcomes and logs "allow" only when granted. A
        // cancel shows an explanation dialog only when storageDenyCount is 0, and "cancel" is
        // logged on every denial.
        DateFormatter.requestPermissions((Activity) getContext(),
                new String[]{},
                new PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                openMatisse(ScanFragment.this, result);
                if (result) {
                    Analytics.getInstance2().logEvent("permission_storage_allow");
                }
            }

            @Override
            public void onRequestShown() {
                Analytics.getInstance2().logEvent("permission_storage_show");
            }

            @Override
            public void onCancel() {

                // shown on the first denial only
                if (storageDenyCount == 0 && getActivity() != null) {
                    storageDenyCount++;

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.bl, null,
                            false);
                    ImageView icon = view.findViewById(R.id.qe);
                    TextView title = view.findViewById(R.id.qg);
                    TextView content = view.findViewById(R.id.qf);
                    TextView allowButton = view.findViewById(R.id.qc);
                    View openSettingButton = view.findViewById(R.id.qd);

                    icon.setImageResource(R.drawable.m1);
                    title.setText(R.string.i7);
                    content.setText(R.string.i6);

                    // One-element array so that the dismiss listener and the allow-click listener
                    // share a single mutable flag, which a captured local boolean could not
                    // provide.
                    final boolean[] allowClicked = {false};
                    // Unlike the camera dialog, cancelable and outside-touch behaviour are left at
                    // the builder's defaults here.
                    CustomDialog dialog = new CustomDialog.Builder(getActivity())
                            .setView(view)
                            .setCloseIconShow(false)
                            .setOnShowListener(new StorageShowListener(ScanFragment.this))
                            .setDismissListener(new StorageDismissListener(ScanFragment.this, allowClicked))
                            .create();

                    allowButton.setOnClickListener(new StorageAllowClickListener(ScanFragment.this, allowClicked, dialog));

                    openSettingButton.setOnClickListener(
                            new StorageSettingsClickListener(
                                    ScanFragment.this,
                                    dialog));

                    dialog.show();
                } else if (storageDenyCount >= 1) {
                    storageDenyCount = 0;
                }
                Analytics.getInstance2().logEvent("permission_storage_cancel");
            }
        });
    }

    /**
     * Configures the shared SelectionSpec singleton and then launches MatisseActivity for
     * REQUEST_CODE_PHOTO. The spec outlives each launch, so it is reset to defaults first and the
     * scan settings come after. Later assignments override earlier ones.
     */
    public static void openMatisse(ScanFragment fragment, boolean result) {
        final FragmentActivity activity = fragment.getActivity();
        // Both references are resolved just before launching. If the fragment is gone the activity
        // starts the picker, so the result goes to the activity instead of this fragment.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        final WeakReference<Fragment> weakFragment = new WeakReference<>(fragment);

        SelectionSpec.getInstance().autoHideToolbar = false;
        EnumSet<MimeType> mimeTypes = EnumSet.of(
                MimeType.JPEG,
                MimeType.PNG,
                MimeType.GIF,
                MimeType.BMP,
                MimeType.WEBP);
        // reset the shared selection spec to its defaults
        SelectionSpec spec = SelectionSpec.getInstance();
        // Default values for every field the picker reads, so no setting from another caller of
        // the shared spec leaks in.
        spec.mimeTypeSet = null;
        spec.mediaTypeExclusive = true;
        spec.showSingleMediaType = false;
        spec.themeId = R.style.Matisse_Zhihu;
        spec.orientation = 0;
        spec.countable = false;
        spec.maxSelectable = 1;
        spec.maxImageSelectable = 0;
        spec.maxVideoSelectable = 0;
        spec.filters = null;
        spec.capture = false;
        spec.captureStrategy = null;
        spec.spanCount = 3;
        spec.gridExpectedSize = 0;
        spec.thumbnailScale = 0.5F;
        spec.imageEngine = new GlideEngine();
        spec.hasInited = true;
        spec.originalable = false;
        spec.originalMaxSize = Integer.MAX_VALUE;
        // then apply the scan page settings
        spec.mimeTypeSet = mimeTypes;
        spec.mediaTypeExclusive = false;
        spec.orientation = -1;
        spec.countable = true;
        if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0) {
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        }
        spec.maxSelectable = 1;
        spec.gridExpectedSize = App.instance.getResources().getDimensionPixelSize(R.dimen.k3);
        spec.orientation = 1;
        spec.thumbnailScale = 0.85F;
        spec.imageEngine = new GlideEngine();
        // Both listeners are created around this fragment and stored on the shared spec, so the
        // picker can call back into it.
        spec.onSelectedListener = new MatisseSelectListener(fragment);
        spec.showSingleMediaType = true;
        spec.originalable = true;
        spec.onCheckedListener = new MatisseCallback(fragment);

        // A null activity means the fragment is detached, and nothing is launched.
        Activity hostActivity = weakActivity.get();
        if (hostActivity != null) {
            Intent intent = new Intent(hostActivity, MatisseActivity.class);
            Fragment hostFragment = weakFragment.get();
            if (hostFragment != null) {
                startActivityForResultFromFragment(hostFragment, intent, REQUEST_CODE_PHOTO);
            } else {
                startActivityForResultFromActivity(hostActivity, intent, REQUEST_CODE_PHOTO);
            }
        }
    }

    public static void dismissProgressDialog(ScanFragment fragment) {
        // Static entry for code that holds a ScanFragment. The dialog is dismissed only while
        // showing, and any exception from dismiss is swallowed.
        try {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public static void displayNativeAd(ScanFragment fragment, AdController nativeAd) {
        // Static bridge used by the anonymous ad listener in loadBannerAd to reach bindNativeAd.
        fragment.bindNativeAd(nativeAd);
    }

    public static void openGallery(ScanFragment fragment) {
        // Static bridge into startGalleryScan for code that holds only a ScanFragment reference.
        fragment.startGalleryScan();
    }

    /**
     * Not a framework override; whoever forwards touch events here passes them to the helper, and
     * any exception is swallowed.
     */
    public void onTouchEvent(MotionEvent e) {
        try {
            if (captureHelper != null) {
                captureHelper.handleTouch(e);
            }
        } catch (Exception ignored) {
        }
    }

    public void onDialogShow() {
        // Sets the helper's dialog flag and pauses the decode handler. onDialogDismiss clears
        // both. These are plain boolean assignments, so repeated calls do not stack; the last call
        // wins.
        if (captureHelper != null) {
            captureHelper.dialogShowing = true;
            if (captureHelper.decodeHandler != null) {
                captureHelper.decodeHandler.paused = true;
            }
        }
    }

    public void onDialogDismiss() {
        if (captureHelper != null) {
            captureHelper.dialogShowing = false;
            if (captureHelper.decodeHandler != null) {
                captureHelper.decodeHandler.paused = false;
            }
        }
    }


    public final void loadBannerAd() {
        // Logs a funnel of arrive, then open or close, then network or no network. Ad-free users
        // get the container cleared and hidden. Others first try a ready controller from
        // AdManager.obtain and bind it, or else start a loader whose ready callback fetches and
        // binds the loaded ad.
        App.instance.isAdFree();

        if (getActivity() != null) {
            Analytics.getInstance2().logAdArrive("scanpage");

            // no banner for users who removed ads
            if (!App.instance.isAdFree()) {
                Analytics.getInstance2().logAdOpen("scanpage");

                if (FlagChecker.INSTANCE.isNetworkConnected()) {
                    Analytics.getInstance2().logAdNetwork("scanpage");

                    ArrayList<String> platforms = new ArrayList<>();
                    platforms.add("");
                    platforms.add("");
                    platforms.add("lovin_media");

                    AdController max = AdManager.obtain(getActivity(),
                            platforms, new String[]{"scanpage_native_banner"});
                    String adText = "" + max;
                    if (max != null) {
                        bindNativeAd(max);
                    } else {
                        // The ready callback runs later, so it reads the ad back from the loader
                        // and binds it only if one is there.
                        AdManager.getLoader("scanpage_native_banner", getActivity()).load(getActivity(), 3, 500L,
                                new NoOpAdListener() {
                            @Override
                            public void onAdReady() {
                                AdController bm = AdManager.getLoader("scanpage_native_banner", App.instance).getAd();
                                if (bm != null) {
                                    ScanFragment.displayNativeAd(ScanFragment.this, bm);
                                }
                            }
                        });
                    }
                } else {
                    Analytics.getInstance2().logAdNoNetwork("scanpage");
                }
            } else {
                Analytics.getInstance2().logAdClose("scanpage");
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void bindNativeAd(AdController nativeAd) {
        // Builds the ad view with the placement's params and swaps it into the container,
        // replacing any previous banner. It logs the show and preloads the same placement for
        // later calls. A null view or container leaves the screen unchanged.
        if (getActivity() != null) {
            AdLoadParams adStrategyParams = AdManager.paramsFor("scanpage_native_banner");

            // Only onDismissed does anything in this secondary listener; it logs an ad click for
            // the scan page.
            nativeAd.setSecondaryListener(new AdListener() {
                @Override
                public void onDismissed(AdController ad) {
                    Analytics.getInstance2().logAdClick("scanpage");
                }

                @Override
                public void onError(String pid) {
                }

                @Override
                public void onCompleted(AdController ad) {

                }

                @Override
                public void onOpened(AdController ad) {
                }
            });

            View adView = nativeAd.createView(getActivity(), adStrategyParams);
            if (adView != null) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                    Analytics.getInstance2().logAdShow("scanpage");
                    AdTracker.get().logAdEvent(nativeAd, "ad_scanpage_adshow");
                    AdManager.getLoader("scanpage_native_banner", getActivity()).preload(getActivity());
                }
            }
        }
    }

    /*==============
        Permission
    ==============*/

    public int cameraDenyCount = 0;
    /**
     * Neither counter is persisted. cameraDenyCount goes from 0 to 1 on the first camera denial
     * and nothing here lowers it, so from then on each denial shows the panel instead of the
     * dialog. storageDenyCount alternates as described in startGalleryScan.
     */
    public int storageDenyCount = 0;

    /**
     * Request camera permission and start camera
     */
    public final void requestCameraPermission() {
        // Requires captureHelper to be set, since the grant and denial paths use it without a null
        // check. A new callback is stored on every call.
        permissionCallback = new PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                hideNeedPermission();
                CaptureHelper helper = captureHelper;
                // The helper is marked running on both outcomes. A grant records the start time
                // and posts startDecodeTask, and a denial posts restartTask. Both posts need the
                // helper's workHandler, and nothing is posted while it is null.
                helper.running = true;
                if (result) {
                    if (helper.workHandler != null) {
                        helper.startTime = System.currentTimeMillis();
                        helper.workHandler.post(helper.startDecodeTask);
                    }
                } else {
                    Handler handler = helper.workHandler;
                    if (handler != null) {
                        handler.post(helper.restartTask);
                    }
                }

                if (result) {
                    Analytics.getInstance2().logEvent("permission_camera_allow");
                }
            }


            @Override
            public void onRequestShown() {
                Analytics.getInstance2().logEvent("permission_camera_show");
            }

            @Override
            public void onCancel() {
                // showNeedPermission runs before the counter changes. On the first denial the
                // counter is still 0, so the panel stays hidden and the dialog is shown instead.
                // On the second denial the panel appears and no dialog is built.
                showNeedPermission();

                // shown on the first denial only
                if (cameraDenyCount == 0 && getActivity() != null) {
                    cameraDenyCount++;

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.bl, null,
                            false);
                    ImageView icon = view.findViewById(R.id.qe);
                    TextView title = view.findViewById(R.id.qg);
                    TextView content = view.findViewById(R.id.qf);
                    TextView allowButton = view.findViewById(R.id.qc);
                    View openSettingButton = view.findViewById(R.id.qd);

                    icon.setImageResource(R.drawable.m0);
                    title.setText(R.string.i3);
                    content.setText(R.string.i2);

                    final boolean[] allowClicked = {false};
                    // Unlike the storage dialog, this one is built with cancelable and
                    // cancel-on-outside-touch both false.
                    CustomDialog dialog = new CustomDialog.Builder(getActivity())
                            .setView(view)
                            .setCloseIconShow(false)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnShowListener(new CameraShowListener(ScanFragment.this))
                            .setDismissListener(new CameraDismissListener(ScanFragment.this, allowClicked))
                            .create();

                    allowButton.setOnClickListener(
                            new CameraAllowClickListener(
                                    ScanFragment.this,
                                    allowClicked,
                                    dialog));

                    openSettingButton.setOnClickListener(
                            new CameraSettingsClickListener(
                                    ScanFragment.this,
                                    dialog));

                    dialog.show();
                }

                Analytics.getInstance2().logEvent("permission_camera_cancel");
            }
        };

        // getContext() is cast to Activity, so the fragment must be hosted by an Activity or this
        // throws ClassCastException.
        DateFormatter.requestPermissions((Activity) getContext(),
                new String[]{android.Manifest.permission.CAMERA},
                permissionCallback);
    }

    public void showNeedPermission() {
        // Acts only after at least one earlier camera denial. It then swaps the scanner views for
        // the permission panel and also hides the status text and banner container.
        if (cameraDenyCount >= 1) {
            if (permissionPanel != null) {
                permissionPanel.setVisibility(View.VISIBLE);
                viewfinderContainer.setVisibility(View.GONE);
                viewfinderView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    public void hideNeedPermission() {
        // Restores only the panel, the viewfinder container and the viewfinder; status text and
        // banner visibility are left as they are.
        if (permissionPanel != null) {
            permissionPanel.setVisibility(View.GONE);
            viewfinderContainer.setVisibility(View.VISIBLE);
            viewfinderView.setVisibility(View.VISIBLE);
        }
    }

    @Deprecated
    public CameraManager getCameraManager() {
        // Reads captureHelper without a null check, so it may be called only after initView.
        return captureHelper.cameraManager;
    }

    public CaptureHelper getCaptureHelper() {
        // Returns null before initView has run.
        return captureHelper;
    }

    public static void startActivityForResultFromActivity(Activity activity, Intent intent, int requestCode) {
        // Logs the call, does nothing for a null intent, and otherwise starts the activity from
        // the given Activity, so the result returns to that Activity's onActivityResult.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The same pattern, launched from the Fragment, so the result returns to this fragment's
        // onActivityResult, where the two request codes are handled.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
