/*
 * Shows History entries as cards whose cover image comes from the frame cover stored in each
 * entry's JSON details, and supports a multi-select mode. setHistories replaces the backing list
 * and lets DiffUtil send fine-grained change events. onBindViewHolder fills each card and attaches
 * four listener objects. Each of them holds this adapter and reads its listener, selectionMode and
 * selectedPositions fields when an event arrives. setSelectionMode clears the selection and
 * rebinds every row so the checkbox takes the place of the action button. Selection is tracked by
 * adapter position, not by History object.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.qrcode.render.QrShareUtils;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class HistoryAdapter extends RecyclerView.Adapter {
    public interface CoverAdapterListener {

        void onActionClick(View actionView, History history);

        void onItemClick(View itemView, History history);

        void onItemLongClick();

        void onSelectionCountChanged(int selectedCount);
    }

    /**
     * Backing list; setHistories refills this same object instead of replacing it.
     */
    public ArrayList<History> histories = new ArrayList<>();
    public CoverAdapterListener listener;
    /**
     * Positions of checked rows, kept free of duplicates by SelectionChangeListener; its size is
     * the count sent to onSelectionCountChanged.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * When true, rows show a checkbox instead of the action button, and a row tap toggles that
     * checkbox.
     */
    public boolean selectionMode = false;

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CoverViewHolder coverViewHolder = (CoverViewHolder) holder;
        final History history = this.histories.get(position);
        coverViewHolder.content.setText(QrShareUtils.getResultTypeTitleRes(history));
        coverViewHolder.title.setText(history.getName());
        // Details are parsed again on every bind. A null parse result or a missing frame or cover
        // falls through to the clear branch.
        CodeBean codeBean = new Gson().fromJson(history.getDetails(), CodeBean.class);
        if (codeBean != null && codeBean.getFrame() != null && !TextUtils.isEmpty(codeBean.getFrame().getCover())) {
            com.bumptech.glide.Glide.with(coverViewHolder.itemView.getContext()).load(codeBean.getFrame().getCover()).placeholder(R.color.jl).into(coverViewHolder.coverImage);
        } else {
            // Clearing removes the cover left on a recycled view and cancels a load still pending
            // for it, so another entry's image does not stay visible.
            com.bumptech.glide.Glide.with(coverViewHolder.itemView.getContext()).clear(coverViewHolder.coverImage);
        }
        // Listeners are rebuilt on each bind so they carry this row's History and position.
        coverViewHolder.actionButton.setOnClickListener(new ItemActionClickListener(this, history));
        coverViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this));
        coverViewHolder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, position));
        coverViewHolder.itemView.setOnClickListener(new ItemRowClickListener(this, coverViewHolder, history));
        // The checkbox listener is already attached here. If the recycled checkbox state differs,
        // SelectionChangeListener fires with a value that already matches selectedPositions, so it
        // adds or removes nothing and only re-reports the count in selection mode.
        coverViewHolder.checkBox.setChecked(this.selectedPositions.contains(position));
        if (this.selectionMode) {
            coverViewHolder.checkBox.setVisibility(View.VISIBLE);
            coverViewHolder.actionButton.setVisibility(View.INVISIBLE);
            return;
        }
        coverViewHolder.actionButton.setVisibility(View.VISIBLE);
        coverViewHolder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(base.common.core.helper.CodeGeometry.inflate(parent, R.layout.cc, parent, false));
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it drops all selections and reports a
     * count of 0 only on entering the mode. It then rebinds every row so checkbox and action
     * button visibility follow the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode == selectionMode) {
            return;
        }
        this.selectedPositions.clear();
        this.selectionMode = selectionMode;
        if (selectionMode && this.listener != null) {
            this.listener.onSelectionCountChanged(0);
        }
        notifyDataSetChanged();
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CardView cardView;
        public TextView content;
        public ImageView coverImage;
        public ImageView actionButton;
        public TextView title;

        public CoverViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.ke);
            this.coverImage = (ImageView) view.findViewById(R.id.kg);
            this.content = (TextView) view.findViewById(R.id.kk);
            this.title = (TextView) view.findViewById(R.id.ki);
            this.actionButton = (ImageView) view.findViewById(R.id.kj);
            this.checkBox = (CheckBox) view.findViewById(R.id.kf);
        }
    }

    public void setHistories(List<History> histories) {
        if (histories != null) {

            // The diff must run before this.histories is cleared, because the callback is given
            // that same list object.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HistoryDiffCallback(this.histories, histories));
            this.histories.clear();
            this.histories.addAll(histories);
            diffResult.dispatchUpdatesTo(this);
            return;
        }
        // A null list empties the adapter with a full refresh instead of a diff.
        this.histories.clear();
        notifyDataSetChanged();
    }
}
