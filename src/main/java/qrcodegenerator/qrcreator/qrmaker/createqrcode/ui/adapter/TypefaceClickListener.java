/*
 * Click handler for one FontAdapter row: it holds the typeface, position and holder captured at
 * bind time and updates the adapter's shared selection.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TypefaceBean;

public class TypefaceClickListener implements View.OnClickListener {

    public final TypefaceBean typeface;
    public final int position;
    public final FontAdapter.TypefaceViewHolder holder;
    public final FontAdapter adapter;

    public TypefaceClickListener(FontAdapter adapter, TypefaceBean typeface, int position, FontAdapter.TypefaceViewHolder holder) {
        this.adapter = adapter;
        this.typeface = typeface;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even a change of selection, unless the adapter has a listener.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, typeface);
            // The previous selection is refreshed before selectedPosition is overwritten, so the
            // old row gets re-bound while this holder's mark is shown at once.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = this.position;
            holder.selectedMark.setVisibility(View.VISIBLE);
        }
    }
}
