/*
 * Shows a grid of CodePointBean styles. Each cell has a cover bitmap loaded through
 * CodeImageStore, a VIP badge, and a selection indicator driven by selectedPosition. Clicks go to
 * PointClickListener together with this adapter, the bean, its holder and its position.
 * clearSelection resets the highlight and setData replaces the whole list, both refreshing the
 * affected rows.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;
import app.model.tokens.CodeImageStore;

public class CodePointAdapter extends RecyclerView.Adapter {

    public ArrayList<CodePointBean> codePoints = new ArrayList<>();
    public CodePointClickListener itemClickListener;
    /**
     * -1 means nothing is selected; it is compared with each bound position.
     */
    public int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca, parent, false);
        return new CodePointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked; onCreateViewHolder only ever creates CodePointViewHolder.
        final CodePointViewHolder codePointViewHolder = (CodePointViewHolder) holder;
        final CodePointBean codePointBean = codePoints.get(position);
        // Visibility is set in both branches, so a recycled holder shows the current selection and
        // not its last one.
        if (selectedPosition == position) {
            codePointViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            codePointViewHolder.selectedIndicator.setVisibility(View.GONE);
        }
        if (codePointBean.getVip()) {
            codePointViewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            codePointViewHolder.vipBadge.setVisibility(View.GONE);
        }
        // With an empty cover the image is cleared, so a recycled holder does not show the
        // previous item's cover.
        if (!TextUtils.isEmpty(codePointBean.getCover())) {
            codePointViewHolder.coverImage.setImageBitmap(CodeImageStore.instance.loadLocalBitmap(codePointBean.getCover()));
        } else {
            codePointViewHolder.coverImage.setImageDrawable(null);
        }
        // A new listener object is built on every bind and captures this bind's position.
        holder.itemView.setOnClickListener(new PointClickListener(this, codePointBean, codePointViewHolder, position));
    }

    @Override
    public int getItemCount() {
        return codePoints.size();
    }


    public interface CodePointClickListener {
        void onItemClick(View view, CodePointBean codePoint);
    }

    /**
     * The old row is refreshed only while its index is still inside the list. The rebind that
     * notifyItemChanged schedules runs on a later layout pass, so it already sees -1 and hides the
     * indicator.
     */
    public void clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < codePoints.size()) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = -1;
    }

    public static class CodePointViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public View selectedIndicator;
        public View vipBadge;

        public CodePointViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mb);
            selectedIndicator = itemView.findViewById(R.id.mh);
            vipBadge = itemView.findViewById(R.id.mp);
            // Sets the indicator background, and equal padding on all four sides of the cover from
            // a dimension resource, once per created holder.
            selectedIndicator.setBackgroundResource(R.drawable.ee);
            Resources r = App.instance.getResources();
            int i = r.getDimensionPixelOffset(R.dimen.ki);
            coverImage.setPadding(i, i, i, i);
        }
    }

    /** Shows the given styles in place of the current ones; a null list leaves the grid empty. */
    public void setData(java.util.List<CodePointBean> data) {
        codePoints.clear();
        if (data != null) {
            codePoints.addAll(data);
        }
        notifyDataSetChanged();
    }
}
