/*
 * A DialogFragment that shows a titled list of options at the bottom of the screen, with a cancel
 * button. Callers use build(...) and the Builder's setters. show() packs the title and items into
 * the fragment's arguments, hands over the listener, and shows the fragment under the given tag.
 * onCreateDialog reads those arguments back to build the AlertDialog.
 */
package cn.pelmeto.longyi.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import cn.pelmeto.longyi.R;

/**
 * 底部弹出的选项菜单：标题、若干选项和取消按钮，点击选项回调OnItemClickListener
 */
public class AndroidActionSheetFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    public interface OnItemClickListener {
        /** @param which 选项在setItems数组中的下标 */
        void onItemClick(int which);
    }

    /**
     * Set directly by Builder.show and not kept in the arguments, so a fragment recreated by the
     * system has it null and item taps report nothing.
     */
    private OnItemClickListener onItemClickListener;

    public static Builder build(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the title and items Bundle that Builder.show puts in place.
        Bundle args = getArguments();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setItems(args.getStringArray(ARG_ITEMS), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(which);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getWindow can be null; when present, moving it to Gravity.BOTTOM gives the sheet its
        // bottom position.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    public static class Builder {
        /** 选择方式：ITEM为点选一项即关闭 */
        public enum CHOICE {
            ITEM
        }

        private final FragmentManager fragmentManager;
        private CHOICE choice = CHOICE.ITEM;
        /**
         * With the defaults (empty title, no items), show() lists no options.
         */
        private String title = "";
        /**
         * Default tag handed to FragmentManager when setTag is not called.
         */
        private String tag = "AndroidActionSheetFragment";
        private String[] items = new String[0];
        private OnItemClickListener listener;

        /**
         * Package-private, so from outside the package build(FragmentManager) is the way to get a
         * Builder.
         */
        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setChoice(CHOICE choice) {
            this.choice = choice;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The returned fragment lets the caller dismiss the sheet later; the listener is attached
         * before show so no tap can come earlier.
         */
        public AndroidActionSheetFragment show() {
            AndroidActionSheetFragment fragment = new AndroidActionSheetFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putStringArray(ARG_ITEMS, items);
            fragment.setArguments(args);
            fragment.onItemClickListener = listener;
            fragment.show(fragmentManager, tag);
            return fragment;
        }
    }
}
