/*
 * Builds an indented, single-choice row for an AftersaleDialogFragment.RangeTree node. Each holder
 * gets its depth and a shared list of tree nodes. Checking one row clears the box of each node in
 * that list through onSetChecked, so the others are unchecked. The view is inflated once and
 * cached.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.treeview.model.TreeNode;

import java.util.List;

public class SelectableSaleItemHolder extends TreeNode.BaseNodeViewHolder<AftersaleDialogFragment.RangeTree> {
    private TextView tvValue;
    private CheckBox nodeSelector;
    private boolean isSingle = true;
    private static List<AftersaleDialogFragment.RangeTree> nodeList;
    int index = 1;
    View rootView = null;
    private List<TreeNode> list;
    TreeNode node;

    /**
     * deepth sets the indent; list is the group of nodes among which checking one row clears the
     * others.
     */
    public SelectableSaleItemHolder(Context context, int deepth, List<TreeNode> list) {
        super(context);
        index = deepth;
        this.list = list;
    }


    @Override
    public View createNodeView(final TreeNode node, final AftersaleDialogFragment.RangeTree value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (rootView == null) {
            this.node = node;
            rootView = inflater.inflate(R.layout.layout_saleselectable_item, null, false);
            tvValue = (TextView) rootView.findViewById(R.id.node_value);
            tvValue.setText(value.get_RangeName());
            // Indent the item according to its depth in the tree
            View wrapper = rootView.findViewById(R.id.picture_wrapper);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
            // Margins are in pixels: depth 1 keeps the layout's margin, and depth 3 adds 50.
            params.leftMargin += 25 * (index - 1);
            wrapper.setLayoutParams(params);
            nodeSelector = (CheckBox) rootView.findViewById(R.id.node_selector);
            nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        // Only when checking: each listed node's holder unchecks its own box,
                        // which fires that holder's listener with false and deselects its node.
                        for (TreeNode n : list) {
                            n.getViewHolder().onSetChecked(false);
                        }
                    }
                    node.setSelected(b);
                    // If the list holds this node, the loop has just unchecked its box.
                    // CompoundButton does not call the listener again while already inside it, so
                    // this restores the box to b without recursion.
                    compoundButton.setChecked(b);
                }
            });
        }
        return rootView;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        nodeSelector.setChecked(mNode.isSelected());
    }

    @Override
    public void onSetChecked(boolean b){
        // Holders whose view was never built are skipped, so their nodes keep their selection.
        if(nodeSelector != null)
            nodeSelector.setChecked(b);
    }


}
