/*
 * Lets DiffUtil compare two lists of CodeBean by getId(). Item identity and content equality both
 * use only the id. An item whose other fields changed while its id stayed the same therefore gets
 * no change notification and is not rebound.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;

public class CodeDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are stored as given, so the caller must not change them while the diff runs.
     */
    public List<CodeBean> oldList;
    public List<CodeBean> newList;

    public CodeDiffCallback(List<CodeBean> oldList, List<CodeBean> newList) {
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
        CodeBean old = oldList.get(oldItemPosition);
        CodeBean now = newList.get(newItemPosition);

        // Equal ids mean the same item. For example, id 7 at old position 0 and at new position 3
        // is reported as a move, not as a removal and an insertion.
        return (old.getId() == now.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CodeBean old = oldList.get(oldItemPosition);
        CodeBean now = newList.get(newItemPosition);

        return (old.getId() == now.getId());
    }
}
