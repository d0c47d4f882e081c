/*
 * Builds the row for a parent node in a FailureTree tree: the node's name and a checkbox. Toggling
 * the box sets the node's selection and passes the same state to each direct child through the
 * tree view's selectNode. The view is inflated once and reused.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.treeview.model.TreeNode;

public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<FailureTypeDialogFragment.FailureTree> {
    private TextView tvValue;
    private CheckBox nodeSelector;
    View rootView = null;

    public SelectableHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final FailureTypeDialogFragment.FailureTree value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Only the first call builds the view; later calls return it without reading node or value
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_selectable_header, null, false);
            tvValue = (TextView) rootView.findViewById(R.id.node_value);
            tvValue.setText(value.get_FtypeName());
            nodeSelector = (CheckBox) rootView.findViewById(R.id.node_selector);
            nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    node.setSelected(b);
                    for (TreeNode n : node.getChildren()) {
                        getTreeView().selectNode(n, b);
                    }
                }
            });
            // This runs after the listener is attached. If it changes the box's state, the
            // listener fires and pushes the selection down to the children.
            nodeSelector.setChecked(node.isSelected());
        }
        return rootView;
    }

    @Override
    public void toggle(boolean active) {
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // createNodeView must have run first, since nodeSelector is assigned there.
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        nodeSelector.setChecked(mNode.isSelected());
    }
}
