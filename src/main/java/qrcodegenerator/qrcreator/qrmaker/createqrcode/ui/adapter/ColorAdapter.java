/*
 * Shows a grid of foreground choices in a RecyclerView. Each ForegroundBean is drawn as an add
 * tile, as a generated gradient when it has no picture name, or as a bitmap loaded from local
 * storage by that name. selectedPosition marks one highlighted cell: ForegroundItemClickListener,
 * created on each bind, reports taps and moves it, while clearSelection resets it. setForegrounds
 * replaces the whole list.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.model.tokens.CodeImageStore;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;

public class ColorAdapter extends RecyclerView.Adapter {
  public ArrayList<ForegroundBean> foregrounds = new ArrayList<>();
  public ForegroundClickListener itemClickListener;
  /**
   * -1 means nothing is selected.
   */
  public int selectedPosition = -1;
  /**
   * Edge length in pixels passed to the gradient generator, read once from a dimension resource.
   */
  public int itemSize =
      App.instance.getResources().getDimensionPixelOffset(R.dimen.bx);

  @Override
  public int getItemCount() {
    return foregrounds.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ForegroundHolder hld = (ForegroundHolder) holder;
    ForegroundBean foregroundBean = foregrounds.get(position);
    // Holders are recycled, so the add-tile views are hidden first and shown again only for the
    // add entry.
    hld.frame.setVisibility(View.GONE);
    hld.addMark.setVisibility(View.GONE);
    if (selectedPosition == position) {
      hld.selectedMark.setVisibility(View.VISIBLE);
    } else {
      hld.selectedMark.setVisibility(View.GONE);
    }
    if (foregroundBean.getVip()) {
      hld.vipBadge.setVisibility(View.VISIBLE);
    } else {
      hld.vipBadge.setVisibility(View.GONE);
    }
    // The add entry is checked before the empty-name case and always hides the selection mark,
    // even when it is the selected position.
    if (android.text.TextUtils.equals(foregroundBean.getPicName(), "add")) {
      hld.frame.setVisibility(View.VISIBLE);
      hld.addMark.setVisibility(View.VISIBLE);
      hld.selectedMark.setVisibility(View.GONE);
      hld.imageView.setImageResource(R.color.jl);
    } else if (TextUtils.isEmpty(foregroundBean.getPicName())) {
      Bitmap bitmap =
          CodeImageStore.instance
              .createGradientBitmap(foregroundBean, itemSize);
      hld.imageView.setImageBitmap(bitmap);
    } else {
      Bitmap bitmap = CodeImageStore.instance.loadLocalBitmap(foregroundBean.getPicName());
      hld.imageView.setImageBitmap(bitmap);
    }
    // The listener captures this bind's position; a later rebind replaces it.
    hld.itemView.setOnClickListener(new ForegroundItemClickListener(this, foregroundBean, position, hld));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c9, parent, false);
    return new ForegroundHolder(view);
  }

  public void setForegrounds(List<ForegroundBean> foregrounds) {
    // A null list just empties the adapter.
    if (foregrounds != null) {
      this.foregrounds.clear();
      this.foregrounds.addAll(foregrounds);
      notifyDataSetChanged();
    } else {
      this.foregrounds.clear();
      notifyDataSetChanged();
    }
  }

  public void clearSelection() {
    // Redraws the old cell only when its index is still in range (for example, not after the list
    // shrank), then forgets it.
    if (selectedPosition >= 0 && selectedPosition < foregrounds.size()) {
      notifyItemChanged(selectedPosition);
    }
    selectedPosition = -1;
  }

  public interface ForegroundClickListener {
    void onItemClick(View view, ForegroundBean bean);
  }

  public static class ForegroundHolder extends RecyclerView.ViewHolder {
    public View addMark;
    public View frame;
    public View selectedMark;
    public View vipBadge;
    public ImageView imageView;

    public ForegroundHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.mb);
      addMark = itemView.findViewById(R.id.me);
      frame = itemView.findViewById(R.id.ls);
      selectedMark = itemView.findViewById(R.id.mh);
      vipBadge = itemView.findViewById(R.id.mp);
      // Backgrounds are set once per holder, not on each bind.
      frame.setBackground(ContextCompat.getDrawable(App.instance, R.drawable.kz));
      selectedMark.setBackground(ContextCompat.getDrawable(App.instance, R.drawable.hy));
    }
  }
}
