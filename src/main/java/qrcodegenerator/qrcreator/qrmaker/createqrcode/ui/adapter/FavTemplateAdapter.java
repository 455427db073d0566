/*
 * Shows saved History entries as cover cards in a RecyclerView and tracks a checkbox selection by
 * row position. Each bind parses the entry's details JSON into a CodeBean to find a cover, taken
 * from its frame or from a saved file, and loads it with Glide. Clicks, long clicks and checkbox
 * changes go to per-row listener objects built with this adapter. setHistories diffs and swaps the
 * data, and setSelectionMode shows or hides every checkbox and resets the selection.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class FavTemplateAdapter extends RecyclerView.Adapter {
  /**
   * The adapter keeps this one list object; setHistories replaces its contents, not the reference.
   */
  public ArrayList<History> histories = new ArrayList<>();
  /**
   * Entries are indexes into histories, not items, so they only stay meaningful while the list
   * order is unchanged.
   */
  public ArrayList<Integer> selectedPositions = new ArrayList<>();
  public boolean selectionMode = false;
  /**
   * May be null; setSelectionMode checks it before reporting a count.
   */
  public HistoryListener listener;
  /**
   * Zero leaves the card at its layout size; otherwise cards are made square from this width.
   */
  public int itemWidth = 0;

  @Override
  public int getItemCount() {
    return histories.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HistoryHolder hld = (HistoryHolder) holder;
    History qrTable = histories.get(position);
    // Gson returns null for null or empty details, and the guard then skips the cover.
    CodeBean qrCode = new Gson().fromJson(qrTable.getDetails(), CodeBean.class);
    // Clearing first cancels any load still running for the recycled view, so a previous row's
    // cover cannot arrive after this bind.
    com.bumptech.glide.Glide.with(hld.itemView.getContext()).clear(hld.coverImage);
    // Without this, a row with no cover would keep the image of the row the holder showed before.
    hld.coverImage.setImageDrawable(null);
    if (qrCode != null) {
      String coverPath = qrCode.getFrame().getCover();
      // Fall back to a locally saved cover image
      if (TextUtils.isEmpty(coverPath)) {
        // The cover is looked up at <filesDir>/cover/<id>.png; for example, id 42 gives
        // cover/42.png. The path is only used if the file exists.
        File coverFile =
            new File(
                App.instance.getFilesDir()
                    + File.separator
                    + "cover/"
                    + qrCode.getId()
                    + ".png");
        if (coverFile.exists()) {
          coverPath =
              App.instance.getFilesDir()
                  + File.separator
                  + "cover/"
                  + qrCode.getId()
                  + ".png";
        }
      }
      // No image load is started when neither the frame nor the local file supplies a path.
      if (!TextUtils.isEmpty(coverPath)) {
        com.bumptech.glide.Glide.with(hld.itemView.getContext()).load(coverPath).placeholder(R.color.dg).into(hld.coverImage);
      }
    }
    // Listeners are rebuilt on every bind so they carry this row's History and position, not those
    // of the holder's earlier row.
    hld.itemView.setOnLongClickListener(new HistoryLongClickListener(this, qrTable));
    // The new checkbox listener is set before setChecked. Otherwise a recycled holder's old
    // listener would record the change under the previous row's position.
    hld.checkBox.setOnCheckedChangeListener(new HistoryCheckChangeListener(this, position));
    hld.itemView.setOnClickListener(new HistoryClickListener(this, hld, qrTable));
    // This fires the new listener with a state that already matches selectedPositions, so the list
    // stays the same.
    hld.checkBox.setChecked(selectedPositions.contains(position));
    // Set on every bind because recycled holders keep the visibility of their last row.
    if (selectionMode) {
      hld.checkBox.setVisibility(View.VISIBLE);
    } else {
      hld.checkBox.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cb, parent, false);
    HistoryHolder holder = new HistoryHolder(itemView);
    // Applied only when a holder is created, so changing itemWidth later affects only holders made
    // after that.
    if (itemWidth != 0) {
      if (holder.cardView != null) {
        // The cast assumes the card sits in a parent using margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        // Width and height are both the item width less the side margins; for example, 300 - 8 - 8
        // gives a 284 by 284 card.
        params.width = params.height = itemWidth - params.leftMargin - params.rightMargin;
        holder.cardView.setLayoutParams(params);
      }
    }
    return holder;
  }

  public void setHistories(List<History> histories) {
    if (histories != null) {
      // The diff is calculated before the list is replaced, so it compares the old and new
      // contents. It is dispatched after the swap, so rebinding already reads the new data.
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HistoryDiffCallback(this.histories, histories));
      // Copying into the existing list means later changes to the caller's list do not reach the
      // adapter.
      this.histories.clear();
      this.histories.addAll(histories);
      diffResult.dispatchUpdatesTo(this);
    } else {
      this.histories.clear();
      // A null list empties the adapter; with no new list to diff against, every row is refreshed.
      notifyDataSetChanged();
    }
  }

  public void setSelectionMode(boolean select) {
    // Setting the same mode again keeps the current selection.
    if (selectionMode == select) {
      return;
    }
    // Switching mode in either direction drops the selection. A count of 0 is reported only when
    // entering selection mode.
    selectedPositions.clear();
    selectionMode = select;
    if (selectionMode && listener != null) {
      listener.onSelectionCountChanged(0);
    }
    // Rebinds every row so each checkbox shows or hides and unchecks to match the cleared
    // selection.
    notifyDataSetChanged();
  }

  public interface HistoryListener {
    void onItemClick(View view, History qrTable);

    void onItemLongClick(View view, History qrTable);

    void onSelectionCountChanged(int count);
  }

  /**
   * Looks up its three views once at creation; cardView may be missing, which onCreateViewHolder
   * checks.
   */
  public static class HistoryHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ImageView coverImage;
    public CheckBox checkBox;

    public HistoryHolder(View itemView) {
      super(itemView);
      cardView = itemView.findViewById(R.id.ke);
      coverImage = itemView.findViewById(R.id.kg);
      checkBox = itemView.findViewById(R.id.kf);
    }
  }
}
