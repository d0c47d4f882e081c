/*
 * Shows failure types as a checkable tree and reports the user's choice to a listener. The
 * constructor that takes a db fetches the types for the logged-in company from a web service; the
 * reply fills orginList and is also saved to the database. onCreateView links each type under the
 * type whose code equals its ParentID, starting from a synthetic root with code "0". It builds the
 * tree view once and reuses it across showings. The confirm button passes the selected FailureTree
 * values to the listener, which comes either from the constructor or from onAttach.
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
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.FtypeInfo;
import cn.pelmeto.longyi.treeview.model.TreeNode;
import cn.pelmeto.longyi.treeview.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FailureTypeDialogFragment extends DialogFragment {
    View rootView = null;
    private AndroidTreeView tView;
    /**
     * Flat list of every loaded type in reply order; parent links are resolved only when the view
     * is built.
     */
    List<FailureTree> orginList = new ArrayList<FailureTree>();
    DBManager db;
    /**
     * After the system recreates the dialog, this stays null until onAttach finds a listener.
     */
    FailureTypeSelectedListener listener;

    /**
     * Android needs a public no-argument constructor to recreate a fragment. An instance made this
     * way has no db; onAttach takes its listener from the fragment or activity that showed it.
     */
    public FailureTypeDialogFragment(){

    }

    public FailureTypeDialogFragment(DBManager db, FailureTypeSelectedListener listener){
        this.db = db;
        this.listener=listener;
        // Loading starts here, before the dialog is shown or attached.
        loadFailureTypeData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor is kept; otherwise the target fragment is preferred
        // over the host context.
        if (listener == null && getTargetFragment() instanceof FailureTypeSelectedListener) {
            listener = (FailureTypeSelectedListener) getTargetFragment();
        } else if (listener == null && context instanceof FailureTypeSelectedListener) {
            listener = (FailureTypeSelectedListener) context;
        }
    }

    private void loadFailureTypeData() {
        List<String> FailChildTypes = new ArrayList<String>();
        // This needs db, so only instances built with the db-taking constructor can load types.
        String companyID = db.GetLoginInfo().getCompanyID();
        int flag =1;
        HashMap<String, String> properties = new HashMap<String, String>();
        // paras is the company ID and the flag joined by a comma, e.g. "C1,1", sent with project
        // number 20.
        String paras = String.format("%s,%s"
                , companyID
                , flag
        );
        System.out.println(paras);
        properties.put("projectnum", "20");
        properties.put("paras", paras);
        WebServiceUtils_Java.callWebService("https://api.example/DbWs.asmx", "GetJson", properties,
                new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                FailureTypeDataResult(result);
            }
        }, getActivity());
    }

    private void FailureTypeDataResult(String result) {
        System.out.println(result);
        if (result == null || result.isEmpty()) {
            return;
        }
        JSONObject jObect;
        try {
            jObect = new JSONObject(result);
            List<FtypeInfo> list = new ArrayList<FtypeInfo>();
            // The reply must hold a success flag, then data[0].table, whose rows each carry
            // FTypeCode, FTypeName and ParentID; any other shape ends in the catch below.
            Boolean success = jObect.getBoolean("success");
            if (success) {
                JSONArray data = jObect.getJSONArray("data");
                JSONObject tempObject = data.getJSONObject(0);
                int rowCount = tempObject.getInt("rowCount");
                JSONArray table = tempObject.getJSONArray("table");
                // Clearing first makes a reload replace the types instead of adding duplicates.
                orginList.clear();
                for (int i = 0; i < table.length(); i++) {
                    JSONObject temp = table.getJSONObject(i);
                    String code = temp.getString("FTypeCode");
                    String name = temp.getString("FTypeName");
                    String parentId = temp.getString("ParentID");
                    orginList.add(new FailureTree(code, name, parentId));
                    list.add(new FtypeInfo(code, name, parentId));
                }
                db.SaveFtypeInfo(list);
                // A view built before the types came holds an empty tree; the next showing builds
                // it again from them.
                rootView = null;
            }
        } catch (JSONException e) {
            String ax = e.getMessage();
        }
    }

    public static interface FailureTypeSelectedListener {
        void onSelectedComplete(List<FailureTree> values);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The view and tree are built from whatever orginList holds at that moment, and are reused
        // each time the dialog is shown until the types are loaded again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selectable_nodes, null, false);

            ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);

            rootView.findViewById(R.id.btn_selectAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tView.selectAll(true);
                }
            });
            rootView.findViewById(R.id.btn_deselectAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tView.deselectAll();
                }
            });
            rootView.findViewById(R.id.btn_checkSelection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the selected values of type FailureTree are passed on; closing the
                    // dialog is left to the listener.
                    listener.onSelectedComplete(tView.getSelectedValues(FailureTree.class));
                }
            });

            // The root TreeNode gets no view holder; the children of the synthetic "0" node become
            // its visible top-level nodes.
            TreeNode root = TreeNode.root();

            // InitTree fills a fresh "0" node whose display name comes from a string resource.
            InitCheckTree(root, this.InitTree(orginList, new FailureTree("0", getResources().getString(R.string.genjiedian), "0")));

            tView = new AndroidTreeView(getActivity(), root);
            tView.setDefaultAnimation(true);
            tView.setSelectionModeEnabled(true);
            containerView.addView(tView.getView());

            // Saved tree state is applied only when the view is built here; a reused view keeps
            // its own state.
            if (savedInstanceState != null) {
                String state = savedInstanceState.getString("tState");
                if (!TextUtils.isEmpty(state)) {
                    tView.restoreState(state);
                }
            }
        }

        // A reused view may still sit in the previous dialog window, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Types with children become expandable header nodes and are walked recursively; types without
     * children become leaf item nodes, so the tree's depth follows the ParentID chain.
     */
    private void InitCheckTree(TreeNode docNode, FailureTree doc) {
        for (FailureTree item : doc.get_Children()) {
            TreeNode tnode;
            if (item.get_Children().size() > 0) {
                tnode = new TreeNode(item).setViewHolder(new SelectableHeaderHolder(getActivity()));
                InitCheckTree(tnode, item);
            } else {
                tnode = new TreeNode(item).setViewHolder(new SelectableItemHolder(getActivity()));
            }
            docNode.addChild(tnode);
        }
    }

    /**
     * For each node it scans the whole list for entries whose ParentID equals that node's code and
     * recurses into them, e.g. (A, parent 0) and (B, parent A) give 0 → A → B; a type whose
     * ParentID matches no code is left out.
     */
    private FailureTree InitTree(List<FailureTree> orginlst, FailureTree curNode) {
        for (FailureTree item1 : orginlst) {
            if (item1.get_ParentID().equals(curNode.get_FTypeCode())) {
                curNode.get_Children().add(InitTree(orginlst, item1));
            }
        }
        return curNode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tView is set only in onCreateView; its state is stored as the "tState" string that
        // onCreateView reads back.
        outState.putString("tState", tView.getSaveState());
    }

    /**
     * One failure type; it is also the value each tree node carries and what selections return.
     */
    public class FailureTree {
        Boolean _isChecked = false;
        String _FTypeCode;
        String _FtypeName;
        String _ParentID;
        /**
         * Filled by InitTree; a type whose children list stays empty is shown as a leaf.
         */
        List<FailureTree> _children = new ArrayList<FailureTree>();

        public FailureTree() {

        }

        public FailureTree(
                String _FTypeCode,
                String _FtypeName,
                String _ParentID) {
            this._FTypeCode = _FTypeCode;
            this._FtypeName = _FtypeName;
            this._ParentID = _ParentID;
        }

        public Boolean get_IsChecked() {
            return _isChecked;
        }

        public void set_IsChecked(Boolean isChecked) {
            this._isChecked = isChecked;
        }

        public String get_FTypeCode() {
            return _FTypeCode;
        }

        public void set_FTypeCode(String FTypeCode) {
            this._FTypeCode = FTypeCode;
        }

        public String get_FtypeName() {
            return _FtypeName;
        }

        public void set_FtypeName(String FtypeName) {
            this._FtypeName = FtypeName;
        }

        public String get_ParentID() {
            return _ParentID;
        }

        public void set_ParentID(String ParentID) {
            this._ParentID = ParentID;
        }

        public List<FailureTree> get_Children() {
            return _children;
        }

        /**
         * This overload takes a list and replaces _children, not the parent ID.
         */
        public void set_ParentID(List<FailureTree> children) {
            this._children = children;
        }
    }
}
