/*
 * Runs the screens that build a macro or map a button from saved devices and their IR functions,
 * and hands the choice back to the calling activity through setResult. The button type read from
 * the launch intent picks the route. Types 2, 5 and 6 start on the device list, 3 and 7 show only
 * the device list, and any other type starts on the button action list and opens the device list
 * one second later. Picking a device loads its functions on a background task into the shared
 * irCodeList, then opens the IR code list or finishes at once. Each picked code or delay becomes
 * an MView action that goes to a fragment, into a two-pick result string, or into the macro
 * database, which also sets the Cloud switch and may start a cloud sync.
 */
package com.bridano.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bridano.R;
import com.bridano.callbacks.OperationCallBack;
import com.bridano.callbacks.UserInputDialogCallback;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.db.IRDbSingletone;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.fragment.ButtonActionListFragment;
import com.bridano.fragment.MacroAddedDeviceListFragment;
import com.bridano.fragment.MacroFunctionDelayListFragment;
import com.bridano.fragment.MacroIRCodeListFragment;
import com.bridano.layout.utils.MView;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.model.CodeItem;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.MacroUserInputDialog;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * Also implements the fragment callbacks that cancel a macro and hand the loaded IR code list to
 * its fragment once that fragment exists.
 */
public class MacrosActivity extends BaseFragmentActivity implements OperationCallBack, DB {
    /**
     * "common_data" preferences, read only by updateCloud for the "idi" id.
     */
    private SharedPreferences settings;
	/**
	 * "cloud_sync" preferences, whose "syncEnabled" flag decides whether updateCloud pushes data.
	 */
	private SharedPreferences cloudsyncBut;

/**
 * Every fragment transaction here uses this container's id as the host view.
 */
private RelativeLayout mMacrosFragmentContainer = null;

    private ButtonActionListFragment mButtonActionsFragment = null;
    private MacroAddedDeviceListFragment mMacroDevicesListFragment = null;
    private MacroIRCodeListFragment mMacroIRCodeListFragment = null;
    private MacroFunctionDelayListFragment mDelayListFragment = null;

    /**
     * Filled by retriveDeviceModelWithCode with the added real devices and passed to the device
     * list fragment.
     */
    private ArrayList<AddedDeviceInfo> devicesInfoDbList = null;
    /**
     * Written on the background thread by InputReceiverAsync and read by
     * onMacroIRCodeFragmentCreated, so it holds the functions of the last selected device, or null
     * before any device is picked.
     */
    private ArrayList<CodeItem> irCodeList = null;

    /**
     * Comes from the intent extras; Bundle.getInt gives 0 when the key is absent, and 0 takes the
     * default button action route.
     */
    private int mRequestedButtonType = 0;
    private String mUniqueDeviceCode;
    /**
     * Starts from the intent, then onIrCodeItemSelected overwrites it with the view id the
     * fragment reports.
     */
    private int mViewId;
    private String mViewText = null;
    /**
     * When true, the save path skips the naming dialog and first deletes the rows already stored
     * for this device and view.
     */
    private boolean isRemap;
    /**
     * Set by saveAddedMacroToDataBase to the function of the first zero-delay action; it stays
     * null until that runs, so the type 5 result can carry a null name.
     */
    private String defaultName = null;
    /**
     * Stays false until the delayed runnable in onCreate sets it, so showDevicesListFragment
     * ignores calls before then; onCreate sets it only on the default route.
     */
    private boolean shouldAllow;
    
    
    /**
     * -1 means the next action is appended; any other value is the insert position in the button
     * action list and is reset to -1 once used.
     */
    int previousClickedIndex = -1;
    
    /**
     * Shared progress dialog; initDialog must create it before any device is picked, because
     * InputReceiverAsync calls isShowing on it.
     */
    ProgressDialog dialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro_container);
        // Runs first so the dialog exists before any fragment can report a device selection.
        initDialog();
        settings = getSharedPreferences("common_data", 0);
        cloudsyncBut = getSharedPreferences("cloud_sync", 0);

        mMacrosFragmentContainer = (RelativeLayout) findViewById(R.id.macros_fragment_container);

        // Must come before the branch below, which tests mRequestedButtonType, and before the init
        // methods, which copy the device code and view id into fragment arguments.
        extractBundleData();

        // For example, type 5 adds only the device list now; the IR code fragment is created here
        // but added only after a device is picked.
        if(mRequestedButtonType == 2 || mRequestedButtonType == 5
                || mRequestedButtonType == 6) {
            initDevicesListFragment();
            initIRCodeListFragment();
            addDevicesListFragment();
        } else if(mRequestedButtonType == 3 || mRequestedButtonType == 7) {
            initDevicesListFragment();
            addDevicesListFragment();
        } else{
            initButtonActionFragment();
            initDevicesListFragment();
            initIRCodeListFragment();
            initMacroDelayFragment();
            addButtonActionFragment();
            
            // Adding delay to show next fragment
            Handler h = new Handler();
            // After 1000 ms this sets shouldAllow and opens the device list with index 0, so
            // previousClickedIndex becomes 0 and the first picked code is inserted at position 0
            // rather than appended.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shouldAllow = true;
                    showDevicesListFragment(0);
                }
            }, 1000);
        }
    }

    /**
    * Retrive the bundle data passed from the calling activity
    */
    private void extractBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            // Fields read before a failing call keep their new values; the rest keep their
            // defaults.
            try{
                mRequestedButtonType = bundle.getInt(StringUtils.BUTTON_TYPE_ADDED_KEY);
                mUniqueDeviceCode = bundle.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
                mViewId = bundle.getInt(StringUtils.KEY_VIEW_ID);
                isRemap = bundle.getBoolean(StringUtils.KEY_REMAP);
                mViewText = bundle.getString(StringUtils.KEY_VIEW_TEXT);
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }

    /**
     * Created once. The remap flag is put into the arguments only when true, so an unremapped
     * fragment gets no KEY_REMAP entry at all.
     */
    private void initButtonActionFragment(){
        if(mButtonActionsFragment == null){
            mButtonActionsFragment = new ButtonActionListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
            bundle.putInt(StringUtils.KEY_VIEW_ID, mViewId);
            // Sending remap status to connect with DB remapping
            if(isRemap){
                bundle.putBoolean(StringUtils.KEY_REMAP, true);
            }
            mButtonActionsFragment.setArguments(bundle);
        }
    }

    private void addButtonActionFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_push_left_in,
                R.anim.anim_push_left_out);
        fragmentTransaction.add(mMacrosFragmentContainer.getId(), mButtonActionsFragment, "buttonActionFragment");
        // Kept on the back stack so sendResultErrorAddingMacro can pop it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Types 2, 5, 6 and 7 give the fragment its button type as an argument; any other type leaves
     * the fragment with no arguments.
     */
    private void initDevicesListFragment(){
        if(mMacroDevicesListFragment == null){
            mMacroDevicesListFragment  = new MacroAddedDeviceListFragment();

            if(mRequestedButtonType == 2 || mRequestedButtonType == 6
                || mRequestedButtonType == 5 || mRequestedButtonType == 7){
                Bundle bundle = new Bundle();
                bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                mMacroDevicesListFragment.setArguments(bundle);
            } else if (mRequestedButtonType == 3 || mRequestedButtonType == 7) {
                Bundle bundle = new Bundle();
                bundle.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                mMacroDevicesListFragment.setArguments(bundle);
            }
        }
    }

    private void addDevicesListFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_push_left_in,
                R.anim.anim_push_left_out);
        fragmentTransaction.add(mMacrosFragmentContainer.getId(), mMacroDevicesListFragment, "devicesListFragment");
        // Adding to the back stack lets sendResultErrorAddingMacro go back one screen by popping.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Public entry used to reopen the device list; the index is kept so the action picked next can
     * be inserted at that position.
     */
    public void showDevicesListFragment(int clickedIndex){
    	if(shouldAllow){
	    	previousClickedIndex = clickedIndex;
	    	addDevicesListFragment();    		
    	}
    }

    private void removeDeviceListFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(mMacroDevicesListFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Hiding keeps the fragment attached with its state, unlike removeDeviceListFragment.
     */
    private void hideDeviceListFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mMacroDevicesListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Created once, with the same device code and view id arguments as the button action fragment.
     */
    private void initMacroDelayFragment(){
        if(mDelayListFragment == null){
            mDelayListFragment = new MacroFunctionDelayListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
            bundle.putInt(StringUtils.KEY_VIEW_ID,mViewId);
            mDelayListFragment.setArguments(bundle);
        }
    }

    /**
     * Unlike the other add methods this one skips the back stack, so popping never removes it;
     * removeDelayListFragment does that once a delay is picked.
     */
    private void addMacroDelayListFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_push_left_in,
                R.anim.anim_push_left_out);
        fragmentTransaction.add(mMacrosFragmentContainer.getId(), mDelayListFragment, "delayListFragment");
        fragmentTransaction.commit();
    }

    private void removeDelayListFragment(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(mDelayListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Built without arguments; its data comes later through setDataBundle in
     * addIRCodeListFragment.
     */
    private void initIRCodeListFragment() {
        if(null == mMacroIRCodeListFragment) {
            mMacroIRCodeListFragment  = new MacroIRCodeListFragment();
        }
    }

    private void addIRCodeListFragment(Bundle bundleDataForList){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_push_left_in,
                R.anim.anim_push_left_out);
        // The data bundle is set before the add so the fragment already has brand, type and
        // codeset when it is created.
        mMacroIRCodeListFragment.setDataBundle(bundleDataForList);
        fragmentTransaction.add(mMacrosFragmentContainer.getId(), mMacroIRCodeListFragment, "IRCodeListFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void removeIRCodeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(mMacroIRCodeListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Reads the added real devices from the Bridano database and hands them to the device list
     * adapter; mMacroDevicesListFragment must already exist, which every onCreate route ensures.
     */
    public void retriveDeviceModelWithCode() {
    	BridanoDBSingleton datasource = new BridanoDBSingleton(this);
        datasource.openR();
    	devicesInfoDbList = datasource.getAddedRealDevices();
        mMacroDevicesListFragment.setListAdapter(devicesInfoDbList);
    }

    /**
     * Backing out of a macro goes back one screen, or closes the activity when nothing is left to
     * pop.
     */
    @Override
    public void cancelMacroOperation() {
        sendResultErrorAddingMacro();
    }

    @Override
    public void operationCompleted() {

    }

    /**
     * Called once the IR fragment exists; it gets whatever irCodeList holds, which the background
     * task filled before the fragment was added.
     */
    @Override
    public void onMacroIRCodeFragmentCreated() {
        if(null != mMacroIRCodeListFragment) {
            mMacroIRCodeListFragment.setIRCodeListAdapter(irCodeList);
        }
    }

    /**
     * The database read runs on a background task so the UI thread is not blocked; routing happens
     * when the task finishes.
     */
    public void onDeviceSelected(AddedDeviceInfo addedDevice) {
        InputReceiverAsync async = new InputReceiverAsync(addedDevice);
        async.execute();
    }
    
    // Async class
    private class InputReceiverAsync extends AsyncTask<Void, Void, Integer> {
        
        
        AddedDeviceInfo addedDevice;
        
        public InputReceiverAsync(AddedDeviceInfo addedDevice) {
            super();
            this.addedDevice = addedDevice;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The check avoids calling show on a dialog that is already up when devices are picked
            // in quick succession.
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }

        protected Integer doInBackground(Void... parameter) {
            IRDbSingletone datasource = IRDbSingletone.getObject(MacrosActivity.this);
            datasource.openR();
            // The functions of the device's set of codes go into the outer field rather than the
            // task result, which is why null is returned.
            irCodeList = datasource.getDeviceFunctions(addedDevice.getSetofCodesID());
            datasource.close();
            return null;
        }

        /**
         * Runs on the UI thread, where the fragment transactions and finish calls are allowed.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.v("", " MacrosActivity onDeviceSelected : addedDevice.getBrand() ::"+addedDevice.getBrand()+" addedDevice.getDeviceType() ::"+addedDevice.getDeviceType());
            Bundle bundleDataForList = new Bundle();
            bundleDataForList.putString("brand", addedDevice.getBrand());
            bundleDataForList.putString("devicetype", addedDevice.getDeviceType());
            bundleDataForList.putString("setOfCodeId",addedDevice.getSetofCodesID());
            bundleDataForList.putString(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
            bundleDataForList.putInt(StringUtils.KEY_VIEW_ID, mViewId);


            // Types 2 and 6, type 5 and the default route all open the IR code list, and only the
            // first two add the button type to its bundle. Types 3 and 7 skip the list and return
            // the device's codeset, brand and type.
            if(mRequestedButtonType == 2 || mRequestedButtonType == 6){
                bundleDataForList.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                initIRCodeListFragment();
                addIRCodeListFragment(bundleDataForList);
            } else if (mRequestedButtonType == 3 || mRequestedButtonType == 7) {
                bundleDataForList.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                intent.putExtra("SetIrCode", addedDevice.getSetofCodesID());
                intent.putExtra("brand", addedDevice.getBrand());
                intent.putExtra("deviceType", addedDevice.getDeviceType());
                finish();
            } else if (mRequestedButtonType == 5) {
                bundleDataForList.putInt(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                initIRCodeListFragment();
                addIRCodeListFragment(bundleDataForList);
            } else {
                initIRCodeListFragment();
                addIRCodeListFragment(bundleDataForList);
            }
            // The dialog is dismissed only after routing, so it stays up while the next screen is
            // added.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void initDialog(){
    	dialog = new ProgressDialog(MacrosActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
    	dialog.setMessage(this.getString(R.string.loading));
    	// Cancelling only closes the dialog; the listener does nothing, and a running load still
    	// finishes and routes.
    	dialog.setCancelable(true);
    	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
    }

    /**
     * Called when the delay footer is tapped; the delay list appears over the current screen
     * without a back stack entry.
     */
    public void onDelayFooterClicked(){
        initMacroDelayFragment();
        addMacroDelayListFragment();
    }
    /**
     * Counts codes picked in the type 2 and 6 flow; the first pick raises it to 1, and any later
     * pick opens the naming dialog.
     */
    private int mVRockerItemSelectionCount = 0;
    /**
     * Collects each picked function followed by a colon. Picks FuncA then FuncB named "Vol" give
     * "FuncA:FuncB:Vol".
     */
    private StringBuilder mVRockerResultSb = new StringBuilder();
    /**
     * Builds one MView action from the pick, then routes it by button type. Action type 2 carries
     * only a delay, and any other type copies the codeset and IR data from codeItem.
     */
    public void onIrCodeItemSelected(final CodeItem codeItem, final String codeId, final String brand,
                                     final String devicetype, String code_function, int actionType, float delay,String uniqueDeviceCode, int viewId) {
    	mUniqueDeviceCode = uniqueDeviceCode;
    	mViewId = viewId;
    	Log.v("", " MacrosActivity onIrCodeItemSelected : brand ::"+brand+" devicetype ::"+devicetype);
        MView macroAction = new MView();
        macroAction.setUniqueDeviceCode(uniqueDeviceCode);
        macroAction.setViewId(viewId);
        macroAction.setMacroActionType(actionType);
        macroAction.hasButtonTypeMacro(true);
        if(actionType == 2) {
            macroAction.setDelayInSeconds(delay);
            // The delay list closes once a delay is chosen, since it was added with no back stack
            // entry.
            removeDelayListFragment();
        } else {
        	Log.v("", " MacrosActivity onIrCodeItemSelected : code_function ::"+code_function+" codeItem.getFunction() ::"+codeItem.getFunction());
            macroAction.setManufacturer(brand);
            macroAction.setCodeset(codeId);
            macroAction.setDeviceType(devicetype);
            macroAction.setFunction(codeItem.getFunction());
            macroAction.setIRCode(codeItem.getIrccode());
            macroAction.setIRCode2(codeItem.getIrccode2());
            macroAction.setRepeatcount(codeItem.getRepeatcount());
        }
        Log.v("", "devlog   mVRockerItemSelectionCount "+mVRockerItemSelectionCount);
        // Type 5 writes its result fields into the launch intent and passes the action to the IR
        // fragment; neither setResult nor finish is called here.
        if(mRequestedButtonType == 5) {
            Intent intent = getIntent();
            intent.putExtra("name", defaultName);
            intent.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
            intent.putExtra("SetIrCode",codeId);
            intent.putExtra("brand", brand);
            intent.putExtra("function", codeItem.getFunction());
            intent.putExtra("text", codeItem.getFunction());
            intent.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
            intent.putExtra(StringUtils.KEY_VIEW_ID, mViewId);
            mMacroIRCodeListFragment.addMacroFunction(macroAction);
        }else if(mRequestedButtonType == 2
            ||mRequestedButtonType == 6){
        	if(mVRockerItemSelectionCount < 1) {
        		mVRockerItemSelectionCount++;
        		mVRockerResultSb.append(codeItem.getFunction()).append(":");
        		// After the first pick the same IR list is hidden and shown again in one
        		// transaction, with the slide animation, so the second code can be picked.
        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        		ft.hide(mMacroIRCodeListFragment);
                 ft.setCustomAnimations(R.anim.anim_push_left_in,
                 R.anim.anim_push_left_out);
        		ft.show(mMacroIRCodeListFragment);
        		ft.commit();
        	} else {
        		mVRockerResultSb.append(codeItem.getFunction()).append(":");
        		// The visibility flag stops a second dialog from opening on repeated taps.
        		if(!MacroUserInputDialog.isMacroInputDialogVisible){
            	MacroUserInputDialog.getInstance().showCustomInputDialog(this,1,
                        "Add Button", "Please name this button", new UserInputDialogCallback() {
                    @Override
                    public void onDialogItemSave(String inputTxt) {
                        Intent intent = getIntent();
                        // The typed name is appended after the collected functions, so this extra
                        // holds every pick and the name.
                        intent.putExtra(StringUtils.VERTICAL_ROCKER_RESULT_KEY, mVRockerResultSb.append(inputTxt).toString());
                        intent.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
                        intent.putExtra("SetIrCode", codeId);
                        intent.putExtra("brand", brand);
                        intent.putExtra(StringUtils.KEY_UNIQUE_DEVICE_CODE, mUniqueDeviceCode);
                        intent.putExtra(StringUtils.KEY_VIEW_ID, mViewId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onDialogItemCancel() {
                        Intent intent = getIntent();
                        // Cancelling the name ends the activity with RESULT_CANCELED and drops the
                        // collected picks.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                });}
        	}
        }else { // Default functionality
            // Both lists are removed to reveal the button action list, which then gets the action
            // at the recorded index or at the end.
            removeIRCodeFragment();
            removeDeviceListFragment();
            if(previousClickedIndex != -1){
            	mButtonActionsFragment.addMacroFunction(macroAction, previousClickedIndex);
            	previousClickedIndex = -1;
            } else {
            	mButtonActionsFragment.addMacroFunction(macroAction);
            }
            mButtonActionsFragment.invalidateListItems();
        }
    }

    /**
     * Writes one row per action and skips actions of type 0. A null list does nothing, and an
     * empty list only opens and closes the database.
     */
    private void insertMacroToDatabase(String macroName, ArrayList<MView> macroListItems){
        if(macroListItems != null) {
            BridanoDBSingleton datasource = new BridanoDBSingleton(this);
            datasource.openW();
            for(int index = 0; index < macroListItems.size(); index++){
                if(macroListItems.get(index).getMacroActionType() == 0){
                    Log.v("", " Skipping the empty macro from adding");
                } else {
                    ContentValues cv = new ContentValues();

                    cv.put("uniqueDeviceCode", macroListItems.get(index).getUniqueDeviceCode());
                    cv.put("viewId", Integer.valueOf(macroListItems.get(index).getViewId()));
                    cv.put("SetofCodesID", macroListItems.get(index).getCodeset());
                    cv.put("Brand", macroListItems.get(index).getManufacturer());
                    cv.put("Type", macroListItems.get(index).getDeviceType());
                    cv.put("Function", macroListItems.get(index).getFunction());
                    cv.put("Delay", Float.valueOf(macroListItems.get(index).getDelayInSeconds()));
                    cv.put("MacroType", Integer.valueOf(macroListItems.get(index).getMacroActionType()));
                    datasource.insertMacroFunction(cv);
                    SharedPreferences sp1 = getSharedPreferences("Cloud", 0);
    				// The Cloud switch is set after each inserted row, so a list with only type 0
    				// actions leaves it untouched.
    				sp1.edit().putBoolean("switch", true).commit();
                }
            }
            datasource.close();
        }
    }
    
    /**
     * Runs only while no naming dialog is open, so repeated save taps do not stack dialogs.
     */
    public void saveAddedMacroToDataBase(final ArrayList<MView> addedMacroList){
    	if(!MacroUserInputDialog.isMacroInputDialogVisible){
    		// Picks the function of the first action whose delay is exactly 0 as the default name;
    		// with no such action defaultName keeps its old value.
    		for(int i=0; i < addedMacroList.size(); i++){
    			if(addedMacroList.get(i).getDelayInSeconds()==0){
    				defaultName = addedMacroList.get(i).getFunction();
    				break;
    			}
    		}

    		// The remap route clears the stored rows for this device and view, sets the button
    		// state, writes the new list and returns mViewText as the name.
    		if(isRemap){
    			// Removing DIGIT SEPARATOR function while adding macro
    			if(addedMacroList.get(0).getFunction() != null && addedMacroList.get(0).getFunction().contains("DIGIT SEPARATOR")){
    				addedMacroList.remove(0);
    			}
    			String macroFunction;
    			BridanoDBSingleton datasource = new BridanoDBSingleton(this);
    			datasource.openR();
    			datasource.deletionForRemapping(mUniqueDeviceCode, mViewId);
    			if(addedMacroList.size() > 0){
    				// A non-empty list clears a state of "1" to 0, and an empty list sets the
    				// state to 1; both set the Cloud switch.
    				boolean state = datasource.getButtonState(mUniqueDeviceCode, mViewId).equals("1");
    				if(state){
    					datasource.updateButtonState(mUniqueDeviceCode, mViewId, 0);
    				}
    				SharedPreferences sp1 = getSharedPreferences("Cloud", 0);
    				sp1.edit().putBoolean("switch", true).commit();
    			} else {
    				datasource.updateButtonState(mUniqueDeviceCode, mViewId, 1);
    				SharedPreferences sp1 = getSharedPreferences("Cloud", 0);
    				sp1.edit().putBoolean("switch", true).commit();
    			}
    			datasource.close();
    			insertMacroToDatabase(mViewText, addedMacroList);
    			// The function extra wraps the first item's function in quotes and brackets.
    			// Function X gives ('X'). An empty list gives an empty string.
    			macroFunction = addedMacroList.isEmpty() ? "" : "(\'" +addedMacroList.get(0).getFunction()+"\')";
    			sendSavedMacroResultAndFinish(mViewText, macroFunction);
    		} else {
    			// Without remap the user names the button, with defaultName offered first; Save
    			// writes the rows and returns the typed name, and Cancel leaves the activity open.
    			MacroUserInputDialog.getInstance().showCustomInputDialogMacro(this,defaultName,1,
    					"Rename Button", "What text would you like to show on this button?", new UserInputDialogCallback() {
    						@Override
    						public void onDialogItemSave(String inputTxt) {

    							try {
    								insertMacroToDatabase(inputTxt, addedMacroList);
    								String macroFunction;
    								macroFunction = "(\'" +addedMacroList.get(0).getFunction()+"\')";
    								sendSavedMacroResultAndFinish(inputTxt, macroFunction);
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
    						}

    						@Override
    						public void onDialogItemCancel() {

    						}
    					});  			
	    		}
	    }
}

    /**
     * The first action's function serves as both the name and the function extra. First function
     * POWER gives ('POWER') and the name POWER.
     */
    public void sendSavedMacroResultNormal(ArrayList<MView> addedMacroList){

        insertMacroToDatabase(addedMacroList.get(0).getFunction(), addedMacroList);

        Intent intent = getIntent();
        String macroFun = "(\'" +addedMacroList.get(0).getFunction()+"\')";
        intent.putExtra(StringUtils.MACRO_FUNCTION_NAME_TAG, macroFun);
        intent.putExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG, addedMacroList.get(0).getFunction());
        intent.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
        setResult(RESULT_OK, intent);
        updateCloud();
        finish();
    }
    /**
     * Puts the function, name and button type into the launch intent, returns RESULT_OK, syncs if
     * enabled and closes.
     */
    private void sendSavedMacroResultAndFinish(String name, String function){
        Intent intent = getIntent();
        intent.putExtra(StringUtils.MACRO_FUNCTION_NAME_TAG, function);
        intent.putExtra(StringUtils.USER_DEFINED_MACRO_NAME_TAG, name);
        intent.putExtra(StringUtils.BUTTON_TYPE_ADDED_KEY, mRequestedButtonType);
        setResult(RESULT_OK, intent);
        updateCloud();
        finish();
    }
/**
 * Pushes data only when sync is enabled; the id comes from "idi" and is null if it was never
 * stored.
 */
private void updateCloud() {
boolean syncEnabled = cloudsyncBut.getBoolean("syncEnabled", false);
String Id = settings.getString("idi", null);
    	if (syncEnabled) {
			CloudUtils.putCloudData(this, Id);
		}
    }

    /**
     * With the device list on the back stack, one pop removes it; with an empty stack the activity
     * closes.
     */
    public void sendResultErrorAddingMacro(){
        if(getSupportFragmentManager().getBackStackEntryCount() != 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    /**
     * Closes the activity directly rather than popping fragments, so a result set earlier is kept
     * and otherwise the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Closes with RESULT_CANCELED and the launch intent as the returned data.
     */
    private void moveWithOk(){
        Intent returnIntent = getIntent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    private void filterNoFunctionItems(ArrayList<MView> addedMacroList) {
        if(addedMacroList.size() != 0){
            for(int pos = 0; pos < addedMacroList.size(); pos++){
            }
        } 
    }
}
