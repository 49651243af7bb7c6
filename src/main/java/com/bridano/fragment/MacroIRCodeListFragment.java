/*
 * Presents the IR codes of one device as an alphabetical list and turns taps into macro actions
 * for the hosting MacrosActivity. setDataBundle must run before onCreateView, because the
 * requested button type it stores sets the header text and the tick button's visibility, and later
 * picks the adapter setIRCodeListAdapter installs. With type 5, each tap toggles a row in three
 * parallel selections: localViewList, localepos and the adapter's checkList. The tick button then
 * turns the chosen rows into MView actions, adds them to the Singleton's normal buttons and hands
 * them to the activity. Any other type forwards a single tapped code straight to the activity.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.MacrosActivity;
import com.bridano.adapter.OptionChooserMultiButtonListAdapter;
import com.bridano.custom.CustomTextView;
import com.bridano.custom.IndexListView;
import com.bridano.custom.SimpleAdapter;
import com.bridano.layout.utils.LocalMview;
import com.bridano.layout.utils.MView;
import com.bridano.model.CodeItem;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MacroIRCodeListFragment extends Fragment {

    private RelativeLayout mIRCodeListContainer = null;

    private IndexListView mIrCodeListView = null;

    private Context mContext = null;

    /**
     * Set in onAttach by casting the host, and every call back to the activity goes through it, so
     * a host that is not a MacrosActivity fails with ClassCastException on attach.
     */
    private MacrosActivity onOperationCallBack = null;

    /**
     * The same list object that is passed to setIRCodeListAdapter, sorted there in place by
     * function name; list row positions index into it in onItemClick.
     */
    private ArrayList<CodeItem> mIRcodeArrayList = null;

    private ArrayList<MView> mMacroFunctionArrayList;

    private Bundle bundleArguments = null;

    /**
     * Stays -1 until setDataBundle reads it. A value of 5 turns on multi-selection with the tick
     * button, 2 and 6 show the rocker-up header, and anything else shows the plain action header.
     */
    private int mRequestedButtonType = -1;
    int mViewId;

    private TextView topCloseText;

    private CustomTextView topTitleTv;

    /**
     * Builds the macro from the current multi-selection. Each LocalMview becomes an MView, which
     * goes both into a local list sent to the activity and into the Singleton's normal buttons.
     * The local list shadows the field of the same name, so the list that addMacroFunction fills
     * is not touched here.
     */
    private View.OnClickListener onSaveMacroClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ArrayList<MView> mMacroFunctionArrayList = new ArrayList<MView>();

            if (localViewList != null && localViewList.size() > 0) {
                for (int j = 0; j < localViewList.size(); j++) {
                    MView localView = getLocalView(localViewList.get(j));
                    mMacroFunctionArrayList.add(localView);
                    Singleton.getInstance().getNormalButtons().add(localView);
                }
                // Emptying the pending list after conversion means a second tap on the tick finds
                // nothing and shows the invalid-macro toast.
                localViewList.clear();

            }

            if (mMacroFunctionArrayList != null && mMacroFunctionArrayList.size() > 0) {
                onOperationCallBack.sendSavedMacroResultNormal(mMacroFunctionArrayList);
            } else {
                Logger.toast(getActivity(), getActivity().getResources().getString(R.string.msg_invalid_macro));
            }

        }
    };
    OptionChooserMultiButtonListAdapter optionMulti=null;

    String fun = null;
    /**
     * View ids already taken for the device; filled from AppUtils.getViewIds on the first
     * multi-select tap and extended each time getId reserves an id.
     */
    ArrayList<Integer> al = new ArrayList<Integer>();

    /**
     * localepos and localViewList are parallel: index k of each describes the same selected row,
     * and onItemClick keeps the adapter's checkList aligned with both.
     */
    ArrayList<Integer> localepos = new ArrayList<Integer>();
    ArrayList<LocalMview> localViewList = new ArrayList<LocalMview>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDataBundle(Bundle bundle) {
        this.bundleArguments = bundle;
        if (bundleArguments != null) {
            mRequestedButtonType = bundleArguments.getInt(StringUtils.BUTTON_TYPE_ADDED_KEY);
            // mViewId is reset to 0 for every bundle; the view id used when forwarding a single
            // selection is read from the bundle instead.
            this.mViewId = 0;

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mIRCodeListContainer = (RelativeLayout) inflater.inflate(R.layout.options_listview_alpha, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_40);
        params.setMargins(margin, margin, margin, margin);

        RelativeLayout mTopBarParentView = (RelativeLayout) mIRCodeListContainer.findViewById(R.id.title_lay);
        topCloseText = (TextView) mTopBarParentView.findViewById(R.id.top_close_btn);

        topCloseText.setOnClickListener(onCloseClickListener);
        topCloseText.setText("Back");
        TextView rightTickBtn = (TextView) mTopBarParentView.findViewById(R.id.btn_top_bar_tick);
        rightTickBtn.setOnClickListener(onSaveMacroClickListener);

        topTitleTv = (CustomTextView) mTopBarParentView.findViewById(R.id.title_tv);

        if (mRequestedButtonType == 5) {
            rightTickBtn.setVisibility(View.VISIBLE);
            topTitleTv.setText(getResources().getString(R.string.macros_header_action_txt));

        } else if (mRequestedButtonType == 2 || mRequestedButtonType == 6) {
            topTitleTv.setText(getResources().getString(R.string.macros_header_vertical_rocker_up_action_txt));
        } else {
            topTitleTv.setText(getResources().getString(R.string.macros_header_action_txt));
        }

        mIrCodeListView = (IndexListView) mIRCodeListContainer.findViewById(R.id.listview);
        mIrCodeListView.setFastScrollEnabled(true);
        mIrCodeListView.setOnItemClickListener(onDevicesListItemClickListener);
        // Tells the activity that the views exist; setIRCodeListAdapter installs an adapter only
        // once mIrCodeListView has been assigned just above.
        onOperationCallBack.onMacroIRCodeFragmentCreated();
        return mIRCodeListContainer;

    }

    /**
     * Copies a pending selection into the MView form the activity and Singleton take. Ids, brand,
     * code set and device type come from the selection; function, both IR codes and repeat count
     * come from its CodeItem; and the action is flagged as a button-type macro.
     */
    private MView getLocalView(LocalMview local) {
        MView macroAction = new MView();
        macroAction.setUniqueDeviceCode(local.getUid());
        macroAction.setViewId(local.getVid());
        macroAction.setMacroActionType(local.getIrCodeType());
        macroAction.hasButtonTypeMacro(true);
        macroAction.setManufacturer(local.getBrand());
        macroAction.setCodeset(local.getCodeId());
        macroAction.setDeviceType(local.getDevicetype());
        macroAction.setFunction(local.getCodeItem().getFunction());
        macroAction.setIRCode(local.getCodeItem().getIrccode());
        macroAction.setIRCode2(local.getCodeItem().getIrccode2());
        macroAction.setRepeatcount(local.getCodeItem().getRepeatcount());
        return macroAction;
    }


    /**
     * Sorts the supplied codes in place by function name, then shows their names. The names are
     * sorted again in String's natural order, the same order ObjectComparator uses, so row n still
     * shows element n of mIRcodeArrayList, which onItemClick relies on. Example: functions Vol,
     * Mute, Ch become Ch, Mute, Vol in both lists, and tapping row 1 picks the Mute code.
     */
    public void setIRCodeListAdapter(ArrayList<CodeItem> irCodeList) {

        mIRcodeArrayList = irCodeList;
        ObjectComparator comparator = new ObjectComparator();

        Collections.sort(mIRcodeArrayList, comparator);

        ArrayList<String> sortedList = getIRCodeNamesList(irCodeList);

        for (String name : sortedList) {
            Logger.log("name " + name);
        }

        Collections.sort(sortedList);
        if (mIrCodeListView != null) {

            // Type 5 gets the multi-choice adapter, whose checkList onItemClick edits; other types
            // get a plain SimpleAdapter and leave optionMulti null.
            if (mRequestedButtonType == 5) {
                optionMulti=new OptionChooserMultiButtonListAdapter(sortedList,mContext);
                mIrCodeListView.setAdapter(optionMulti);
            }else{
                mIrCodeListView.setAdapter(new SimpleAdapter(sortedList, mContext));
            }

        }
        mIrCodeListView.setFastScrollEnabled(true);
    }


    /**
     * Returns the function names in the list's current order; null or empty input yields an empty
     * list.
     */
    private ArrayList<String> getIRCodeNamesList(ArrayList<CodeItem> irCodeList) {
        ArrayList<String> irCodeNames = new ArrayList<String>();

        if (irCodeList != null && irCodeList.size() > 0) {
            for (int index = 0; index < irCodeList.size(); index++) {
                irCodeNames.add(irCodeList.get(index).getFunction());
            }
        }
        return irCodeNames;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        onOperationCallBack = (MacrosActivity) activity;

    }

    AdapterView.OnItemClickListener onDevicesListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps are ignored until setDataBundle has supplied a bundle, from which the device's
            // brand, type, code set, unique code and view id are read.
            if (bundleArguments != null) {
                String brand = bundleArguments.getString("brand");
                String devicetype = bundleArguments.getString("devicetype");
                String codeId = bundleArguments.getString("setOfCodeId");
                String uniqueDeviceCode = bundleArguments.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                int viewId = bundleArguments.getInt(StringUtils.KEY_VIEW_ID);
                // position indexes the sorted mIRcodeArrayList, which is valid because the
                // displayed names were sorted the same way.
                fun = mIRcodeArrayList.get(position).getFunction();
                Log.v("", " MacroIRCodeListFragment onItemClick : brand ::" + brand + " " +
                        "devicetype ::" + devicetype + " codeId :: " + codeId);
                if (mRequestedButtonType == 5) {
                    ImageView tick=(ImageView)view.findViewById(R.id.item_tick);
                    if (tick.getVisibility() == View.VISIBLE) {
                        tick.setVisibility(View.GONE);
                    }
                    // The device's used view ids are loaded only while al is empty, normally on
                    // the first tap; later taps reuse the growing list.
                    if(al.size()==0) {
                        al = AppUtils.getViewIds(mContext,uniqueDeviceCode);
                    }


                         // A fresh id is reserved on every tap, before it is known whether the tap
                         // adds or removes the row. Example: with al holding 0, 1 and 3, getId
                         // returns 2, and 2 then appears in al.
                         int vid = getId(al,0);
                         LocalMview lview = addToLocalMview(
                             mIRcodeArrayList.get(position), codeId,
                             brand, devicetype,
                             mIRcodeArrayList.get(position).getFunction(),
                             1, 0, uniqueDeviceCode,vid,position);

                    if (localViewList != null) {
                        // The first selection is appended to all three parallel lists.
                        if (localViewList.size() == 0) {
                            localViewList.add(lview);
                            localepos.add(position);
                            optionMulti.checkList.add(position);
                            Log.e("", "localViewList" + localViewList + "position" + position + "added1");


                        } else {
                            // Toggles the selection of the clicked item
                            for (int k = 0; k < localViewList.size(); k++) {




                                // The loop body always breaks on its first pass, so each tap makes
                                // exactly one change. A selected row is removed at the same index
                                // from all three lists; an unselected one is appended to all
                                // three. Because in is an int, localepos.remove(in) drops by
                                // index, not by value. Example: with localepos holding 4 and 7,
                                // tapping row 4 removes index 0 from each list, leaving 7.
                                if (localepos.contains(position)) {
                                    int in=localepos.indexOf(position);
                                    localViewList.remove(in);
                                    localepos.remove(in);
                                    optionMulti.checkList.remove(in);
                                    Log.e("", "localViewList" + localViewList + "position" + position + "added1");

                                    break;
                                } else {
                                    localepos.add(position);
                                    localViewList.add(lview);
                                    optionMulti.checkList.add(position);
                                    Log.e("", "localViewList" + localViewList + "position" + position + "added");

                                    break;
                                }
                            }

                        }


                    }
                    optionMulti.notifyDataSetChanged();

                }


                else {
                    // Single-selection types hand the code over at once with action type 1 and
                    // delay 0, using the view id from the bundle rather than one from getId.
                    onOperationCallBack.onIrCodeItemSelected(mIRcodeArrayList.get(position), codeId, brand, devicetype, mIRcodeArrayList.get(position).getFunction(), 1, 0, uniqueDeviceCode,viewId);

                    // The header then switches to the rocker-down text while the list stays on
                    // screen.
                    topTitleTv.setText(getResources().getString(R.string.macros_header_vertical_rocker_down_action_txt));

                }
            }
        }

        private void refreshList() {
            optionMulti.notifyDataSetChanged();
        }
    };


    /**
     * Orders codes by function name; a CodeItem with a null function makes compare throw
     * NullPointerException.
     */
    public class ObjectComparator implements Comparator<CodeItem> {
        @Override
        public int compare(CodeItem lhs, CodeItem rhs) {
            return lhs.getFunction().compareTo(rhs.getFunction());
        }
    }

    /**
     * Marks the activity result OK, discards any unsaved multi-selection from all three parallel
     * lists, and pops this fragment off the back stack. checkList is cleared only when the
     * multi-choice adapter was created.
     */
    View.OnClickListener onCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent resultIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK);
            localViewList.clear();
            localViewList.clear();
            localepos.clear();
            if(optionMulti!=null) {
                optionMulti.checkList.clear();
            }

            getActivity().getSupportFragmentManager().popBackStack();

        }

    };

    /**
     * Packs one tapped code and its device context into a pending selection: i becomes the delay,
     * macroActionTypeIrcode becomes the IR code type, and position ties the entry back to its list
     * row.
     */
    private LocalMview addToLocalMview(CodeItem codeItem, String codeId,String brand, String devicetype, String function, int macroActionTypeIrcode, int i,String uid,int vid,int position)

    {
        LocalMview localView=new LocalMview();
        localView.setCodeItem(codeItem);
        localView.setBrand(brand);
        localView.setCodeId(codeId);
        localView.setCodeItem(codeItem);
        localView.setDelay(i);
        localView.setDevicetype(devicetype);
        localView.setFunction(function);
        localView.setIrCodeType(macroActionTypeIrcode);
        localView.setUid(uid);
        localView.setVid(vid);
        localView.setLocalPosition(position);
        return localView;

    }


    // Returns the first id from uniqueViewId upwards that is not in alist and records it as used
    public int getId (ArrayList<Integer>alist, int uniqueViewId)
    {
        boolean flag;
        // The recursion climbs one id at a time until it finds a free one, so its depth equals the
        // run of consecutive taken ids starting at uniqueViewId.
        flag=alist.contains(uniqueViewId);
         if(flag)
        {
            uniqueViewId=getId(alist,uniqueViewId+1);


        }
        // The id is added to the field al, not to alist; the two are the same list when
        // onItemClick passes al.
        al.add(uniqueViewId);
        return uniqueViewId;

    }


    private void initMacroArrayList() {
        if (mMacroFunctionArrayList == null) {
            mMacroFunctionArrayList = new ArrayList<MView>();

        }
    }

    /**
     * Appends an already-built action both to this fragment's list, creating the list on first
     * use, and to the Singleton's normal buttons.
     */
    public void addMacroFunction(MView macroAction) {
        if (mMacroFunctionArrayList != null) {
            mMacroFunctionArrayList.add(macroAction);
        } else {
            initMacroArrayList();
            mMacroFunctionArrayList.add(macroAction);
        }

        Singleton.getInstance().getNormalButtons().add(macroAction);

    }
}
