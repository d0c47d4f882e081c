/*
 * Models a tree of arbitrary values for AndroidTreeView. Each node keeps its parent, its ordered
 * children, expanded and selected flags, and an optional view holder. addChild links parent and
 * child and numbers each parent's children 1, 2, 3 in insertion order; getPath strings these
 * numbers together into a root-to-node key. BaseNodeViewHolder lazily builds a vertical wrapper
 * whose first child is the row from createNodeView and whose second child is a hidden container
 * that the tree view fills with child rows on expand.
 */
package cn.pelmeto.longyi.treeview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelmeto.longyi.treeview.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：值、子节点、展开/选中状态和显示它的ViewHolder。根节点(root())本身不显示。
 */
public class TreeNode {
    public static final String NODES_ID_SEPARATOR = ":";

    /**
     * Position among siblings, starting at 1; the root keeps 0 and never appears in a path.
     */
    private int mId;
    /**
     * Counter of the ids handed to children; it is never reset, so an id is never reused under the
     * same parent.
     */
    private int mLastId;
    private TreeNode mParent;
    private boolean mSelected;
    private boolean mExpanded;
    private final List<TreeNode> children = new ArrayList<>();
    private BaseNodeViewHolder mViewHolder;
    /**
     * Null for the root.
     */
    private final Object mValue;

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * Returns this parent rather than the child, so calls can be chained, as in
     * root.addChild(a).addChild(b).
     */
    public TreeNode addChild(TreeNode childNode) {
        childNode.mParent = this;
        // Pre-increment, so the first child gets 1.
        childNode.mId = ++mLastId;
        children.add(childNode);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            // Back-link that lets the holder's getView reach this node and its value.
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public boolean isLastChild() {
        if (mParent == null) {
            return false;
        }
        List<TreeNode> siblings = mParent.children;
        // Compared by identity, not equals; the root, having no parent, is never a last child.
        return siblings.get(siblings.size() - 1) == this;
    }

    /** 从根往下的编号路径，如"1:3"，用于保存展开状态 */
    public String getPath() {
        StringBuilder path = new StringBuilder();
        for (TreeNode node = this; node.mParent != null; node = node.mParent) {
            // Walking upward means each id is prepended, and the separator follows every id except
            // the deepest one. For example, for node 3 under node 1 under the root, the first pass
            // gives "3", then "1:" is inserted before it to give "1:3"; a top-level node gives "1"
            // and the root gives "".
            path.insert(0, path.length() > 0 ? node.mId + NODES_ID_SEPARATOR : String.valueOf(node.mId));
        }
        return path.toString();
    }

    /**
     * 节点的显示：createNodeView给出本行，getView()在下面再加一个放子节点的容器。
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        private View mView;
        private LinearLayout mItemsView;
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public View getView() {
            // Built once and cached. The node must be linked through setViewHolder before the
            // first call, because createNodeView receives mNode and its value.
            if (mView == null) {
                LinearLayout wrapper = new LinearLayout(context);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                // Unchecked cast: the node's value must be of the holder's type E, or a
                // ClassCastException appears where the subclass uses it.
                View nodeView = createNodeView(mNode, (E) mNode.getValue());
                wrapper.addView(nodeView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mItemsView = new LinearLayout(context);
                mItemsView.setOrientation(LinearLayout.VERTICAL);
                // Starts hidden; expandNode fills it and shows it.
                mItemsView.setVisibility(View.GONE);
                wrapper.addView(mItemsView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mView = wrapper;
            }
            return mView;
        }

        /** 放子节点视图的容器 */
        public ViewGroup getNodeItemsView() {
            // Forces the wrapper to exist, so the container returned here is never null.
            getView();
            return mItemsView;
        }

        public boolean isInitialized() {
            // False until getView has run; AndroidTreeView skips selection updates for holders
            // that are not yet built.
            return mView != null;
        }

        public void setTreeViev(AndroidTreeView treeView) {
            tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        /**
         * Called once per holder, from its first getView.
         */
        public abstract View createNodeView(TreeNode node, E value);

        /** 展开(true)或收起(false)时调用 */
        public void toggle(boolean active) {
        }

        /** 选择模式开关时调用 */
        public void toggleSelectionMode(boolean editModeEnabled) {
        }

        /** 由外部改变本节点的勾选 */
        public void onSetChecked(boolean checked) {
        }
    }
}
