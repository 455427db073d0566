/*
 * Shows a grid of CodeEyeBean styles and tracks one selected row by index. Each bind sets the
 * selection frame and VIP badge from state and loads the row's bitmap synchronously from
 * CodeImageStore. Taps go through a per-bind EyeClickListener, which calls OnEyeClickListener and
 * updates selectedPosition. setData replaces the contents, and clearSelection drops the selection.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

import app.model.tokens.CodeImageStore;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;

public class EyesAdapter extends RecyclerView.Adapter {
    public ArrayList<CodeEyeBean> eyes = new ArrayList<>();

    /**
     * Index of the selected row, or -1 when none. It is an index, so it does not follow a bean
     * when the data changes.
     */
    public int selectedPosition = -1;

    public OnEyeClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca, parent, false);
        return new EyeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EyeViewHolder viewHolder = (EyeViewHolder) holder;
        CodeEyeBean bean = eyes.get(position);

        if (selectedPosition == position) {
            viewHolder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedFrame.setVisibility(View.GONE);
        }

        if (bean.getVip()) {
            viewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipBadge.setVisibility(View.GONE);
        }

        // The bitmap stays null when both names are empty, and setImageBitmap(null) then clears
        // any image left over from a recycled row.
        Bitmap bitmap = null;
        // A non-empty cover name wins, and the picture name is used only as a fallback. For
        // example, cover "" with picName "eye3" loads "eye3".
        if (!TextUtils.isEmpty(bean.getCover())) {
            // loadLocalBitmap returns the Bitmap directly, so the load runs inside the bind on the
            // thread RecyclerView binds on.
            bitmap = CodeImageStore.instance.loadLocalBitmap(bean.getCover());
        } else if (!TextUtils.isEmpty(bean.getPicName())) {
            bitmap = CodeImageStore.instance.loadLocalBitmap(bean.getPicName());
        }

        viewHolder.imageView.setImageBitmap(bitmap);
        viewHolder.itemView.setOnClickListener(new EyeClickListener(this, bean, viewHolder, position));
    }

    @Override
    public int getItemCount() {
        return eyes.size();
    }

    /**
     * The old row is refreshed only when its index is in range. Because the reset to -1 happens
     * before the requested rebind runs, that row returns without its frame.
     */
    public void clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < eyes.size()) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = -1;
    }

    public static class EyeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View selectedFrame;
        public View vipBadge;

        /**
         * The frame drawable and the image padding are set once, when the holder is created, and
         * are the same for every row.
         */
        public EyeViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.mb);
            selectedFrame = itemView.findViewById(R.id.mh);
            vipBadge = itemView.findViewById(R.id.mp);

            selectedFrame.setBackgroundResource(R.drawable.ee);

            // getDimensionPixelOffset turns the dimension into whole pixels by truncating, and the
            // same value is used on all four sides.
            int p = App.instance.getResources().getDimensionPixelOffset(R.dimen.jz);
            imageView.setPadding(p, p, p, p);
        }
    }

    /**
     * Called once for each tap while set, before the selection moves.
     */
    public interface OnEyeClickListener {
        void onEyeClick(View view, CodeEyeBean bean);
    }

    /** Shows the given styles in place of the current ones; a null list leaves the grid empty. */
    public void setData(java.util.List<CodeEyeBean> data) {
        // selectedPosition is left as it was, so the same index stays marked in the new data
        // unless clearSelection is called.
        eyes.clear();
        if (data != null) {
            eyes.addAll(data);
        }
        notifyDataSetChanged();
    }
}
