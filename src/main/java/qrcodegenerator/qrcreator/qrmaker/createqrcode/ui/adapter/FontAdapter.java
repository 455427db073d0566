/*
 * Lists selectable typefaces in a RecyclerView, drawing each name in its own typeface with a
 * selection mark and a badge shown when getVip() is true. TypefaceClickListener, created on each
 * bind, handles taps, and clearSelection drops the highlight.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TypefaceBean;

public class FontAdapter extends RecyclerView.Adapter {
  /**
   * Public with no setter, so code that changes this list must notify the adapter itself.
   */
  public ArrayList<TypefaceBean> typefaces = new ArrayList<>();
  /**
   * -1 means no typeface is selected.
   */
  public int selectedPosition = -1;
  public TypefaceItemClickListener itemClickListener;

  @Override
  public int getItemCount() {
    return typefaces.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TypefaceViewHolder hld = (TypefaceViewHolder) holder;
    TypefaceBean typefaceBean = typefaces.get(position);
    hld.nameText.setText(typefaceBean.getTypefaceName());
    hld.nameText.setTypeface(typefaceBean.getTextTypeface());
    // Both visibility branches are set because recycled holders keep the previous row's state.
    if (selectedPosition == position) {
      hld.selectedMark.setVisibility(View.VISIBLE);
    } else {
      hld.selectedMark.setVisibility(View.GONE);
    }
    if (typefaceBean.getVip()) {
      hld.vipBadge.setVisibility(View.VISIBLE);
    } else {
      hld.vipBadge.setVisibility(View.GONE);
    }
    // A new listener on each bind captures this row's position and holder.
    hld.itemView.setOnClickListener(new TypefaceClickListener(this, typefaceBean, position, hld));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ck, parent, false);
    return new TypefaceViewHolder(view);
  }

  public void clearSelection() {
    // Only an in-range old index is redrawn; the field is reset to -1 either way.
    if (selectedPosition >= 0 && selectedPosition < typefaces.size()) {
      notifyItemChanged(selectedPosition);
    }
    selectedPosition = -1;
  }

  public static class TypefaceViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView nameText;
    public View selectedMark;
    public View vipBadge;

    public TypefaceViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.mn);
      nameText = itemView.findViewById(R.id.ml);
      selectedMark = itemView.findViewById(R.id.mh);
      vipBadge = itemView.findViewById(R.id.mp);
    }
  }

  public interface TypefaceItemClickListener {
    void onItemClick(View view, TypefaceBean bean);
  }
}
