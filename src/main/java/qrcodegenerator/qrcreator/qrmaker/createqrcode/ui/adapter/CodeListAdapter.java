/*
 * Shows CodeBean templates in a list that ends with one footer row whenever the list is non-empty;
 * the footer sends a template request by email. Code rows are bound like CodeGridAdapter's cells:
 * VIP badge, optional GIF background, guide weights from QrCodeRenderer.computeCodeRects, and a
 * cover file from CodeImageStore. Unlike the grid, a missing cover is cleared here rather than
 * created. setCodes chooses between a DiffUtil update and a full refresh, and getItemViewType
 * tells code rows (2) from the footer (1). onViewAttachedToWindow makes the footer span every
 * column under a StaggeredGridLayoutManager, and itemWidth and itemHeight size the card and badge
 * of holders created after they are set.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import app.analytics.Analytics;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.QrCodeRenderer;

public class CodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position i below codes.size() maps to codes.get(i); the one extra last position is the
     * footer.
     */
    public ArrayList<CodeBean> codes = new ArrayList<>();
    public OnCodeItemClickListener itemClickListener;
    public int selectedPosition = -1;
    public boolean selectionMode = false;
    /**
     * 0 keeps the layout's own size. Both sizes are read only in onCreateViewHolder, so a later
     * change affects only holders created afterwards.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    public void setCodes(List<CodeBean> list) {
        // A diff is computed only when both the current and the new list have items. An empty side
        // or a null list falls back to a full refresh, and a null list leaves the adapter empty.
        if (list != null && !codes.isEmpty() && !list.isEmpty()) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CodeDiffCallback(codes, list));
            codes.clear();
            codes.addAll(list);
            // The diff was calculated against the old contents before they were replaced and is
            // dispatched only once the list holds the new items, so the reported changes match the
            // data.
            result.dispatchUpdatesTo(this);
        } else {
            codes.clear();
            if (list != null) {
                codes.addAll(list);
            }
            // A full refresh also covers the footer appearing or disappearing as the list turns
            // non-empty or empty.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the footer row, which gets its own layout and holder.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci,
                    parent, false);
            return new FooterViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj,
                parent, false);
        CodeViewHolder vh = new CodeViewHolder(itemView);
        if (itemWidth != 0 && vh.cardView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.cardView.getLayoutParams();
            // Makes the card square, filling itemWidth minus its horizontal margins: itemWidth 300
            // with 8 px margins on each side gives a 284 x 284 card.
            params.width = itemWidth - params.leftMargin - params.rightMargin;
            params.height = params.width;
            vh.cardView.setLayoutParams(params);
        }
        if (itemHeight != 0 && vh.vipBadge != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.vipBadge.getLayoutParams();
            // The badge becomes an itemHeight square.
            params.width = itemHeight;
            params.height = itemHeight;
            vh.vipBadge.setLayoutParams(params);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Any exception while building the footer text or its listener is swallowed,
                // leaving the footer as inflated.
                try {
                    String text = holder.itemView.getContext().getString(R.string.m2);
                    SpannableString content = new SpannableString(text);
                    // Underlines the whole string, from 0 to its length.
                    content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    footerViewHolder.footerText.setText(content);
                    footerViewHolder.footerText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                // The analytics event is logged before the mail intent is built.
                                Analytics.getInstance2().logEvent("template_required_click");
                                Context vc = v.getContext();
                                // The intent carries a fixed recipient and subject. Its body is
                                // three newlines followed by brand, model, SDK level, locale and
                                // country code joined by underscores.
                                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                intent.putExtra(Intent.EXTRA_SUBJECT, "QR Generator Template 1.02.10.0927");
                                String brand = Build.BRAND;
                                String model = Build.MODEL;
                                int sdkInt = Build.VERSION.SDK_INT;
                                String lan = String.valueOf(App.instance.getResources().getConfiguration().locale);
                                String deviceInfo = DeviceUtils.INSTANCE.getCountryCode(App.instance);
                                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + brand + "_" + model + "_" + sdkInt + "_" + lan + "_" + deviceInfo);
                                intent.setType("plain/text");
                                try {
                                    // First targets one specific mail app package. If starting it
                                    // throws, the package is removed and a system chooser over all
                                    // matching apps is shown instead.
                                    intent.setPackage("com.google.android.gm");
                                    safedk_Context_startActivity(vc, intent);
                                } catch (Exception e) {
                                    intent.setPackage(null);
                                    safedk_Context_startActivity(vc, Intent.createChooser(intent, ""));
                                }
                            }
                        }

                        public void safedk_Context_startActivity(Context context, Intent intent) {
                            // Logs the call before delegating to Context.startActivity; a null
                            // intent is ignored.
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
            // Footer positions stop here whatever the holder type, so code-row binding never runs
            // on them.
            return;
        }
        if (!(holder instanceof CodeViewHolder)) {
            return;
        }
        final CodeViewHolder codeViewHolder = (CodeViewHolder) holder;
        final CodeBean codeBean = codes.get(position);
        if (codeBean.getVip()) {
            codeViewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            codeViewHolder.vipBadge.setVisibility(View.GONE);
        }
        // Guide weights are reset and recomputed as in CodeGridAdapter. They stay zero unless a
        // GIF background loads and the code rectangle has a non-zero width; otherwise each margin
        // is given in units of the code's size.
        ConstraintLayout.LayoutParams lpLeft = (ConstraintLayout.LayoutParams) codeViewHolder.leftGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpTop = (ConstraintLayout.LayoutParams) codeViewHolder.topGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpRight = (ConstraintLayout.LayoutParams) codeViewHolder.rightGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpBottom = (ConstraintLayout.LayoutParams) codeViewHolder.bottomGuide.getLayoutParams();
        lpLeft.horizontalWeight = 0;
        lpTop.verticalWeight = 0;
        lpRight.horizontalWeight = 0;
        lpBottom.verticalWeight = 0;
        codeViewHolder.previewImage.setImageDrawable(null);
        BackgroundBean background = codeBean.getBackground();
        if (background != null && !TextUtils.isEmpty(background.getPicName())) {
            GifDrawable backgroundPicture = CodeImageStore.instance.loadGif(background.getPicName());
            if (backgroundPicture != null) {
                com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).load(backgroundPicture).into(codeViewHolder.previewImage);
                // 更新辅助线位置
                Rect previewRect = new Rect();
                Rect codeRect = new Rect();
                QrCodeRenderer.computeCodeRects(codeBean, QrCodeRenderer.getDefaultMatrixWidth(), 1.0f, previewRect, codeRect);
                if (codeRect.width() != 0) {
                    lpLeft.horizontalWeight = codeRect.left * 1.0f / codeRect.width();
                    lpTop.verticalWeight = codeRect.top * 1.0f / codeRect.height();
                    lpRight.horizontalWeight = (previewRect.width() - codeRect.right) * 1.0f / codeRect.width();
                    lpBottom.verticalWeight = (previewRect.height() - codeRect.bottom) * 1.0f / codeRect.height();
                }
            }
        }
        codeViewHolder.leftGuide.setLayoutParams(lpLeft);
        codeViewHolder.topGuide.setLayoutParams(lpTop);
        codeViewHolder.rightGuide.setLayoutParams(lpRight);
        codeViewHolder.bottomGuide.setLayoutParams(lpBottom);
        File file = CodeImageStore.instance.getCoverFile(codeBean);
        // No cover is created here: if the file is missing, the view is cleared and any pending
        // load on it is cancelled.
        if (file.exists()) {
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).asDrawable();
            // use the code image file as the request's model
            request = request.load(file);
            request.placeholder(R.color.dg).into(codeViewHolder.coverImage);
        } else {
            com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).clear(codeViewHolder.coverImage);
        }

        if (selectionMode) {
            if (selectedPosition == position) {
                codeViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                codeViewHolder.selectedIndicator.setVisibility(View.GONE);
            }
        }
        // A new listener per bind captures this position and codeBean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, codeBean);
                    if (selectionMode) {
                        // Re-binds the old selected row so its indicator is hidden, while the
                        // clicked row's indicator is shown at once.
                        if (selectedPosition != -1) {
                            notifyItemChanged(selectedPosition);
                        }
                        codeViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                    }
                }
            }
        });
        // The label is always hidden and emptied, so no recycled row keeps old text.
        codeViewHolder.label.setVisibility(View.GONE);
        codeViewHolder.label.setText("");
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is at least one code, so an empty list shows
        // nothing rather than a lone footer; 5 codes give 6 rows, the sixth being the footer.
        if (codes.size() == 0) {
            return 0;
        } else {
            return codes.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are code rows (type 2); the position equal to size is the footer
        // (type 1).
        if (position < codes.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager params carry a full-span setting; rows under other
        // layout managers are left alone.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // the footer spans all columns
            if (getItemViewType(holder.getLayoutPosition()) == 1) {
                params.setFullSpan(true);
            }
        }
    }

    public interface OnCodeItemClickListener {
        void onItemClick(View view, CodeBean codeBean);
    }

    /**
     * Caches the code row's views once, including the label that every bind hides.
     */
    public static class CodeViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView previewImage;
        public View leftGuide;
        public View rightGuide;
        public View topGuide;
        public View bottomGuide;
        public ImageView coverImage;
        public ImageView vipBadge;
        public View selectedIndicator;
        public TextView label;

        public CodeViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.w3);
            previewImage = itemView.findViewById(R.id.mc);
            leftGuide = itemView.findViewById(R.id.m8);
            rightGuide = itemView.findViewById(R.id.m7);
            topGuide = itemView.findViewById(R.id.m9);
            bottomGuide = itemView.findViewById(R.id.m6);
            coverImage = itemView.findViewById(R.id.mb);
            vipBadge = itemView.findViewById(R.id.mp);
            selectedIndicator = itemView.findViewById(R.id.mh);
            label = itemView.findViewById(R.id.mj);
        }
    }

    /**
     * Holds the footer's text view, which binding underlines and wires to the mail intent.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerText;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.w2);
        }
    }

}
