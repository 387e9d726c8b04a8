/*
 * Shows a dialog at the bottom of the screen with one button per "other" title and a cancel button
 * below them. The Builder puts the titles and the outside-touch flag into the fragment's
 * arguments, sets the listener directly on the new instance, and shows it. onCreateDialog rebuilds
 * the buttons from those arguments and tags each one with its index. onClick dismisses the sheet
 * before passing any non-cancel index to the listener. The listener is held only in a field, so a
 * sheet that the fragment manager recreates starts with a null listener.
 */
package com.obrevex.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 底部弹出的按钮列表，最下方为取消按钮，通过Builder创建
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    /**
     * Tag value for the cancel button. The other buttons are tagged from 0 upward, so -1 can never
     * clash with them.
     */
    private static final int CANCEL_BUTTON_INDEX = -1;

    private ActionSheetListener mListener;

    /**
     * The context argument is not used; only the fragment manager is passed to the builder.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // This is null when the builder never set other titles, and then only the cancel button is
        // added.
        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            // Each button's tag is its position in the titles array, so the first title reports
            // index 0.
            for (int i = 0; i < titles.length; i++) {
                panel.addView(createButton(titles[i], i));
            }
        }
        Button cancel = createButton(args.getString(ARG_CANCEL_BUTTON_TITLE), CANCEL_BUTTON_INDEX);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp converted to pixels; at density 3.0 this gives 30 px of space above the cancel
        // button.
        params.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        panel.addView(cancel, params);

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        // The builder's flag defaults to false, so the sheet ignores outside touches unless
        // setCancelableOnTouchOutside(true) was called.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window window = dialog.getWindow();
        // Gravity and the full-width layout are set on the window after setContentView, so the
        // panel spans the screen width at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private Button createButton(String title, int index) {
        Button button = new Button(requireContext());
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the sheet is closing before the listener runs; the cancel
        // button needs nothing more than this.
        dismiss();
        // createButton always sets an Integer tag, so this unboxing cast holds for every button in
        // the sheet.
        int index = (Integer) v.getTag();
        if (index != CANCEL_BUTTON_INDEX && mListener != null) {
            mListener.onOtherButtonClick(this, index);
        }
    }

    /**
     * Collects settings until show is called. Each setter returns the builder for chaining, and
     * any setter may be skipped.
     */
    public static class Builder {

        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            // The listener goes straight into the field rather than into the arguments bundle.
            actionSheet.mListener = mListener;
            // Shown under the fixed tag actionSheet. The show call commits a fragment transaction
            // that runs later, so the returned sheet may not have built its dialog yet.
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    /**
     * 点击除取消外的按钮时回调，index为按钮下标
     */
    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
