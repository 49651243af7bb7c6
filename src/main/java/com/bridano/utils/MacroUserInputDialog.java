/*
 * Shows a modal AlertDialog with one single-line text box, capped at 15 characters, and reports
 * the trimmed text to a UserInputDialogCallback. Both show methods build the box through
 * getUserInputEditBox, which stores it in a field that the OK handler later reads; the macro
 * variant can also pre-fill it. Show and dismiss listeners keep a static visibility flag in step
 * with the dialog, and isshowCustomDialogShowing reports that flag. A shared instance comes from
 * getInstance, though the constructor is also public.
 */
package com.bridano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.bridano.callbacks.UserInputDialogCallback;

/**
 * dialog class to get a single line of user input
 */
public class MacroUserInputDialog {

    private static MacroUserInputDialog mMacroUserInputDialog = null;
    /**
     * Static and public, so it reflects the last dialog shown or dismissed by any instance. It is
     * set in onShow and cleared in onDismiss, not when the builder runs.
     */
    public static boolean isMacroInputDialogVisible = false;

    /**
     * User Input Dialog styles
     */
    public static final int DIALOG_STYLE_OK_AND_CANCEL = 1;
    /**
     * Any style value other than DIALOG_STYLE_OK_AND_CANCEL, including this one, yields a dialog
     * with only the OK button.
     */
    public static final int DIALOG_STYLE_OK_ONLY = 2;

    /**
     * always it shows only one line of input
     */
    private final int maximumInputLines = 1;
    private static String dialogTitle = "Bridano";

    private EditText mUserInputEditBox = null;

    public MacroUserInputDialog() {
    }

    public static MacroUserInputDialog getInstance() {
        if (mMacroUserInputDialog == null)
            mMacroUserInputDialog = new MacroUserInputDialog();

        return mMacroUserInputDialog;
    }

    /**
     * A null title falls back to dialogTitle. Because of setCancelable(false), back presses and
     * outside touches do not close the dialog, so with the OK-only style the OK button is the only
     * way out.
     */
    public void showCustomInputDialog(final Context context, int style, String title, String mesg, final UserInputDialogCallback dialogInputCallback) {

        if (title == null)
            title = dialogTitle;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // set title
        alertDialogBuilder.setTitle(title).setView(getUserInputEditBox(context)).setMessage(mesg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // The dialog is already dismissed, but the EditText still holds its text. When
                // AppUtils.isUserInputEmpty rejects the trimmed text, a toast is shown and neither
                // callback method runs, so the caller gets no reply even though the dialog has
                // closed.
                String folderName = mUserInputEditBox.getText().toString().trim();

                if (AppUtils.isUserInputEmpty(folderName)) {

                    Toast.makeText(context.getApplicationContext(), "Input cannot be empty", Toast.LENGTH_SHORT).show();
                } else {

                    dialogInputCallback.onDialogItemSave(folderName);
                }
            }
        });

        if (style == DIALOG_STYLE_OK_AND_CANCEL) {

            alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The callback runs before dismiss, so onDismiss clears the visibility flag
                    // only after the caller has handled the cancel.
                    dialogInputCallback.onDialogItemCancel();
                    dialog.dismiss();
                }
            });

        }

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The listeners are attached before show, so the flag is set for this display and cleared
        // however the dialog closes, since both buttons dismiss it.
        alertDialog.setOnShowListener(onShowListener);
        alertDialog.setOnDismissListener(onDialogDismissed);

        // show it
        alertDialog.show();
    }

    DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {

            isMacroInputDialogVisible = true;
        }
    };

    DialogInterface.OnDismissListener onDialogDismissed = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

            isMacroInputDialogVisible = false;
        }
    };

    /**
     * Builds the same dialog as showCustomInputDialog, except that a non-null macroName is first
     * put into the box so the user edits an existing name.
     */
    public void showCustomInputDialogMacro(final Context context, String macroName, int style, String title, String mesg, final UserInputDialogCallback dialogInputCallback) {

        if (title == null)
            title = dialogTitle;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // set title
        alertDialogBuilder.setTitle(title).setView(getUserInputEditBox(context)).setMessage(mesg).setCancelable(false);

        // This must come after the builder chain above, which creates the box via
        // setView(getUserInputEditBox(...)). The length filter is already in place, so setText
        // cuts a name longer than 15 characters down to its first 15.
        if (macroName != null)
            mUserInputEditBox.setText(macroName);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // Reads the field, which every getUserInputEditBox call replaces, so the handler
                // uses the box from the latest dialog built by this instance.
                String folderName = mUserInputEditBox.getText().toString().trim();

                if (AppUtils.isUserInputEmpty(folderName)) {

                    Toast.makeText(context.getApplicationContext(), "Input cannot be empty", Toast.LENGTH_SHORT).show();
                } else {

                    dialogInputCallback.onDialogItemSave(folderName);
                }
            }
        });

        if (style == DIALOG_STYLE_OK_AND_CANCEL) {

            alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialogInputCallback.onDialogItemCancel();
                    dialog.dismiss();
                }
            });

        }

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(onShowListener);
        alertDialog.setOnDismissListener(onDialogDismissed);

        // show it
        alertDialog.show();

    }


    public boolean isshowCustomDialogShowing() {
        return isMacroInputDialogVisible;
    }


    /**
     * returns the EditText box.
     */
    @SuppressWarnings("deprecation")
    private EditText getUserInputEditBox(Context context) {
        // Makes and stores a new box on each call. A single-line EditText with IME_ACTION_DONE
        // shows a Done key instead of inserting a newline.
        mUserInputEditBox = new EditText(context);
        mUserInputEditBox.setSingleLine(true);
        mUserInputEditBox.setMaxLines(maximumInputLines);
        mUserInputEditBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mUserInputEditBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // set maximum value length to 15
        InputFilter[] FilterArray = new InputFilter[1];
        // LengthFilter drops typed or pasted characters beyond the 15th instead of rejecting the
        // whole input.
        FilterArray[0] = new InputFilter.LengthFilter(15);
        mUserInputEditBox.setFilters(FilterArray);
        return mUserInputEditBox;
    }

}
