/*
 * Renders a TreeNode hierarchy inside a ScrollView as nested LinearLayouts and keeps the view in
 * step with the nodes' expanded and selected flags. getView builds the top level. addNode attaches
 * a node's cached holder view and wires a click on its row to toggleNode. expandNode rebuilds a
 * node's child container each time the node opens, while collapseNode only hides it. Selection
 * calls change node flags and notify already-built holders through toggleSelectionMode. The
 * expanded state can be saved as a string of node paths and later reopened level by level.
 */
package cn.pelmeto.longyi.treeview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.pelmeto.longyi.treeview.model.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可展开、可勾选的树。点击一行展开/收起它的子节点；选择模式下各节点可勾选。
 */
public class AndroidTreeView {
    /**
     * Separates node paths in the saved state; it differs from the ":" used inside a path, so the
     * two levels can be split apart.
     */
    private static final String NODES_PATH_SEPARATOR = ";";

    private final Context mContext;
    private final TreeNode mRoot;
    private LinearLayout mRootItems;
    private boolean mSelectionModeEnabled;
    private boolean mUseDefaultAnimation;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseDefaultAnimation = defaultAnimation;
    }

    public View getView() {
        // Each call builds a new scroll view and replaces mRootItems; the root is forced to
        // expanded because it has no row of its own.
        ScrollView scrollView = new ScrollView(mContext);
        mRootItems = new LinearLayout(mContext);
        mRootItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mRootItems, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot.setExpanded(true);
        for (TreeNode child : mRoot.getChildren()) {
            addNode(mRootItems, child);
        }
        return scrollView;
    }

    private void addNode(ViewGroup container, final TreeNode node) {
        final TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        // A holder that is already tied to a tree view keeps that tree view.
        if (holder.getTreeView() == null) {
            holder.setTreeViev(this);
        }
        View nodeView = holder.getView();
        // Holder views are cached, so a view may still sit in an earlier container; it must be
        // detached first, or addView throws.
        if (nodeView.getParent() != null) {
            ((ViewGroup) nodeView.getParent()).removeView(nodeView);
        }
        container.addView(nodeView);
        // Nodes added while selection mode is on get it switched on at once; when the mode is off,
        // nothing is called.
        if (mSelectionModeEnabled) {
            holder.toggleSelectionMode(true);
        }
        // 点击的是本行（包装视图的第一个子视图），不是整个含子节点的包装
        ((ViewGroup) nodeView).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNode(node);
            }
        });
        // Recurses through expandNode, so a whole expanded subtree is rebuilt when it is attached.
        if (node.isExpanded()) {
            expandNode(node);
        }
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        // A leaf is neither marked expanded nor given a toggle call, so tapping it changes
        // nothing.
        if (node.isLeaf()) {
            return;
        }
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        ViewGroup items = holder.getNodeItemsView();
        // Children are rebuilt from scratch on each expand, which picks up any nodes added since
        // the previous expand.
        items.removeAllViews();
        holder.toggle(true);
        for (TreeNode child : node.getChildren()) {
            addNode(items, child);
        }
        items.setVisibility(View.VISIBLE);
        // Fades in over 200 ms only after setDefaultAnimation(true); collapsing never animates.
        if (mUseDefaultAnimation) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            items.startAnimation(fadeIn);
        }
    }

    public void collapseNode(TreeNode node) {
        // Collapsing keeps the child views and their expanded flags, and they are re-added on the
        // next expand.
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        holder.toggle(false);
        holder.getNodeItemsView().setVisibility(View.GONE);
    }

    public void setSelectionModeEnabled(boolean selectionModeEnabled) {
        // Deselection runs while the mode is still on, because makeAllSelection does nothing once
        // it is off.
        if (!selectionModeEnabled) {
            deselectAll();
        }
        mSelectionModeEnabled = selectionModeEnabled;
        // Every node, expanded or not, is told the new mode; holders that are not yet built are
        // skipped in toggleSelectionForNode.
        for (TreeNode node : allNodes()) {
            toggleSelectionForNode(node);
        }
    }

    public boolean isSelectionModeEnabled() {
        return mSelectionModeEnabled;
    }

    /** 勾选所有节点；skipCollapsed为true时不进入收起的节点（它的子节点由它的ViewHolder决定） */
    public void selectAll(boolean skipCollapsed) {
        makeAllSelection(true, skipCollapsed);
    }

    public void deselectAll() {
        makeAllSelection(false, false);
    }

    private void makeAllSelection(boolean selected, boolean skipCollapsed) {
        // Does nothing outside selection mode, so selections requested before the mode is enabled
        // have no effect.
        if (mSelectionModeEnabled) {
            for (TreeNode node : mRoot.getChildren()) {
                selectNode(node, selected, skipCollapsed);
            }
        }
    }

    private void selectNode(TreeNode parent, boolean selected, boolean skipCollapsed) {
        parent.setSelected(selected);
        toggleSelectionForNode(parent);
        // With skipCollapsed, a collapsed node's own flag is set but its descendants keep theirs.
        if (!skipCollapsed || parent.isExpanded()) {
            for (TreeNode node : parent.getChildren()) {
                selectNode(node, selected, skipCollapsed);
            }
        }
    }

    /**
     * Public single-node variant: it does not recurse, and it is ignored outside selection mode.
     */
    public void selectNode(TreeNode node, boolean selected) {
        if (mSelectionModeEnabled) {
            node.setSelected(selected);
            toggleSelectionForNode(node);
        }
    }

    private void toggleSelectionForNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.toggleSelectionMode(mSelectionModeEnabled);
        }
    }

    public List<TreeNode> getSelected() {
        List<TreeNode> selected = new ArrayList<>();
        // Empty when selection mode is off, even if nodes still carry selected flags.
        if (mSelectionModeEnabled) {
            for (TreeNode node : allNodes()) {
                if (node.isSelected()) {
                    selected.add(node);
                }
            }
        }
        return selected;
    }

    /** 选中节点中值为clazz类型的那些值，按树的顺序 */
    public <E> List<E> getSelectedValues(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        for (TreeNode node : getSelected()) {
            Object value = node.getValue();
            // Requires an exact class match, so null values and values of subclasses of clazz are
            // skipped.
            if (value != null && value.getClass().equals(clazz)) {
                result.add(clazz.cast(value));
            }
        }
        return result;
    }

    private List<TreeNode> allNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        collect(mRoot, nodes);
        return nodes;
    }

    /**
     * Depth-first preorder: a node comes before its children, and siblings keep their insertion
     * order.
     */
    private void collect(TreeNode parent, List<TreeNode> nodes) {
        for (TreeNode node : parent.getChildren()) {
            nodes.add(node);
            collect(node, nodes);
        }
    }

    /** 展开状态：各展开节点的路径，以";"分隔 */
    public String getSaveState() {
        StringBuilder state = new StringBuilder();
        // Every expanded node is written, including one beneath a collapsed ancestor. For example,
        // top-level node 1 expanded together with its third child gives "1;1:3".
        for (TreeNode node : allNodes()) {
            if (node.isExpanded()) {
                if (state.length() > 0) {
                    state.append(NODES_PATH_SEPARATOR);
                }
                state.append(node.getPath());
            }
        }
        return state.toString();
    }

    public void restoreState(String saveState) {
        // A null or empty state leaves the tree as it is.
        if (TextUtils.isEmpty(saveState)) {
            return;
        }
        Set<String> openNodes = new HashSet<>(Arrays.asList(saveState.split(NODES_PATH_SEPARATOR)));
        restoreNodeState(mRoot, openNodes);
    }

    private void restoreNodeState(TreeNode parent, Set<String> openNodes) {
        for (TreeNode node : parent.getChildren()) {
            // Descends only into reopened nodes, so a saved path whose ancestor is missing from
            // the state is ignored.
            if (openNodes.contains(node.getPath())) {
                expandNode(node);
                restoreNodeState(node, openNodes);
            }
        }
    }
}
