/*
 * Namespace holding only a two-method listener interface for confirm and cancel actions.
 */
package cn.pelmeto.longyi.timePicker;

/**
 * 时间选择对话框的按钮回调
 */
public class TimePickerDialogs {

    public interface TimePickerDialogInterface {
        /** 确定 */
        void positiveListener();

        /** 取消 */
        void negativeListener();
    }
}
