/*
 * Drives an expandable menu in which each group string has exactly one child string, taken from
 * children at the same index. Group rows show an icon from groupIcons by position and swap
 * background and arrow with the expanded state. Taps on one inner view are reported to
 * OnGroupItemClickListener with the group position. Rows are reused through convertView.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

    public ArrayList<String> groups = new ArrayList<>();
    public ArrayList<String> children = new ArrayList<>();
    public OnGroupItemClickListener itemClickListener;
    /**
     * Indexed by group position, so the group count must stay within these four entries.
     */
    public int[] groupIcons = {R.drawable.ii, R.drawable.ik, R.drawable.ij, R.drawable.ih};

    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists are
     * not seen here.
     */
    public ExpandableMenuAdapter(ArrayList<String> groups, ArrayList<String> children) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.children.clear();
        this.children.addAll(children);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, so children needs at least as many entries as groups.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child position is ignored: the child is chosen by group index alone, matching
        // getChildView.
        return children.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child per group this is always 0. Because hasStableIds is false, the list
        // does not rely on these ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        // A reused row keeps its old views; every field shown is reset below.
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.br, parent, false);
        }
        String group = groups.get(groupPosition);
        View bgView = view.findViewById(R.id.ma);
        View expandView = view.findViewById(R.id.lv);
        View inspectView = view.findViewById(R.id.m_);
        TextView textView = view.findViewById(R.id.xl);
        ImageView expandImage = view.findViewById(R.id.kq);
        ImageView groupImage = view.findViewById(R.id.l9);
        textView.setText(group);
        groupImage.setImageResource(groupIcons[groupPosition]);
        // Each state sets both the background and the arrow, so a reused row never mixes expanded
        // and collapsed styling.
        if (isExpanded) {
            bgView.setBackgroundResource(R.drawable.el);
            expandImage.setImageResource(R.drawable.ic);
        } else {
            bgView.setBackgroundResource(R.drawable.ek);
            expandImage.setImageResource(R.drawable.ib);
        }
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only taps on this inner view reach the listener, and they carry the group position.
        inspectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onGroupItemClick(v, groupPosition);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bq, parent, false);
        }
        // Looks up the text by group index, the same rule getChild uses.
        String child = children.get(groupPosition);
        TextView textView = view.findViewById(R.id.xn);
        textView.setText(child);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(View view, int position);
    }

}
