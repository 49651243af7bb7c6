/*
 * Wraps one SQLite database opened through DatabaseHelper and reads and writes four tables:
 * devices, remote_actions (one row per button, keyed by uniqueDeviceCode and viewId),
 * MACROS_FUNCTION (the steps behind a button, same key) and recent (channel numbers with
 * timestamps). Every query goes through the shared db field, so openW or openR must run first;
 * each of them closes the current connection before replacing it. Read methods turn cursor rows
 * into MView, AddedDeviceInfo, Devices, Buttons and Actions objects. getDevicesList nests
 * getButtonsList and getFunctionList to build a device tree, and getRemappedMacroFunctionList adds
 * IR codes looked up through IRDbSingletone. getRecentFilterList, getAddedDevices and
 * getDevicesList close db when they finish, so the next query needs a new open call.
 */
package com.bridano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridano.layout.utils.MView;
import com.bridano.model.Actions;
import com.bridano.model.AddedDeviceInfo;
import com.bridano.model.Buttons;
import com.bridano.model.Devices;
import com.bridano.network.TagConstants;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

public class BridanoDBSingleton implements DB,TagConstants {
	
	static BridanoDBSingleton singleTon;
	
	
	
		/**
		 * The connection used by every query. It is null until openW or openR runs, and each of
		 * those calls closes it before assigning a new one.
		 */
		private SQLiteDatabase db;
		/**
		 * Assigned by getRemappedMacroFunctionList from IRDbSingletone.getObject and used there to
		 * look up IR codes for macro steps.
		 */
		private IRDbSingletone irdbdatasource;
		
		Context context;
		
		/**
		 * Created once in the constructor; its getWritableDatabase and getReadableDatabase calls
		 * supply db, so no database is open until openW or openR runs.
		 */
		private DatabaseHelper dbHelper;
		
		public BridanoDBSingleton(Context con){
			this.context = con;
			dbHelper = new DatabaseHelper(con); 
		
		}

		//close database
		public void close() {
			// Closes the helper first, then db if it is still open. Null fields are skipped, so
			// this can be called before anything was opened and can be called twice in a row.
			if (dbHelper != null)
				dbHelper.close();
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		/*
	     * Open the database for writing.     
	     */
		public synchronized void openW() throws SQLException {
			// Closing first keeps at most one connection from this object open. Any cursor taken
			// from the old db must be finished before this call.
			close();
			db = dbHelper.getWritableDatabase();
				Log.e("table", "table");
		}

		/*
	     * Open the database for reading.     
	     */
		public synchronized void openR() throws SQLException {
			// Uses the same close-then-open order as openW. getReadableDatabase returns a writable
			// connection when it can, so writes may still succeed after this call.
			close();
			db = dbHelper.getReadableDatabase();
		}
	
		
		/*
	     * queries the database to check whether the channel is in the recent table. 
	     */
		public synchronized boolean isFilterRecentAdded(String channelNumber) {
			// Returns false without querying when no connection is open. Otherwise it returns true
			// when at least one recent row has the channel number; two rows for "5" give a count
			// of 2 and true.
			if (db != null && db.isOpen()) {
				String sql = "SELECT timeStamp FROM recent where channelNumber =?";
				Log.v("", "sql *** " + sql);
				Cursor c = db.rawQuery(sql, new String[]{String.valueOf(channelNumber)});
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					c.close();
					return true;
				} 
			}
			return false;
		}
	

		//*************get all recent filters***************//
		public synchronized ArrayList<String> getRecentFilterList() {

			
			
			// Newest first: rows with timeStamp 300, 100 and 200 come back as 300, 200, 100, so
			// the list order is most recent channel first.
			String orderBy = "timeStamp DESC";
			String[] clmns = { "channelNumber" };
			
			
			
			ArrayList<String> channelNumberList = new ArrayList<String>();
			
			Cursor c = db.query("recent",clmns, null, null, null, null, orderBy);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
					do {
						String number = c.getString(c.getColumnIndex("channelNumber"));
						channelNumberList.add(number);
					} while (c.moveToNext());
			}
			if(c!=null)
			{
				c.close();
			}

			// Closes the shared connection after reading, so the next query on this object needs
			// openR or openW again.
			if(db!=null){
				db.close();
				}
			Log.i("", "channelNumberList Size" + channelNumberList.size());
			return channelNumberList;
	 		
		}
	
		
		
		//update recent table filter
		
		public void updateFilterRecent(ContentValues contentValues,String channelNumber){
			
			// Changes every recent row with that channel number. When no row matches, nothing
			// changes and no row is created; inserting is left to addFilterRecent.
			String where = "channelNumber =?";
			db.update("recent", contentValues, where, new String[]{String.valueOf(channelNumber)});
			
		}
		
		//add values to filter table
		
		public void addFilterRecent(ContentValues contentValues){
			
			
			// Inserts without checking for an existing row with the same channel;
			// isFilterRecentAdded is what answers that question.
			db.insert("recent", null, contentValues);
		}
		//device remote actoins
		public synchronized void insertDeviceActions(ContentValues contentValues){
			Log.e("device","device content values are \t "+contentValues.toString());
			// SQLiteDatabase.insert reports a failed insert by returning -1, not by throwing.
			db.insert("remote_actions", null, contentValues);
		}
		//insert Macro Functions
		public synchronized void insertMacroFunction(ContentValues contentValues){
			 // Each row is one step of a button's macro and is keyed by uniqueDeviceCode and
			 // viewId, the same key as remote_actions.
			 db.insert("MACROS_FUNCTION", null, contentValues);
			}
		
		
		
		
	
		
		/*
	     * queries the database to check whether remote actions exist for the device. 
	     */
		public synchronized boolean isRemoteDeviceAdded(String uniqueDeviceCode) {
			// Works like isFilterRecentAdded, but against remote_actions: false when no connection
			// is open, true when any row has the device code.
			if (db != null && db.isOpen()) {
				String sql = "SELECT codeset FROM remote_actions where uniqueDeviceCode =?";
				Log.v("", "sql *** " + sql);
				Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uniqueDeviceCode)});
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					c.close();
					return true;
				} 
			}
			return false;
		}

		
		/**
		 * Builds one MView per remote_actions row of the device, in the order SQLite returns the
		 * rows. It returns null rather than an empty list when the device has no rows.
		 */
		public synchronized ArrayList<MView> getRemoteData(String uniqueDeviceCode) {
			String where = "uniqueDeviceCode =?";
			Logger.log( "Where " + where);
			ArrayList<MView> data=new ArrayList<MView>();
			Cursor c = db.query("remote_actions", null,where, new String[]{String.valueOf(uniqueDeviceCode)}, null, null, null);
			if(c!=null  && c.getCount()>0){
				c.moveToFirst();
				do{
					Log.i("==== Remote Data of device: " + c.getPosition() + " ==========", "======= Remote Data of device: "+c.getPosition()+" ==========");
					 MView m=new MView();
					 
					 m.setUniqueDeviceCode(c.getString(c.getColumnIndex("uniqueDeviceCode")));
					 m.setDevice(c.getString(c.getColumnIndex("device")));
					 m.setManufacturer(c.getString(c.getColumnIndex("manufacturer")));
					 m.setCodeset(c.getString(c.getColumnIndex("codeset")));
					 m.setFunction(c.getString(c.getColumnIndex("function")));
					 // viewType is parsed only when it is present, so a NULL column leaves the
					 // MView default. viewId, x and y are parsed without that check and must hold
					 // numeric text.
					 if(c.getString(c.getColumnIndex("viewType"))!=null){
					 m.setViewType(Integer.parseInt(c.getString(c.getColumnIndex("viewType"))));
					 }
					 m.setViewId(Integer.parseInt(c.getString(c.getColumnIndex("viewId"))));
					 m.setText(c.getString(c.getColumnIndex("text")));
					 m.setX(Float.parseFloat(c.getString(c.getColumnIndex("x"))));
					 m.setY(Float.parseFloat(c.getString(c.getColumnIndex("y"))));
				
					 if(c.getString(c.getColumnIndex("icon"))!=null){
					 m.setIcon(c.getString(c.getColumnIndex("icon")));
					 }
					 m.setDisabled(c.getInt(c.getColumnIndex("disabled")));
					 
					// A value of 1 marks the button as a macro element; any other value gives
					// false.
					int macroType =  c.getInt(c.getColumnIndex("isMacroElement"));
					boolean isMacroType = macroType==1?true:false;
						 m.hasButtonTypeMacro(isMacroType);		
					 data.add(m);
				}while(c.moveToNext());
				c.close();
			}else{
				data = null;
			}
			return data;
		}

		

		/*
	     * queries the database to get all added devices. 
	     */
		public synchronized ArrayList<AddedDeviceInfo> getAddedDevices() {
			
			// Ordered by deviceOrderIndex, and position counts rows from 0: the first device gets
			// 0, the next 1, and so on, so position follows that order.
			String orderBy = "deviceOrderIndex ASC";
			int roleType = 0;
			
			//maintaining index for the device added.
			int position=roleType;
			ArrayList<AddedDeviceInfo> data=new ArrayList<AddedDeviceInfo>();
			Cursor c = db.query("devices",null, null, null, null,null, orderBy);
			if(c!=null  && c.getCount()>0){
				c.moveToFirst();
				do{
					 AddedDeviceInfo m=new AddedDeviceInfo();
					 m.setUniqueDeviceCode(c.getString(c.getColumnIndex("uniqueDeviceCode")));
					 m.setDeviceType(c.getString(c.getColumnIndex("deviceType")));
					 m.setBrand(c.getString(c.getColumnIndex("brand")));
					 m.setSetofCodesID(c.getString(c.getColumnIndex("SetofCodesID")));
					 m.setText(c.getString(c.getColumnIndex("text")));
					 m.setPosition(position);
					 m.setModel(c.getString(c.getColumnIndex("model")));
					 // disabled is read as text and parsed only when it is not null, so a device
					 // without a value keeps the AddedDeviceInfo default.
					 if(c.getString(c.getColumnIndex("disabled"))!=null){
					 m.setDisabled(Integer.parseInt(c.getString(c.getColumnIndex("disabled"))));
					 }
				
					 data.add(m);
					 position++;
				}while(c.moveToNext());
			}
			if(c!=null)
				c.close();
			// Closes the shared connection at the end, whereas getAddedRealDevices leaves it open.
			if(db!=null)
				db.close();
	
			
			return data;
		} 
		
	/*
     * queries the database to get all added devices except custom remotes. 
     */
		public synchronized ArrayList<AddedDeviceInfo> getAddedRealDevices() {
			// Uses the same row mapping as getAddedDevices, but returns null instead of an empty
			// list when no row qualifies and leaves db open.
			String orderBy = "deviceOrderIndex";
			int roleType = 0;
			
			//maintaining index for the device added.
			int position=roleType;
			ArrayList<AddedDeviceInfo> data=null;
			String where="deviceType !=?";
			// Skips rows whose deviceType equals StringUtils.CUSTOM_REMOTE. In SQL, != is not true
			// for a NULL deviceType, so those rows are left out as well.
			Cursor c = db.query("devices",null, where, new String[]{StringUtils.CUSTOM_REMOTE}, null,null, orderBy);
			if(c!=null  && c.getCount()>0){
				data=new ArrayList<AddedDeviceInfo>();
				c.moveToFirst();
				do{
					 AddedDeviceInfo m=new AddedDeviceInfo();
					 m.setUniqueDeviceCode(c.getString(c.getColumnIndex("uniqueDeviceCode")));
					 m.setDeviceType(c.getString(c.getColumnIndex("deviceType")));
					 m.setBrand(c.getString(c.getColumnIndex("brand")));
					 m.setModel(c.getString(c.getColumnIndex("model")));
					 m.setSetofCodesID(c.getString(c.getColumnIndex("SetofCodesID")));
					 m.setText(c.getString(c.getColumnIndex("text")));
					 m.setPosition(position);
					 if(c.getString(c.getColumnIndex("disabled"))!=null){
					 m.setDisabled(Integer.parseInt(c.getString(c.getColumnIndex("disabled"))));	
					 }
					 data.add(m);
					 position++;
				}while(c.moveToNext());
				c.close();
			}
			return data;
		} 
		

		
		
		/*
	     * queries the database to get the macro functions of a view along with their IR codes. 
	     */
		
		public synchronized ArrayList<MView> getRemappedMacroFunctionList(String uniqueDeviceCode,int viewId) {
			// The IR code database is opened for reading before the loop, so every lookup below
			// uses that connection; it is closed at the end of the non-empty branch.
			irdbdatasource=IRDbSingletone.getObject(context);
			irdbdatasource.openR();
			ArrayList<MView> macroFunctionList =  new ArrayList<MView>();
			String where = "uniqueDeviceCode =? and viewId= ?";
			Cursor cursor = db.query("MACROS_FUNCTION",null,where,new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)},null,null,null);
			if(cursor!=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				String macroFunction = null;
				do{
					MView macroData = new MView();
					
					macroData.setUniqueDeviceCode(cursor.getString(cursor.getColumnIndex("uniqueDeviceCode")));
					macroData.setViewId(cursor.getInt(cursor.getColumnIndex("viewId")));
					if(cursor.getString(cursor.getColumnIndex("Function"))!=null){
					macroFunction = cursor.getString(cursor.getColumnIndex("Function"));
					// Strips the ('...') wrapper and any remaining quote for display. ('POWER')
					// becomes POWER, and ('CH'UP') goes through CH'UP') and CH'UP to end as CHUP.
					macroData.setFunction(macroFunction.replaceAll("\\('", "").replaceAll("'\\)", "").replaceAll("'", ""));
					}
					// PadDevicetype receives the raw Function text with its wrapper still on.
					macroData.setPadDevicetype(cursor.getString(cursor.getColumnIndex("Function")));
					macroData.setCodeset(cursor.getString(cursor.getColumnIndex("SetofCodesID")));
					macroData.setManufacturer(cursor.getString(cursor.getColumnIndex("Brand")));
					macroData.setDeviceType(cursor.getString(cursor.getColumnIndex("Type")));
					
					macroData.setMacroActionType(cursor.getInt(cursor.getColumnIndex("MacroType")));
					
					if(cursor.getString(cursor.getColumnIndex("Delay"))!=null){
					macroData.setDelayInSeconds(Float.parseFloat(cursor.getString(cursor.getColumnIndex("Delay"))));
					}
					
					// Rows whose Function is the literal ('null') get no IR lookup. The lookup key
					// must be wrapped: POWER becomes ('POWER'), while a value that already
					// contains ( is passed as it is.
					if (macroFunction != null
							&& !macroFunction
									.equalsIgnoreCase("('null')")) {

						String function;
						if (macroFunction.contains("(")) {
							function = macroFunction;
						} else {
							function = "('" + macroFunction
									+ "')";
						}

						// The codeset comes from SetofCodesID. When the list is non-empty, indexes
						// 0, 1 and 2 are read as IR code, repeat count and second IR code, so a
						// non-empty list must hold at least three entries.
						ArrayList<String> irCodeandRepeatcount=irdbdatasource.getIRCodeAndRepeatCount(macroData.getCodeset(),function,
								false);
						if (irCodeandRepeatcount!=null&&irCodeandRepeatcount.size() > 0) {

							macroData.setIRCode(irCodeandRepeatcount.get(0));
							macroData.setRepeatcount(irCodeandRepeatcount.get(1));
							macroData.setIRCode2(irCodeandRepeatcount.get(2));

						}
					}
					macroFunctionList.add(macroData);
				}while(cursor.moveToNext());
				
				irdbdatasource.close();
				cursor.close();
			}else{
				// Null, not an empty list, signals that the button has no macro rows.
				macroFunctionList = null;
			}
			return macroFunctionList;
		}

		


		/**
		 * Deletes every macro step of one button and leaves its remote_actions row untouched,
		 * unlike deleteView, which removes both.
		 */
		public void deletionForRemapping(String uniqueDeviceCode, int viewId) {
				String where = "uniqueDeviceCode =? and viewId= ?";
				db.delete("MACROS_FUNCTION", where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)});
		}

		/**
		 * Returns the disabled column of the first matching row as text. It gives an empty string
		 * when no row matches, and null when the column is NULL.
		 */
		public String getButtonState(String uniqueDeviceCode,int viewId) {
			String state ="";
			String where = "uniqueDeviceCode =? and viewId= ?";
			String[] columns={"disabled"};
			Cursor cursor =  db.query("remote_actions", columns, where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				Log.i("cursor count ====> ", "cursor count ====> " + cursor.getCount());
				state = cursor.getString(cursor.getColumnIndex("disabled"));
				cursor.close();
			}
			return state;
		}

		/**
		 * Sets disabled on every row that matches the key; no row is created when none matches.
		 */
		public void updateButtonState(String uniqueDeviceCode,
				int viewId, int disabledState) {
			String where = "uniqueDeviceCode =? and viewId= ?";
			  ContentValues values=new ContentValues();
			  values.put("disabled", disabledState);
			  db.update("remote_actions", values, where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)});
		}

		public void updateButtonState(String uniqueDeviceCode, int viewId) {
			String where = "uniqueDeviceCode =? and viewId= ?";
			  ContentValues values=new ContentValues();
			  db.update("remote_actions", values, where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)});
			
		}

		public void updateButtonState() {
			String where = "rowupdated=1";
			ContentValues values=new ContentValues();
			 db.update("remote_actions", values, where, null);
			 db.update("MACROS_FUNCTION", values, where, null);

			
		}

		/*
		 * for updating the position of element of the remote
		 */
		
		public void updateViewXY(ContentValues contentValues,String device,
				 String man, int viewid) {
			
			// Matches on device, manufacturer and viewId rather than uniqueDeviceCode, so every
			// remote_actions row that shares those three values is updated.
			String where = "device =? and manufacturer= ? and viewId= ?";
			db.update("remote_actions", contentValues,where,new String[]{String.valueOf(device), String.valueOf(man), String.valueOf(viewid)});
			
		}
		/*
		 * for deleting the view/Button from any remote
		 */
		
		public void deleteView(String uniqueDeviceCode, int viewId) {
			// Uses the same key and arguments on both tables, so no MACROS_FUNCTION rows are left
			// behind for the removed button.
			String where = "uniqueDeviceCode =? and viewId= ?";
			String[] whereArgs = new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)};
			db.delete("remote_actions", where, whereArgs);
			db.delete("MACROS_FUNCTION", where, whereArgs);
		}
		/*
		 * for  renaming the view/Button from any remote
		 */
		
		public void renameView(ContentValues contentValues, String uniqueDeviceCode, int viewId) {
			// Only the columns present in contentValues change; the other columns of the button
			// row keep their values.
			String where = "uniqueDeviceCode =? and viewId= ?";
			db.update("remote_actions", contentValues,where,new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)});
		}

		public void renameDevice(ContentValues contentValues, String uniqueDeviceCode) {
			String where = "uniqueDeviceCode =?";
			db.update("devices", contentValues, where, new String[]{String.valueOf(uniqueDeviceCode)});

		}

		public void addDevice(ContentValues deviceCV) {
			
			// Inserts without a duplicate check; isRemoteExisted tells whether a device row with
			// the code is already there.
			db.insert("devices", null, deviceCV);
			
			
		}

		public void updateDevice(ContentValues contentValues,
				String uniqueDeviceCode) {
			String where = "uniqueDeviceCode =?";
			db.update("devices", contentValues, where, new String[]{String.valueOf(uniqueDeviceCode)});
			
		}

		public void removeRecent() {
			// A null where clause deletes every recent row.
			db.delete("recent", null, null);
			
		}

		public void removeRecentExceedsPeriod(int twentyDaysPeriod) {
			// Keeps rows whose timeStamp is at or above the argument. With a cutoff of 100, a row
			// stamped 99 is deleted and a row stamped 100 stays.
			String where = "timeStamp <'" + twentyDaysPeriod+ "'";
			db.delete("recent", where, null);
			
		}

		/**
		 * Removes the device row and, with the same key, its buttons and macro steps. Rows in
		 * recent are left as they are.
		 */
		public void removeDevice(String uniqueDeviceCode) {
			String where = "uniqueDeviceCode =?";
			String[] whereArgs = new String[]{String.valueOf(uniqueDeviceCode)};
			db.delete("devices", where, whereArgs);
			 db.delete("remote_actions", where, whereArgs);
			 db.delete("MACROS_FUNCTION", where, whereArgs);
			
		}

		public boolean isRemoteExisted(String setOfCodeID) {
			Cursor cursor = null;
			boolean isExisted=false;
			String where="uniqueDeviceCode=?";
			// The argument is compared to uniqueDeviceCode in devices; the method returns true
			// when any device row matches.
			cursor = db.query("devices", null, where, new String[]{setOfCodeID}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.close();
				isExisted =true;
			}
			return isExisted;
		}
		/**
		 * this method is used to find whether a particular viewID present on a remote or not
		 * @param uniqueDeviceCode
		 * @param viewID
		 * @return
		 */
		public boolean isViewIdPresent(String uniqueDeviceCode, int viewID) {
			boolean isPresent=false;
			String where = "uniqueDeviceCode =? and viewId= ?";
			// Only the row count is checked, so duplicate rows with the same key also give true.
			Cursor cursor = db.query("remote_actions", null, where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewID)}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.close();
				isPresent =true;
			}
			return isPresent;
		}
		/**
		 * to get all the viewIds of a particular custom remote
		 * @param uniqueDeviceCode
		 * @return
		 */
		public ArrayList<Integer> getViewIds(String uniqueDeviceCode) {
			// Returns an empty list, never null, when the device has no buttons, which is unlike
			// getRemoteData and getButtonsList.
			ArrayList<Integer> list =new ArrayList<Integer>();
			String where = "uniqueDeviceCode =?";
			String[] columns={"viewId"};
			Cursor cursor =  db.query("remote_actions", columns, where, new String[]{String.valueOf(uniqueDeviceCode)}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					list.add(cursor.getInt(cursor.getColumnIndex("viewId")));
				} while (cursor.moveToNext());
				cursor.close();

			}
			return list;
		}
	
		/**
		 * get the code set of a custom remote 
		 * @param uniqueDeviceCode
		 * @return 
		 */
		public String getCodeSetForCustomRemote(String uniqueDeviceCode,String viewID) {
			String codeSet=null;
			String where = "uniqueDeviceCode =? and viewId= ?";
			String[] columns={"codeset"};
			// Returns the codeset of the first matching row, or null when no row matches.
			Cursor cursor =  db.query("remote_actions", columns, where, new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewID)}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				Log.i("cursor count ====> ", "cursor count ====> " + cursor.getCount());
				codeSet = cursor.getString(cursor.getColumnIndex("codeset"));
				cursor.close();
			}
			return codeSet;
	
		}
	
		public int getCount() throws SQLException {
			int count = 0;
			// Counts every device row, custom remotes included; the result stays 0 when the cursor
			// is null.
			Cursor cursor = db.rawQuery("select * from devices", null);
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
			
			
	
			return count;
		}

		 /*
		  * queries the database to get all the added devices.      
		  */

		public synchronized ArrayList<Devices> getDevicesList() {
			// Builds the full tree: each device row gets its buttons from getButtonsList, and each
			// button gets its actions from getFunctionList, all on the same connection, which is
			// closed afterwards.
			String orderBy = "deviceOrderIndex";
			ArrayList<Devices> devicedata=new ArrayList<Devices>();
			Cursor c = db.query("devices",null, null, null, null,null, orderBy);
			if(c!=null  && c.getCount()>0){
				c.moveToFirst();
				do{
					 Devices m=new Devices();
					 m.setType(c.getString(c.getColumnIndex("deviceType")));
					 m.setManufacturer(c.getString(c.getColumnIndex("brand")));
					 m.setDeviceName(c.getString(c.getColumnIndex("text")));
					 m.setCode(c.getInt(c.getColumnIndex("SetofCodesID")));
					 ArrayList<Buttons> buttons = getButtonsList(c.getString(c.getColumnIndex("uniqueDeviceCode")));
					 m.setButtons(buttons);
					 devicedata.add(m);
				}while(c.moveToNext());
			}
			if(c!=null)
				c.close();
			if(db!=null)
				db.close();
	
				Log.i("device Size", "" + devicedata.size());
			return devicedata;
	
		}
		/*
		 * gets the list of buttons associated with the device.
		 */
	
		  public synchronized ArrayList<Buttons> getButtonsList(String uniqueDeviceCode) {
			// Returns null when the device has no button rows, so a Devices entry can carry null
			// buttons.
			String where = "uniqueDeviceCode =?";
			Logger.log( "Where " + where);
			ArrayList<Buttons> buttons = new ArrayList<Buttons>();
			
			Cursor c = db.query("remote_actions", null,where, new String[]{String.valueOf(uniqueDeviceCode)}, null, null, null);
			if(c!=null  && c.getCount()>0){
				
				c.moveToFirst();				
				
				do{
					Log.i("==== Remote Data of device: " + c.getPosition() + " ==========", "======= Remote Data of device: "+c.getPosition()+" ==========");
					
					
					Buttons but = new Buttons();
					
					
					int viewType = c.getInt(c.getColumnIndex("viewType"));
					// The type string depends on both icon and viewType; see findButtonType.
					String buttonType = findButtonType(c.getString(c.getColumnIndex("icon")), viewType);
					
					 
					but.setType(buttonType);

					
					 but.setText(c.getString(c.getColumnIndex("text")));
					 
					 if(c.getString(c.getColumnIndex("function"))!=null){
					 but.setRocFunction(c.getString(c.getColumnIndex("function")));
					 }
					 if(c.getString(c.getColumnIndex("codeset"))!=null){
						 // codeset is parsed only when present and must then hold numeric text.
						 but.setSetCodeId(Integer.parseInt(c.getString(c.getColumnIndex("codeset"))));
					 }

					 // Coordinates are set only when both x and y are present, so a button missing
					 // either keeps the Buttons defaults for both.
					 if(c.getString(c.getColumnIndex("x"))!=null&&  c.getString(c.getColumnIndex("y"))!=null){
					 but.setX(Float.parseFloat(c.getString(c.getColumnIndex("x"))));
					 but.setY(Float.parseFloat(c.getString(c.getColumnIndex("y"))));
					 }
					 
					 if(c.getString(c.getColumnIndex("icon"))!=null){
					 but.setIcon(c.getString(c.getColumnIndex("icon")));
					 }
					 int macroType =  c.getInt(c.getColumnIndex("isMacroElement"));
					 boolean isMacroType = macroType==1?true:false;
					 but.hasButtonTypeMacro(isMacroType);
					 
					 // Each button's steps come from MACROS_FUNCTION with the same device code and
					 // this row's viewId.
					 ArrayList<Actions> actions = getFunctionList(uniqueDeviceCode, c.getInt(c.getColumnIndex("viewId")));
					 but.setActions(actions);
					 buttons.add(but);
					}while(c.moveToNext());
					c.close();
				
			}else{
				buttons = null;
			}
			
			return buttons;
		}

		/**
		 * Rocker types 6 to 9 win whether or not there is an icon. Without an icon, 1 gives
		 * textButton, 11 gives smallButton, and 5 or 10 gives padButton. Every other case gives
		 * iconButton, so an icon with viewType 10 gives iconButton, while no icon with 10 gives
		 * padButton.
		 */
		private String findButtonType(String icon, int viewType) {
			
			String type = "iconButton";
			if(icon==null){
				if(viewType==1){
					type="textButton";
				}else if(viewType==11){
					type="smallButton";
				}else if(viewType==10 || viewType==5){
					type="padButton";
				}else if(viewType==9 || viewType==8 || viewType==7 || viewType==6){
					type="rockerButton";
				}else{
					type="iconButton";	
				}	
				
			}else if(viewType==9 || viewType==8 || viewType==7 || viewType==6){
				type="rockerButton";
			}else{
				type="iconButton";
			}
			
			return type;
		}
		/*
		 * gets the list of actions associated with each of the buttons.
		 */

		public synchronized ArrayList<Actions> getFunctionList(String uniqueDeviceCode, int viewId) {

			 ArrayList<Actions> macroFunctionList = new ArrayList<Actions>();
			 String where = "uniqueDeviceCode =? and viewId= ?";
		 	Cursor cursor = db.query("MACROS_FUNCTION",null,where,new String[]{String.valueOf(uniqueDeviceCode), String.valueOf(viewId)},null,null,null);
			 if(cursor!=null && cursor.getCount()>0){
				 cursor.moveToFirst();
				 do{
					 Actions actionsData = new Actions();
					 
						if(cursor.getString(cursor.getColumnIndex("Function"))!=null){
						// Strips the ( ' and ' ) wrapper but, unlike getRemappedMacroFunctionList,
						// keeps inner quotes, so ('CH'UP') becomes CH'UP.
						actionsData.setFunction(cursor.getString(cursor.getColumnIndex("Function")).replaceAll("\\('", "").replaceAll("'\\)", ""));
						}
						actionsData.setManufacturer(cursor.getString(cursor.getColumnIndex("Brand")));
						actionsData.setDelay(cursor.getFloat(cursor.getColumnIndex("Delay")));
						actionsData.setCodeset(cursor.getInt(cursor.getColumnIndex("SetofCodesID")));

				 	macroFunctionList.add(actionsData);
					 
				 }while(cursor.moveToNext());

			 Log.i("Macro Size", "" + macroFunctionList.size());
			 cursor.close();
			 }else{
				 // Null, not an empty list, means the button has no macro steps.
				 macroFunctionList = null;
			 }
		 
			 return macroFunctionList;
		}

		/*
		 * clear tables of devices, device actions and macros function */

		public void clearTables() {
			// Empties the three device tables and leaves recent as it is.
			db.delete("devices", null, null);
			db.delete("MACROS_FUNCTION", null, null);
			db.delete("remote_actions", null, null);
			
		}
				
	}
