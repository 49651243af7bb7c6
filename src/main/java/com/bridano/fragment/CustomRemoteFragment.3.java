package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that turns a remote layout into database rows. Each control becomes a device-action
 * row, buttons also get a macro-function row, and once all rows are written the screen is rebuilt
 * with loadViewFromDb().
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB, ViewTags,
        View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {
    private String mSetOfCodeId;
    private String mDeviceType;
    private String mUniqueDeviceCode;
    private String mBrandName;
    private RelativeLayout mTvLayoutRoot;
    Resources r = null;
    /**
     * Keyed by the button names taken from string resources; the value is the function name stored
     * in the rows and used for the IR lookup.
     */
    HashMap<String, String> functionsMap = new HashMap<>();
    IRDbSingletone irdbdatasource = null;

    /**
     * uDeviceCode and vId record the device code and child position of the nav pad seen during
     * loadViewFromXML().
     */
    String uDeviceCode = null;
    int vId;
    /**
     * When true, the nav pad reacts to taps as a whole through mGpadListener instead of through
     * its inner views.
     */
    private boolean gPadToggle;

    /**
     * save functions to database
     */
    public void saveToDb() {
        // The work waits for a global layout pass because getX(), getY() and getWidth() all read 0
        // before the views are laid out, and those positions are what gets saved.
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("fired", "fired");
                irdbdatasource = IRDbSingletone.getObject(getActivity());
                if (irdbdatasource != null)
                    irdbdatasource.openR();
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();

                int viewCounter = 0;
                // Expects three levels: root, then sections, then rows, then controls. Every root
                // child and every section child is cast to ViewGroup, so a plain View at either
                // level throws ClassCastException.
                for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {

                    View section = mTvLayoutRoot.getChildAt(pos);
                    for (int j = 0; j < ((ViewGroup) section).getChildCount(); j++) {
                        View rowLayout = ((ViewGroup) section).getChildAt(j);
                        // Only Button children are saved, but viewCounter still counts every
                        // child. With a row of [Button, ImageView, Button], the saved viewIds are
                        // 0 and 2.
                        for (int k = 0; k < ((ViewGroup) rowLayout).getChildCount(); k++) {
                            View button = ((ViewGroup) rowLayout).getChildAt(k);

                            if (button instanceof Button) {
                                // view types: 1 = button, 11 = small button
                                int viewType = 1;
                                ArrayList<String> irCodeandRepeatcount = null;
                                final ContentValues cv = new ContentValues();
                                String buttonText[] = new String[2];
                                buttonText[0] = ((Button) button).getText().toString();
                                String buttonName = "";
                                cv.put("viewId", viewCounter);
                                cv.put("x", button.getX());
                                // y comes from the row rather than the button, so every button in
                                // a row shares one y, while x is the button's own offset.
                                cv.put("y", rowLayout.getY());
                                Log.d("x & y values", button.getX() + "and" + rowLayout.getY());
                                button.setOnLongClickListener(new CustomLongPressListener());
                                if (button instanceof Button) {
                                    button.setOnClickListener(mButtonListener);

                                }
                                cv.put("uniqueDeviceCode", mUniqueDeviceCode);
                                cv.put("device", mDeviceType);
                                cv.put("manufacturer",
                                        mBrandName);
                                cv.put("codeset", mSetOfCodeId);
                                if (viewType == 1) {
                                    AppUtils.playSound(getActivity(), button);
                                    if (buttonName != null) {
                                        cv.put("function", buttonText[0]);
                                        // The name is sent wrapped as a quoted, parenthesised
                                        // list: a button labelled Menu is looked up as ('Menu').
                                        irCodeandRepeatcount = irdbdatasource
                                                .getIRCodeAndRepeatCount(
                                                        mSetOfCodeId,
                                                        "('" + buttonText[0] + "')", false);
                                        // A button with no matching IR code is still saved, marked
                                        // disabled = 1; a found code gives 0.
                                        int isDisabled = irCodeandRepeatcount != null ? 0 : 1;
                                        cv.put("disabled", isDisabled);
                                        cv.put("isMacroElement", 1);
                                    }
                                }
                                cv.put("viewType", viewType);
                                getActivity().getSharedPreferences("Cloud", 0).edit()
                                        .putBoolean("switch", true).commit();

                                if (buttonText != null) {
                                    if (buttonText[1] != null) {
                                        String iconText = buttonText[0];
                                        cv.put("icon", buttonText[0]);
                                        cv.put("text", buttonText[1]);
                                    } else {
                                        cv.put("text", buttonText[0]);
                                    }
                                }

                                if (viewType == 1 || viewType == 11) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
                                    contentValues.put("viewId", viewCounter);
                                    contentValues.put("SetofCodesID", mSetOfCodeId);
                                    contentValues.put("Brand", mBrandName);
                                    contentValues
                                            .put("Type",
                                                    mDeviceType);
                                    if (irCodeandRepeatcount != null) {
                                        // Index 3 of the lookup result is stored as the macro's
                                        // function name, so the result must hold at least four
                                        // entries.
                                        contentValues
                                                .put("Function",
                                                        irCodeandRepeatcount
                                                                .get(3));
                                    } else {
                                        // Placeholder shown when the button has no IR code in this
                                        // code set.
                                        contentValues.put("Function", "Select Function");
                                    }
                                    contentValues.put("Delay", 0.0);
                                    contentValues.put("MacroType", 1);
                                    getActivity().getSharedPreferences("Cloud", 0).edit()
                                            .putBoolean("switch", true).commit();

                                    datasource.insertMacroFunction(contentValues);
                                }
                                // In saveToDb buttonText[1] is never filled, so "text" always
                                // holds the button's label and no "icon" is written.
                                datasource.insertDeviceActions(cv);
                            }
                            viewCounter++;
                        }
                    }
                }
                datasource.close();
                if (irdbdatasource != null)
                    irdbdatasource.close();
                final ViewTreeObserver obs = mTvLayoutRoot
                        .getViewTreeObserver();
                // Removing the listener here makes the inserts run once. Left in place, every
                // later layout pass would insert all rows again and call loadViewFromDb() again.
                obs.removeGlobalOnLayoutListener(this);
                loadViewFromDb();
            }
        });
    }

    /**
     * Loads views from xml and saves them to db.
     */
    private void loadViewFromXML() {
        Logger.log("loadViewFromXML   mBrandName : " + mBrandName);
        // Same one-shot layout listener as saveToDb(), except the root's direct children are the
        // controls.
        final ViewTreeObserver vto = mTvLayoutRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("fired", "fired==OnGlobalLayoutListener");
                irdbdatasource = IRDbSingletone.getObject(getActivity());
                if (irdbdatasource != null)
                    irdbdatasource.openR();
                BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
                datasource.openW();

                // viewId is the child's index in the root, so ids match layout order with no gaps,
                // including for non-button controls.
                for (int pos = 0; pos < mTvLayoutRoot.getChildCount(); pos++) {
                    ArrayList<String> irCodeandRepeatcount = null;
                    String buttonText[] = new String[2];
                    // view types: 1 = button, 11 = small button, 5 = nav pad,
                    // 6 = volume, 7 = channel, 8 = tune, 9 = scroll rocker
                    int viewType = 1;
                    ContentValues cv = new ContentValues();
                    String buttonName = "";
                    int res = 0;
                    boolean isSelectInput = false;
                    View childView = mTvLayoutRoot.getChildAt(pos);
                    childView.setOnLongClickListener(new CustomLongPressListener());
                    if (childView instanceof Button) {
                        childView.setOnClickListener(mButtonListener);
                        // These four ids are saved as small buttons (11); every other Button is a
                        // regular button (1).
                        if (childView.getId() == R.id.small_bt
                                || childView.getId() == R.id.settopbox_A_btn
                                || childView.getId() == R.id.settopbox_B_btn
                                || childView.getId() == R.id.settopbox_C_btn) {
                            viewType = 11;
                        } else {
                            viewType = 1;
                        }
                    } else if (childView.getId() == R.id.nav_button) {
                        viewType = 5;
                        uDeviceCode = mUniqueDeviceCode;
                        vId = pos;
                        // Making the inner views non-clickable lets taps fall through to the pad
                        // itself and reach mGpadListener.
                        if (gPadToggle) {
                            childView.setOnClickListener(mGpadListener);
                            ViewGroup view = (ViewGroup) childView;
                            for (int n = 0; n < view.getChildCount(); n++) {
                                view.getChildAt(n).setClickable(false);
                            }
                        }
                        // The nav pad stores the device type as its function instead of a
                        // looked-up name.
                        cv.put("function", mDeviceType);
                    } else if (childView.getId() == R.id.rocker_parent) {
                        viewType = 6;
                        buttonText[0] = "Vol";
                        Logger.log("volume width value "
                                + childView.getWidth());
                        // Each rocker takes its function string from functionsMap via a
                        // resource-string key, passed through createRocFunction and trimmed. r
                        // must be set before this runs.
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_volume)))
                                        .trim());
                    } else if (childView.getId() == R.id.program_lay) {
                        viewType = 7;
                        buttonText[0] = "Chan";
                        Logger.log("chann width value "
                                + childView.getWidth());
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(
                                        functionsMap.get(
                                                r.getString(R.string.roc_fun_channel)))
                                        .trim());
                    } else if (childView.getId() == R.id.tune_lay) {
                        viewType = 8;
                        buttonText[0] = "Tune";
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_tune)))
                                        .trim());
                    } else if (childView.getId() == R.id.scroll_lay) {
                        viewType = 9;
                        buttonText[0] = "Scroll";
                        cv.put(
                                "function",
                                AppUtils.createRocFunction(functionsMap.get(
                                        r.getString(R.string.roc_fun_scroll)))
                                        .trim());
                    }

                    if (childView instanceof Button) {
                        buttonText[0] = ((Button) childView).getText()
                                .toString();
                    } else {
                        // Any non-Button control is cast to ViewGroup. Its TextView children fill
                        // buttonText by child index, so they must sit at index 0 or 1; a TextView
                        // at index 2 or beyond overflows the two-slot array. A TextView at index 0
                        // replaces the preset label, such as "Vol".
                        for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {
                            View viewText = ((ViewGroup) childView)
                                    .getChildAt(j);
                            if (viewText instanceof TextView) {
                                // The nav pad's labels are skipped, so its row gets a null "text".
                                if (childView.getId() != R.id.nav_button) {
                                    buttonText[j] = ((TextView) viewText)
                                            .getText().toString();
                                }
                            }
                        }
                    }
                    cv.put("uniqueDeviceCode", mUniqueDeviceCode);
                    cv.put("device", mDeviceType);
                    cv.put("manufacturer", mBrandName);
                    cv.put("codeset", mSetOfCodeId);
                    cv.put("viewId", pos);
                    cv.put("x", childView.getX());
                    cv.put("y", childView.getY());

                    // Only buttons get a sound, a function lookup, a disabled flag and a macro
                    // row; pads and rockers keep the function set above.
                    if (viewType == 1
                            || viewType == 11)

                    {
                        AppUtils.playSound(getActivity(), childView);
                        switch (childView.getId()) {
                            case R.id.circle_btn:
                                buttonName = r.getString(R.string.ps_circle);
                                break;

                            case R.id.cd_discC_btn:
                                buttonName = r.getString(R.string.text_disc_c);
                                break;
                            case R.id.lone_btn:
                                buttonName = r.getString(R.string.ps_lone);
                                break;
                            case R.id.rone_btn:
                                buttonName = r.getString(R.string.ps_rone);
                                break;
                            case R.id.power_btn:
                                buttonName = r.getString(R.string.text_power);
                                break;
                            case R.id.ps_btn:
                                buttonName = r.getString(R.string.ps_ps);
                                break;
                            case R.id.square_btn:
                                buttonName = r.getString(R.string.ps_square);
                                break;
                            case R.id.start_btn:
                                buttonName = r.getString(R.string.ps_start);
                                break;
                            case R.id.x_btn:
                                buttonName = r.getString(R.string.ps_x);
                                break;
                            case R.id.triangle_btn:
                                buttonName = r.getString(R.string.ps_triangle);
                                break;
                            case R.id.delete_btn:
                                buttonName = r.getString(R.string.ps_delete);
                                break;
                            case R.id.select_btn:
                                buttonName = r.getString(R.string.ps_select);
                                break;
                            case R.id.stream_home_btn:
                                buttonName = r.getString(R.string.text_home);
                                break;
                            case R.id.forward_btn:
                                buttonName = r.getString(R.string.text_forward);
                                break;
                            case R.id.rewind_btn:
                                buttonName = r.getString(R.string.text_rewind);
                                break;
                            case R.id.stop_btn:
                                buttonName = r.getString(R.string.text_stop);
                                break;
                            case R.id.play_btn:
                                buttonName = r.getString(R.string.text_play);
                                break;
                            case R.id.settopbox_list_btn:
                                buttonName = r.getString(R.string.text_list);
                                break;
                            case R.id.settopbox_A_btn:
                                buttonName = r.getString(R.string.text_A);
                                break;
                            case R.id.settopbox_B_btn:
                                buttonName = r.getString(R.string.text_B);
                                break;
                            case R.id.settopbox_C_btn:
                                buttonName = r.getString(R.string.text_C);
                                break;
                            case R.id.input_btn:

                                // For device types accepted by containsAny(), the input button
                                // uses the input-select name and is flagged, so it can get the
                                // select-input marker below.
                                if (containsAny(mDeviceType)) {
                                    buttonName = r
                                            .getString(R.string.text_input_select);
                                    isSelectInput = true;
                                } else {
                                    buttonName = r.getString(R.string.text_input);
                                }
                                break;
                            case R.id.eject_btn:
                                buttonName = r.getString(R.string.text_eject);
                                break;
                            case R.id.menu_btn:
                                buttonName = r.getString(R.string.text_menu);
                                break;
                            case R.id.record_btn:
                                buttonName = r.getString(R.string.text_record);
                                break;
                            case R.id.mute_btn:
                                buttonName = r.getString(R.string.text_mute);
                                break;
                            case R.id.previous_btn:
                                buttonName = r.getString(R.string.text_Pre);
                                break;
                            case R.id.next_btn:
                                buttonName = r.getString(R.string.text_next);
                                break;
                            case R.id.info_btn:
                                buttonName = r.getString(R.string.text_Info);
                                break;
                            case R.id.pause_btn:
                                buttonName = r.getString(R.string.text_pause);
                                break;
                            case R.id.jump_btn:
                                buttonName = r.getString(R.string.text_jump);
                                break;
                            // Buttons without a fixed id use their own label as the functionsMap
                            // key. The cast needs getText() to return a String.
                            default:
                                res = R.drawable.button_selector;
                                Log.e("image ", "image is " + res);
                                if (childView instanceof Button)
                                    buttonName = (String) ((Button) childView).getText();
                                break;
                        }
                        if (buttonName != null) {
                            // The same functionsMap value is both stored as "function" and used as
                            // the IR lookup key.
                            cv.put("function", functionsMap.get(buttonName));

                            irCodeandRepeatcount = irdbdatasource
                                    .getIRCodeAndRepeatCount(
                                            mSetOfCodeId, functionsMap.get(buttonName), false);
                            int isDisabled = irCodeandRepeatcount != null ? 0 : 1;
                            cv.put("disabled", isDisabled);
                            cv.put("isMacroElement", 1);
                        }

                    }

                    cv.put("viewType", viewType);
                    getActivity().getSharedPreferences("Cloud", 0).edit()
                            .putBoolean("switch", true).commit();
                    // When two labels were collected, slot 0 is saved as the icon and slot 1 as
                    // the text; with only one, slot 0 is the text.
                    if (buttonText != null) {
                        if (buttonText[1] != null) {
                            String iconText = buttonText[0];
                            cv.put("icon", buttonText[0]);
                            cv.put("text", buttonText[1]);
                        } else {
                            cv.put("text", buttonText[0]);
                        }
                    }
                    if (viewType == 1 || viewType == 11) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("uniqueDeviceCode", mUniqueDeviceCode);
                        contentValues.put("viewId", pos);
                        contentValues.put("SetofCodesID", mSetOfCodeId);
                        contentValues.put("Brand", mBrandName);
                        contentValues
                                .put("Type",
                                        mDeviceType);
                        if (irCodeandRepeatcount != null) {
                            contentValues
                                    .put("Function",
                                            irCodeandRepeatcount
                                                    .get(3));
                        } else {
                            // A flagged input button that has no IR code gets this marker instead
                            // of the generic placeholder.
                            if (containsAny(mDeviceType) &&
                                    isSelectInput) {
                                contentValues.put("Function", "***SELECT_INPUT***");
                            } else {
                                contentValues.put("Function", "Select Function");
                            }
                        }
                        contentValues.put("Delay", 0.0);
                        contentValues.put("MacroType", 1);
                        getActivity().getSharedPreferences("Cloud", 0).edit()
                                .putBoolean("switch", true).commit();

                        datasource.insertMacroFunction(contentValues);
                    }
                    datasource.insertDeviceActions(cv);
                }
                datasource.close();
                if (irdbdatasource != null)
                    irdbdatasource.close();
                final ViewTreeObserver obs = mTvLayoutRoot
                        .getViewTreeObserver();
                // Removing the listener after the DB work keeps this a single pass; otherwise each
                // layout would insert duplicate rows and reload the view again.
                obs.removeGlobalOnLayoutListener(this);
                loadViewFromDb();
            }
        });
    }

}
