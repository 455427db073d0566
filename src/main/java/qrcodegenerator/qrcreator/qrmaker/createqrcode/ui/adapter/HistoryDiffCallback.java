/*
 * Lets DiffUtil compare two History lists by getId(). Identity and content equality both compare
 * only the id. A same-id entry whose other fields changed is therefore left as it is on screen.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class HistoryDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are kept by reference and must not be changed while the diff runs.
     */
    public List<History> oldList;
    public List<History> newList;

    public HistoryDiffCallback(List<History> oldList, List<History> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        History oldHistory = oldList.get(oldItemPosition);
        History newHistory = newList.get(newItemPosition);
        // An entry with equal ids at old position 2 and new position 0 is reported as a move.
        return (oldHistory.getId() == newHistory.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        History oldHistory = oldList.get(oldItemPosition);
        History newHistory = newList.get(newItemPosition);

        // Returning true here means DiffUtil sends no change payload for this pair.
        return (oldHistory.getId() == newHistory.getId());
    }
}
