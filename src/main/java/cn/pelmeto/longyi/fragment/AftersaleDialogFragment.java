/*
 * Shows a dialog holding a fixed tree of vehicle ranges that the user can check, then reports the
 * checked ranges to a listener. The listener comes from the two-argument constructor or, when that
 * is missing, from onAttach. onCreateView builds the tree once and caches the view, so later calls
 * reuse the same AndroidTreeView and its selection. Pressing the check button is the only path
 * that sends results out: it collects the RangeTree values of the selected nodes and passes them
 * to onSelectedComplete.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.treeview.model.TreeNode;
import cn.pelmeto.longyi.treeview.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class AftersaleDialogFragment extends DialogFragment {
    View rootView=null;
    List<RangeTree> orginList = new ArrayList<RangeTree>();
    DBManager db;
    /**
     * Receives the chosen ranges when the check button is pressed; it is set by the two-argument
     * constructor or, when still null, in onAttach.
     */
    RangeSelectedListener listener;
    /**
     * Android needs a public no-argument constructor to recreate a fragment. An instance made this
     * way has no db; onAttach takes its listener from the fragment or activity that showed it.
     */
    public AftersaleDialogFragment(){
    }
    public AftersaleDialogFragment(DBManager db, RangeSelectedListener listener){
        this.db=db;
        this.listener=listener;
        loadAftersaleData();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor is kept. Otherwise the target fragment is used if it
        // implements the interface, and the host context is checked only when the target fragment
        // does not.
        if (listener == null && getTargetFragment() instanceof RangeSelectedListener) {
            listener = (RangeSelectedListener) getTargetFragment();
        } else if (listener == null && context instanceof RangeSelectedListener) {
            listener = (RangeSelectedListener) context;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, which is why this
        // runs first in onCreateView.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // rootView is kept between calls, so the tree is built only once per fragment instance.
        // Later calls reuse the same view, tree and selection.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selectable_nodes, null, false);
            ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);

            View btnSelectAll = rootView.findViewById(R.id.btn_selectAll);
            // Select-all and deselect-all are hidden but still wired to the tree, so making them
            // visible in the layout needs no further code.
            btnSelectAll.setVisibility(View.GONE);
            btnSelectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tView.selectAll(true);
                }
            });

            View btnDeselectAll = rootView.findViewById(R.id.btn_deselectAll);
            btnDeselectAll.setVisibility(View.GONE);
            btnDeselectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tView.deselectAll();
                }
            });

            View btnCheck = rootView.findViewById(R.id.btn_checkSelection);
            btnCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the listener the RangeTree values of the selected nodes. tView is
                    // assigned further down in this method, before any click can arrive.
                    listener.onSelectedComplete(tView.getSelectedValues(RangeTree.class));
                }
            });
            // vehicleRanges collects every node below in creation order. Each holder gets this
            // same list, which keeps growing as later nodes are added and ends with eleven
            // entries.
            List<TreeNode> vehicleRanges = new ArrayList<>();
            // Builds a fixed three-level tree. Root has the IDs 3, 0 and 4; under 0 are 1 and 2;
            // under 1 are 7, 5 and 6; under 2 are 10, 8 and 9. The number passed to each
            // SelectableSaleItemHolder matches that depth, 1 to 3.
            TreeNode root = TreeNode.root();
            RangeTree all=new RangeTree();all.set_RangeID("3");all.set_RangeName("全部车辆");
            TreeNode allNode = new TreeNode(all).setViewHolder(new SelectableSaleItemHolder(getActivity(),1,vehicleRanges));
            vehicleRanges.add(allNode);
            root.addChild(allNode);
            RangeTree all1=new RangeTree();all1.set_RangeID("0");all1.set_RangeName("新能源车辆");
            TreeNode all1Node = new TreeNode(all1).setViewHolder(new SelectableSaleItemHolder(getActivity(),1,vehicleRanges));
            root.addChild(all1Node);
            vehicleRanges.add(all1Node);
            RangeTree all2=new RangeTree();all2.set_RangeID("1");all2.set_RangeName("大巴");
            TreeNode all2Node = new TreeNode(all2).setViewHolder(new SelectableSaleItemHolder(getActivity(),2,vehicleRanges));
            all1Node.addChild(all2Node);
            vehicleRanges.add(all2Node);
            RangeTree all21=new RangeTree();all21.set_RangeID("7");all21.set_RangeName("纯电动");
            TreeNode all21Node = new TreeNode(all21).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all2Node.addChild(all21Node);
            vehicleRanges.add(all21Node);
            RangeTree all22=new RangeTree();all22.set_RangeID("5");all22.set_RangeName("油电");
            TreeNode all22Node = new TreeNode(all22).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all2Node.addChild(all22Node);
            vehicleRanges.add(all22Node);
            RangeTree all23=new RangeTree();all23.set_RangeID("6");all23.set_RangeName("气电");
            TreeNode all23Node = new TreeNode(all23).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all2Node.addChild(all23Node);
            vehicleRanges.add(all23Node);
            RangeTree all3=new RangeTree();all3.set_RangeID("2");all3.set_RangeName("轻客");
            TreeNode all3Node = new TreeNode(all3).setViewHolder(new SelectableSaleItemHolder(getActivity(),2,vehicleRanges));
            all1Node.addChild(all3Node);
            vehicleRanges.add(all3Node);
            RangeTree all31=new RangeTree();all31.set_RangeID("10");all31.set_RangeName("纯电动");
            TreeNode all31Node = new TreeNode(all31).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all3Node.addChild(all31Node);
            vehicleRanges.add(all31Node);
            RangeTree all32=new RangeTree();all32.set_RangeID("8");all32.set_RangeName("油电");
            TreeNode all32Node = new TreeNode(all32).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all3Node.addChild(all32Node);
            vehicleRanges.add(all32Node);
            RangeTree all33=new RangeTree();all33.set_RangeID("9");all33.set_RangeName("气电");
            TreeNode all33Node = new TreeNode(all33).setViewHolder(new SelectableSaleItemHolder(getActivity(),3,vehicleRanges));
            all3Node.addChild(all33Node);
            vehicleRanges.add(all33Node);
            // The ID 4 node is added to root last, so it follows the whole ID 0 branch among
            // root's children.
            RangeTree all4=new RangeTree();all4.set_RangeID("4");all4.set_RangeName("非新能源车辆");
            TreeNode all4Node = new TreeNode(all4).setViewHolder(new SelectableSaleItemHolder(getActivity(),1,vehicleRanges));
            root.addChild(all4Node);
            vehicleRanges.add(all4Node);

            tView = new AndroidTreeView(getActivity(), root);
            tView.setDefaultAnimation(true);
            tView.setSelectionModeEnabled(true);

            containerView.addView(tView.getView());

            // Restores the tree from a non-empty "tState" string in the saved bundle. This runs
            // only on the first build, because later calls skip this block.
            if (savedInstanceState != null) {
                String state = savedInstanceState.getString("tState");
                if (!TextUtils.isEmpty(state)) {
                    tView.restoreState(state);
                }
            }
        }

        // A cached rootView may still be attached to a container from an earlier call. A view can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private AndroidTreeView tView;

    private void loadAftersaleData() {
    }

    public interface RangeSelectedListener {
        void onSelectedComplete(List<RangeTree> list);
    }

    /**
     * An inner, non-static class, so each instance holds its enclosing fragment. A new node starts
     * with _isChecked false and an empty _children list. The nodes above set only ID and name,
     * leaving _RangeType null.
     */
    class RangeTree{

        String _RangeType;

        String _RangeName;

        String _RangeID;

        Boolean _isChecked=false;

        List<RangeTree> _children = new ArrayList<>();

        public RangeTree(){

        }

        public RangeTree(String rangType, String rangName, String rangID  ) {
            _RangeType = rangType;
            this._RangeName = rangName;
            this._RangeID = rangID;
        }


        public Boolean get_IsChecked() {
            return _isChecked;
        }

        public void set_IsChecked(Boolean _isChecked) {
            this._isChecked = _isChecked;
        }

        public String get_RangeType() {
            return _RangeType;
        }

        public void set_RangeType(String _RangeType) {
            this._RangeType = _RangeType;
        }

        public String get_RangeName() {
            return _RangeName;
        }

        public void set_RangeName(String _RangeName) {
            this._RangeName = _RangeName;
        }

        public String get_RangeID() {
            return _RangeID;
        }

        public void set_RangeID(String _RangeID) {
            this._RangeID = _RangeID;
        }

        public List<RangeTree> get_Children() {
            return _children;
        }

        /**
         * Replaces _children with the given list itself, without copying it.
         */
        public void set_ParentID(List<RangeTree> _ParentID) {
            this._children = _ParentID;
        }
    }
}
