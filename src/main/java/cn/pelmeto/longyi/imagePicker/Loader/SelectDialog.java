/*
 * A Dialog pinned to the bottom of the screen at full width. It lists the given names through a
 * plain ArrayAdapter, with a cancel button below. Tapping a row forwards the click to
 * SelectDialogListener and then dismisses; cancel or a touch outside only dismisses.
 */
package cn.pelmeto.longyi.imagePicker.Loader;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelmeto.longyi.R;

import java.util.List;

/**
 * 从底部弹出的选项列表（如"拍照"/"相册"）加一个取消按钮；点一项即回调并关闭
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final SelectDialogListener mListener;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        // Must be non-null, because onItemClick calls it without a check.
        mListener = listener;
        setContentView(R.layout.view_dialog_select);
        ListView list = (ListView) findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        findViewById(R.id.mBtn_Cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView; this widens the window to the screen width while the
            // height follows the list.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the names list directly (0 for the first entry); the listener runs
        // before the dialog closes.
        mListener.onItemClick(parent, view, position, id);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
