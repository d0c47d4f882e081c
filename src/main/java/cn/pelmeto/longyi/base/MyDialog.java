/*
 * Builds three stock AlertDialogs on a given Context: a plain notice, a yes/no confirmation
 * reported as the strings "true" or "false", and a processing form. The form returns its status
 * choice and note as a one-element list of maps through OnLoadSuccessListener. Each method creates
 * and shows its dialog at once, and the instance holds no state.
 */
package cn.pelmeto.longyi.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;

/**
 * 自定义对话框：提示、确认、处理
 */
public class MyDialog {

    public MyDialog() {
    }

    /**
     * 提示框，界面不在前台时不显示
     */
    public void Alert(String title, String msg, Context context, Boolean isActive) {
        // A null flag counts as inactive, just like false, so no dialog is built for a screen that
        // is no longer in front.
        if (isActive == null || !isActive)
            return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * 确认框，回调"true"或"false"
     */
    public void confirm(String title, String msg, Context context, final DialogConfirmCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result arrives as a string, so callers compare against "true"
                        // instead of a boolean; closing the dialog with the back key fires neither
                        // button and so sends no callback.
                        callBack.callBack("true");
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.callBack("false");
                    }
                })
                .show();
    }

    /**
     * 处理框：选择状态（0待审、1已审、2未审）并填写备注，回调Status和Content
     */
    public void process(String title, Context context, final OnLoadSuccessListener<Map<String, Object>> listener) {
        // Inflated with a null parent because the dialog supplies the container; it is final so
        // the OK handler can read its widgets later.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_process, null);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getCheckedRadioButtonId returns -1 when nothing is checked, and that,
                        // like any unmatched id, falls through to status "0".
                        int checked = ((RadioGroup) view.findViewById(R.id.rg_status)).getCheckedRadioButtonId();
                        String status = checked == R.id.rb_ischeck ? "1" : checked == R.id.rb_notcheck ? "2" : "0";
                        Map<String, Object> map = new HashMap<>();
                        map.put("Status", status);
                        map.put("Content", ((EditText) view.findViewById(R.id.txt_content)).getText().toString());
                        List<Map<String, Object>> list = new ArrayList<>();
                        list.add(map);
                        // The single map is wrapped in a list to fit onSuccess; this method never
                        // calls onError, and the cancel button sends no callback at all.
                        listener.onSuccess(list);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
