/*
 * Binds CodeBean templates into grid cells. Each cell shows a VIP badge, an optional GIF
 * background from CodeImageStore, and four guide views whose weights place the code area over that
 * background. It also shows a cover image file, which is created on demand when it is missing.
 * QrCodeRenderer.computeCodeRects supplies the preview and code rectangles that the guide weights
 * come from. Binds and clicks share selection state: while selectionMode is on, selectedPosition
 * marks the highlighted cell, and a click re-binds the previously selected row so its indicator is
 * recomputed.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.QrCodeRenderer;

public class CodeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onBindViewHolder reads this list directly by position, and nothing here notifies the adapter
     * when it changes, so callers that change it must notify themselves.
     */
    public ArrayList<CodeBean> codes = new ArrayList<>();
    public OnCodeGridItemClickListener itemClickListener;
    /**
     * -1 means no cell is selected; the value is only consulted while selectionMode is true.
     */
    public int selectedPosition = -1;
    /**
     * When false, binding leaves selectedIndicator visibility untouched, so it keeps whatever the
     * layout or an earlier bind set.
     */
    public boolean selectionMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_,
                parent, false);
        return new CodeGridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CodeGridViewHolder)) {
            return;
        }
        final CodeGridViewHolder codeViewHolder = (CodeGridViewHolder) holder;
        final CodeBean codeBean = codes.get(position);
        if (codeBean.getVip()) {
            codeViewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            codeViewHolder.vipBadge.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams lpLeft = (ConstraintLayout.LayoutParams) codeViewHolder.leftGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpTop = (ConstraintLayout.LayoutParams) codeViewHolder.topGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpRight = (ConstraintLayout.LayoutParams) codeViewHolder.rightGuide.getLayoutParams();
        ConstraintLayout.LayoutParams lpBottom = (ConstraintLayout.LayoutParams) codeViewHolder.bottomGuide.getLayoutParams();
        // Weights are reset to 0 before the background is examined, so a recycled holder never
        // keeps the previous item's guide positions. They stay 0 when there is no background, no
        // picture name, no loaded GIF, or a zero-width code rectangle.
        lpLeft.horizontalWeight = 0;
        lpTop.verticalWeight = 0;
        lpRight.horizontalWeight = 0;
        lpBottom.verticalWeight = 0;
        // Clearing first keeps an old background from showing while, or instead of, the new one
        // loads.
        codeViewHolder.previewImage.setImageDrawable(null);
        BackgroundBean background = codeBean.getBackground();
        if (background != null && !TextUtils.isEmpty(background.getPicName())) {
            GifDrawable backgroundPicture = CodeImageStore.instance.loadGif(background.getPicName());
            if (backgroundPicture != null) {
                com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).load(backgroundPicture).into(codeViewHolder.previewImage);
                // 更新辅助线位置
                Rect previewRect = new Rect();
                Rect codeRect = new Rect();
                // Places the code at scale 1.0 with the default matrix width; previewRect and
                // codeRect are output parameters that this call fills in.
                QrCodeRenderer.computeCodeRects(codeBean, QrCodeRenderer.getDefaultMatrixWidth(), 1.0f, previewRect, codeRect);
                // Guards the divisions below against a zero width.
                if (codeRect.width() != 0) {
                    // Each margin is measured in units of the code's own size. With a preview 100
                    // wide and codeRect left 20, right 70 (width 50), the left weight is 20/50 =
                    // 0.4 and the right weight is (100-70)/50 = 0.6; top and bottom use heights
                    // the same way.
                    lpLeft.horizontalWeight = codeRect.left * 1.0f / codeRect.width();
                    lpTop.verticalWeight = codeRect.top * 1.0f / codeRect.height();
                    lpRight.horizontalWeight = (previewRect.width() - codeRect.right) * 1.0f / codeRect.width();
                    lpBottom.verticalWeight = (previewRect.height() - codeRect.bottom) * 1.0f / codeRect.height();
                }
            }
        }
        // The params are assigned back even when unchanged, so the weight edits are applied and a
        // new layout is requested.
        codeViewHolder.leftGuide.setLayoutParams(lpLeft);
        codeViewHolder.topGuide.setLayoutParams(lpTop);
        codeViewHolder.rightGuide.setLayoutParams(lpRight);
        codeViewHolder.bottomGuide.setLayoutParams(lpBottom);
        // The cover is produced lazily: if its file is not on disk yet, saveCover is asked to
        // write it before the load.
        File file = CodeImageStore.instance.getCoverFile(codeBean);
        if (!file.exists()) {
            CodeImageStore.instance.saveCover(codeBean);
        }
        // If saving still produced no file, the cover is cleared, not left with an old image.
        if (file.exists()) {
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).asDrawable();
            // use the code image file as the request's model
            request = request.load(file);
            // The placeholder color shows until Glide finishes decoding the file.
            request.placeholder(R.color.dg).into(codeViewHolder.coverImage);
        } else {
            // Clearing also cancels any pending Glide load still aimed at this recycled view.
            com.bumptech.glide.Glide.with(codeViewHolder.itemView.getContext()).clear(codeViewHolder.coverImage);
        }

        if (selectionMode) {
            if (selectedPosition == position) {
                codeViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                codeViewHolder.selectedIndicator.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind, and it captures this bind's position and codeBean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click neither reports the item nor changes the selection.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, codeBean);
                    if (selectionMode) {
                        // The old selected row is re-bound so the selectionMode branch hides its
                        // indicator, while the clicked cell's indicator is shown directly instead
                        // of waiting for a re-bind.
                        if (selectedPosition != -1) {
                            notifyItemChanged(selectedPosition);
                        }
                        codeViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size; this grid has no footer row.
        if (codes.size() == 0) {
            return 0;
        } else {
            return codes.size();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell has the same type, the same value CodeListAdapter uses for its code rows.
        return 2;
    }

    public interface OnCodeGridItemClickListener {
        void onItemClick(View view, CodeBean codeBean);
    }

    /**
     * Looks up the cell's child views once per inflated cell, so binds do not search the view
     * tree.
     */
    public static class CodeGridViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView previewImage;
        public View leftGuide;
        public View rightGuide;
        public View topGuide;
        public View bottomGuide;
        public ImageView coverImage;
        public ImageView vipBadge;
        public View selectedIndicator;

        public CodeGridViewHolder(@NonNull View itemView) {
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
        }
    }

}
