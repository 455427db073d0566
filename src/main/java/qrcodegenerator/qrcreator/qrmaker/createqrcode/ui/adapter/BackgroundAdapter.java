/*
 * Shows a grid of background choices and tracks one selected row by its index. For each row,
 * onBindViewHolder picks one of three looks: the entry whose picture name is "add" becomes an add
 * tile, an entry with an empty picture name is painted with its color string, and any other entry
 * loads an image by that name. Image lookup tries the app's files-dir "template" folder first and
 * falls back to the bundled assets. A BackgroundClickListener is made on every bind; it reads the
 * public listener and moves selectedPosition itself. Outside code can drop the selection with
 * clearSelection.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;

public class BackgroundAdapter extends RecyclerView.Adapter {
    /**
     * Outside code fills this list directly, and selectedPosition holds indexes into it.
     */
    public ArrayList<BackgroundBean> backgrounds = new ArrayList<>();

    /**
     * Index of the selected row, or -1 when no row is selected. It is a plain index, so it stays
     * on the same slot, not the same bean, if the list is reordered.
     */
    public int selectedPosition = -1;

    /**
     * BackgroundClickListener reads this on every click. While it is null, taps do nothing, and
     * that includes changing the selection.
     */
    public BackgroundAdapter.OnBackgroundClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c9, parent, false);
        return new BackgroundAdapter.BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BackgroundAdapter.BackgroundViewHolder viewHolder = (BackgroundAdapter.BackgroundViewHolder) holder;
        BackgroundBean bean = backgrounds.get(position);

        // Rows are recycled, so the add icon and overlay are hidden first and then turned on only
        // by the branches that need them.
        viewHolder.addIcon.setVisibility(View.GONE);
        viewHolder.overlay.setVisibility(View.GONE);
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

        // The "add" tile hides its frame even when selectedPosition matches it, and it shows the
        // VIP badge no matter what getVip() returns.
        if (TextUtils.equals(bean.getPicName(), "add")) {
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            viewHolder.overlay.setVisibility(View.VISIBLE);
            viewHolder.selectedFrame.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.color.jl);

            viewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(bean.getPicName())) {
            int color = Color.parseColor(bean.getColor());
            viewHolder.imageView.setBackgroundColor(color);
            if (color == Color.WHITE) {
                viewHolder.overlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.overlay.setVisibility(View.GONE);
            }
        } else {
            // A copy in the files dir wins over the bundled asset. For example, picName "bg1.png"
            // is looked for at <filesDir>/template/bg1.png, and only if that file is missing is it
            // loaded from assets at template/bg1.png.
            File file = new File(App.instance.getFilesDir() + File.separator
                    + "template/" + bean.getPicName());
            if (file.exists()) {
                RequestBuilder<?> request = Glide.with(viewHolder.itemView.getContext()).asDrawable();
                request = request.load(file);
                request.placeholder(R.color.dg).into(viewHolder.imageView);
            } else {
                Glide.with(viewHolder.itemView.getContext())
                    .load("file:///android_asset/template/" + bean.getPicName())
                    .placeholder(R.color.dg).into(viewHolder.imageView);
            }
        }

        // Each click listener captures this bind's bean, position and holder, so a tap acts on the
        // values the row was last bound with.
        viewHolder.itemView.setOnClickListener(new BackgroundClickListener(this, bean, position, viewHolder));
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    /**
     * The old row is refreshed only when its index is inside the list, so -1 or an index past the
     * end is skipped. The reset to -1 still happens in every case. The rebind this requests runs
     * later, after the reset, which is why the old row comes back with its frame hidden.
     */
    public void clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < backgrounds.size()) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = -1;
    }

    /**
     * Looks up the five item views once. The add icon and selection frame get their fixed
     * drawables here rather than on every bind.
     */
    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View selectedFrame;
        public View overlay;
        public View addIcon;
        public View vipBadge;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.mb);
            overlay = itemView.findViewById(R.id.me);
            addIcon = itemView.findViewById(R.id.ls);
            selectedFrame = itemView.findViewById(R.id.mh);
            vipBadge = itemView.findViewById(R.id.mp);

            addIcon.setBackground(ContextCompat.getDrawable(App.instance, R.drawable.kz));
            selectedFrame.setBackground(ContextCompat.getDrawable(App.instance, R.drawable.hx));
        }
    }

    /**
     * The interface declares no methods. BackgroundClickListener casts any instance of it to
     * EditColorBackPageFragment.BackgroundClickHandler, so any other implementation throws
     * ClassCastException on the first click.
     */
    public interface OnBackgroundClickListener {
    }
}
