/*
 * Shows a grid of logo choices and tracks one selected row by index. Each bind resets the row's
 * views and then picks one of three looks by picture name: an "add" tile, a "del" tile, or an
 * image loaded from the files-dir "template" folder with a fallback to assets. Taps go to a
 * LogoClickListener made per bind, which reads the public listener and moves selectedPosition.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;

public class LogoImgAdapter extends RecyclerView.Adapter {
    public ArrayList<CodeLogoBean> logos = new ArrayList<>();

    /**
     * Index of the selected row, or -1 when none.
     */
    public int selectedPosition = -1;

    /**
     * Read on every click. While it is null, taps change nothing.
     */
    public LogoImgAdapter.OnLogoClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cd, parent, false);
        return new LogoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogoViewHolder viewHolder = (LogoViewHolder) holder;
        CodeLogoBean codeLogoBean = logos.get(position);

        // Rows are recycled, so every optional view is hidden before the branches below turn on
        // what they need.
        viewHolder.actionButton.setVisibility(View.GONE);
        viewHolder.actionIcon.setVisibility(View.GONE);
        viewHolder.vipBadge.setVisibility(View.GONE);
        // The previous drawable is cleared so the "add" and "del" tiles, which load no image,
        // don't show a recycled row's logo.
        viewHolder.imageView.setImageDrawable(null);

        if (selectedPosition == position) {
            viewHolder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedFrame.setVisibility(View.GONE);
        }

        if (codeLogoBean.getVip()) {
            viewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipBadge.setVisibility(View.GONE);
        }

        // The "add" tile always shows the VIP badge and never shows the frame, whatever getVip()
        // and selectedPosition say.
        if (TextUtils.equals(codeLogoBean.getPicName(), "add")) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.kz);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.actionIcon.setVisibility(View.VISIBLE);
            viewHolder.selectedFrame.setVisibility(View.GONE);
            viewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(codeLogoBean.getPicName(), "del")) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.l1);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.actionIcon.setVisibility(View.VISIBLE);
            viewHolder.selectedFrame.setVisibility(View.GONE);
            viewHolder.vipBadge.setVisibility(View.GONE);
        } else {
            // A copy under <filesDir>/template/ is used when that file exists. Otherwise the same
            // name is loaded from the assets folder template/.
            File file = new File(App.instance.getFilesDir() + File.separator
                + "template/" + codeLogoBean.getPicName());
            if (file.exists()) {
                RequestBuilder<?> request = Glide.with(viewHolder.itemView.getContext()).asDrawable();
                request = request.load(file);
                request.placeholder(R.color.dg).into(viewHolder.imageView);
            } else {
                Glide.with(viewHolder.itemView.getContext())
                    .load("file:///android_asset/template/" + codeLogoBean.getPicName())
                    .placeholder(R.color.dg).into(viewHolder.imageView);
            }
        }

        // A fresh listener captures this bind's logo, position and holder.
        viewHolder.itemView.setOnClickListener(new LogoClickListener(this, codeLogoBean, position, viewHolder));
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    /**
     * The action icon is the view with id me. The VIP badge is typed as ImageView.
     */
    public static class LogoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View selectedFrame;
        public View actionButton;
        public View actionIcon;
        public ImageView vipBadge;

        public LogoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.mb);
            selectedFrame = itemView.findViewById(R.id.mh);
            actionButton = itemView.findViewById(R.id.ls);
            vipBadge = itemView.findViewById(R.id.mp);
            actionIcon = itemView.findViewById(R.id.me);
        }
    }

    /**
     * The interface declares no methods. LogoClickListener casts any instance of it to
     * EditLogoImgPageFragment.LogoClickHandler.
     */
    public interface OnLogoClickListener {
    }
}
