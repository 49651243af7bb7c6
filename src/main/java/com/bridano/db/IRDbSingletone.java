/*
 * Reads infrared remote-control data from an encrypted SQLCipher database through one shared
 * instance per process: getObject creates it, openR opens the database through
 * EncryptDataBaseHelper, and every query method then reads the shared db field. Device rows
 * (brand, type, model, comments, SetofCodesID) live in M_Devices, and the codes for each set
 * (Function, IRCode1, RepeatCount, IRCode2) live in M_Codes. Every query first checks that db is
 * non-null and open, and returns null (an empty list for getInputList) when it is not. So callers
 * must call openR before querying, and close1 releases both the database and the helper.
 */
package com.bridano.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bridano.model.CodeItem;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class IRDbSingletone implements DB {
	
	/**
	 * Lazily created by getObject and kept for the process lifetime; close1 does not clear it, so
	 * a later getObject returns the same instance and needs openR again.
	 */
	private static IRDbSingletone singleTon = null;
	protected static final String TAG = "DBHelper";
	/**
	 * Null until openR succeeds; every query method tests it before use.
	 */
	private SQLiteDatabase db = null;
	private EncryptDataBaseHelper dbHelper;	
	/**
	 * Reassigned on every getInputList call, so the list a caller got earlier is never changed by
	 * a later call.
	 */
	ArrayList<CodeItem> functionList = new ArrayList<CodeItem>();	
	
	public IRDbSingletone(Context con) { 
		
		dbHelper = new EncryptDataBaseHelper(con); 
		
	}

	/**
	 * Only the Context from the first call is used; later calls ignore their argument and return
	 * the existing instance.
	 */
	public static  IRDbSingletone getObject(Context con) {
		if(singleTon == null) {		
			singleTon  = new IRDbSingletone(con);  
		}
		return singleTon;		
	}
	/**
	 * Does nothing; close1 is the method that actually releases the database and helper.
	 */
	public void close() {	
	}
	
	public void close1() {
		
		// The helper is closed only when db was assigned, so calling this before any openR leaves
		// the helper untouched.
		if(db != null) { 
			 if(db.isOpen()) { db.close(); }	
			 if(dbHelper!=null){dbHelper.closeDataBase(); dbHelper.close();}
			// Runs after closing, so isOpen normally logs false here.
			Log.i("IRDbSingletone"," close ENC database: is open :: "+db.isOpen()+ db.getPath()+"\n");			
		}
		
	}
    
	public void Copy() {
		// Uses the same database name that openR opens.
		dbHelper.copy(StringUtils.IRDBENC);
	}
    
	public synchronized void openR() throws SQLException{
		
		// Reopens only when no open handle exists, so repeated calls are cheap and keep the
		// existing handle.
		if(!DBisOpen()) {	
			
			db = dbHelper.open(StringUtils.IRDBENC);	
			
			if(db != null)
				Log.i("IRDbSingletone"," Readable ENC database: is opend :: "+db.isOpen()+ db.getPath()+"\n");
			
		}
		
	}
	
	public boolean DBisOpen() {	
		return (db != null && db.isOpen());	
	}
	
	/**
	 * The returned cursor belongs to the caller, who must close it; null means the database is not
	 * open.
	 */
	public synchronized Cursor  getDeviceModelWithCode(String brandName, String deviceTypeSelection) {
		
		
		Cursor c = null;

		if(db != null && db.isOpen()) {
			
			// deviceTypeSelection must be a complete SQL condition, e.g. "Type='TV'" gives
			// "Type='TV' and Brand=?", with brandName bound to the placeholder.
			String selectionStmt = deviceTypeSelection+" and Brand=?";
			String orederBy = "SetofCodesID ASC";
			
			c = (Cursor) db.query("M_Devices", null, selectionStmt, new String[]{brandName}, null, null, orederBy, null);
		    
			if(c!=null) {return (Cursor) c;}
		}
		
		return null;
	}
	
	/**
	 * selectionStmt is used as the raw WHERE clause (null selects all rows). It returns null both
	 * when the database is closed and when nothing matches.
	 */
	public synchronized ArrayList<String>  getBrands(String selectionStmt ) {
		
		
		Cursor c = null;

		if(db != null && db.isOpen()) {
			
			ArrayList<String> allnames = new ArrayList<String>();
			
			String orederBy = "Brand ASC";
			
			// The distinct flag together with grouping by Brand yields each brand once, sorted
			// alphabetically.
			c =    db.query(true,"M_Devices", null, selectionStmt, null, "Brand", null, orederBy, null);
		    
			if(c!=null && c.getCount()>0 ) {
				c.moveToFirst(); 
				do {			
					String name = c.getString(c.getColumnIndex("Brand"));
					allnames.add(name);
				} while (c.moveToNext());	
				c.close();
				return allnames;
			}
		}
		
		return null;
	}

    @SuppressLint("NewApi")
	
    public synchronized ArrayList<CodeItem>  getInputList(String setOfCodeId ) {
		// Starts empty on each call, so a closed database or no matching rows gives an empty list
		// rather than null.
		functionList = new ArrayList<CodeItem>();
		if(db != null && db.isOpen()) {
			
			Cursor c = null;
			
				// setOfCodeId is placed unquoted, so it must be a numeric id; the LIKE matches
				// every function whose name starts with INPUT.
				String sqlinputList="SELECT distinct function , "+
				                     "IRCode1 , "+
						             "RepeatCount, "+
						             "IRCode2"+
						             " from M_CODES"+
						             " where setofcodesid = "+ setOfCodeId+ " and function like 'INPUT%'" ;
				
				c = db.rawQuery(sqlinputList, null);
				
				if(c !=null && c.getCount()>0) 
				{
					c.moveToFirst(); 
					do {		
						
						CodeItem item = new CodeItem();   
						String functionName =c.getString(0);
						// Strip the "INPUT" prefix so only the input name remains
						if( functionName.contains("INPUT"))
						{
						   // replace removes every occurrence, not only the leading one; e.g.
						   // "INPUTHDMI1" becomes "HDMI1".
						   functionName = functionName.replace("INPUT","");
						}
						   
						 String ircode =c.getString(1);
						String repeatCount =c.getString(2);
						String ircode2 = c.getString(3);
							
						item.setFunction(functionName);  
						item.setIrccode(ircode);
						item.setRepeatcount(repeatCount);
						item.setIrccode2(ircode2);  
						functionList.add(item);
						
					} while (c.moveToNext());	
					
				}		
				if(c != null) { c.close(); }

	    }

       return functionList;	
  }
  
	/**
	 * Collects the Brand column of every M_Devices row of the given type, with no DISTINCT, so a
	 * brand appears once per matching row.
	 */
	public synchronized ArrayList<String>  getModels(String deviceType ) {
		
		
		Cursor c = null;

		if(db != null && db.isOpen()) {
			
			ArrayList<String> allnames = new ArrayList<String>();
			
			String selection = "Type=?";
			c =    (Cursor) db.query("M_Devices", null, selection, new String[]{deviceType}, null,null, null );
				 
			if(c !=null && c.getCount()>0) 
			{
				c.moveToFirst(); 
				do {		
					
					String name = c.getString(c.getColumnIndex("Brand"));
					allnames.add(name);
				} while (c.moveToNext());	
				c.close();
				return allnames;
			}		
		}
		
		return null;
	}

	
	
	
	/**
	 * Returns IRCode1 of the first row matching the set id and exact function name, or null when
	 * none match or the database is closed.
	 */
	public synchronized String getIRCode(String setOfCodeId, String function) {
		Cursor c = null;
		String code = null;
		if(db != null && db.isOpen())
		{
			String sql = "SELECT IRCode1 FROM M_Codes where SetofCodesID ="+setOfCodeId +" and Function='"+function+"'";
			
			c =  db.rawQuery(sql, null);
			
			if(c !=null && c.getCount()>0) 
			{			
					c.moveToFirst(); 	
					 code = c.getString(c.getColumnIndex("IRCode1"));
					c.close();
			}
			  
		}
		return code;
		
	}
	
	public synchronized String getRepeatCount(String setOfCodeId, String function) {
		Cursor c = null;
		String code = null;
		if(db != null && db.isOpen())
		{
			// function is placed after IN unchanged, so the caller must pass a parenthesized
			// quoted list such as ('VOLUP').
			String sql = "SELECT RepeatCount FROM M_Codes where Function in "+function+" and SetofCodesId='"+setOfCodeId+"'";
			Log.v("","sql *** "+sql);
			c =  db.rawQuery(sql, null);
			
			if(c !=null && c.getCount()>0) 
			{			
					c.moveToFirst(); 	
					 code = c.getString(c.getColumnIndex("RepeatCount"));
					c.close();
			}
			  
		}
		return code;
		
	}
	
	public synchronized String getIRCode1(String setOfCodeId, String function) {
		Cursor c = null;
		String code = null;
		if(db != null && db.isOpen() && function != null)
		{
			// Like getRepeatCount, function must already be a parenthesized list for the IN
			// clause.
			String sql = "SELECT IRCode1 FROM M_Codes where Function in "+function+" and SetofCodesId='"+setOfCodeId+"'";
			if(function.contains("POWER")) {
				// Sorting by Function descending makes the row whose name sorts last win, e.g.
				// among POWER, POWEROFF and POWERON, POWERON is returned.
				sql = "SELECT IRCode1 FROM M_Codes where Function in "+function+" and SetofCodesId='"+setOfCodeId+"' order by Function DESC";
			}
			Log.v("","sql *** "+sql);
			c =  db.rawQuery(sql, null);
			
			if(c !=null && c.getCount()>0) 
			{			
					c.moveToFirst(); 	
					 code = c.getString(c.getColumnIndex("IRCode1"));
					 c.close();
			}
			else{
				c.close();
			}
			  
		}
		return code;
	}
	
	
	/**
	 * Not synchronized, unlike the other queries. It returns the Comments of the first device row
	 * matching both the set id and the model, or null.
	 */
	public String getComments(String setOfCodeId, String mSelectedModel) {
		
		Cursor c = null ;
		String code = null;
		
		String sql = "SELECT Comments FROM M_Devices where SetofCodesId='"+setOfCodeId+"' and Model='"+
				mSelectedModel+"'";		
				 
				if(db != null && db.isOpen())
				{
					c =  db.rawQuery(sql, null);
					
					if(c != null && c.moveToFirst())
					{				
						code = c.getString(c.getColumnIndex("Comments"));
						Log.e("","Set code comments"+code);
					} 
					c.close();
				}
				
				return code;
	}
	
	/**
	 * Returns IRCode1, RepeatCount, IRCode2 and Function of the first matching row, in that order,
	 * or null when nothing matches or the database is closed.
	 */
	public synchronized ArrayList<String> getIRCodeAndRepeatCount(String setOfCodeId, String function, boolean isRequestFromReceiver) {
		
		Cursor c = null;
		ArrayList<String> list = null;
		
		if(db != null && db.isOpen() && function != null)
		{ 
			if( function.contains("('('")) {
				// Collapses a doubly wrapped list, e.g. "('('MUTE')')" becomes "('MUTE')".
				function = function.replace("('('","('").replace("')')", "')");
			}
			if(!function.contains("'")){
				// A bare name is wrapped for the IN clause, e.g. VOLUP becomes ('VOLUP'); a value
				// that already holds quotes is used as is.
				function = "('"+function+"')";
			}
			String sql = "SELECT IRCode1,RepeatCount,IRCode2,Function FROM M_Codes where Function in "+function+" and SetofCodesId='"+setOfCodeId+"'";
			if(function.contains("POWER")) {
				sql = "SELECT IRCode1,RepeatCount,IRCode2,Function FROM M_Codes where Function in "+function+" and SetofCodesId='"+setOfCodeId+"' order by Function DESC";
			}
			else if(function.contains("INPUT")) { 
				if(isRequestFromReceiver == true) {
					// For a receiver, the requested input name is ignored and the INPUT row whose
					// name sorts last in this code set is returned instead.
					sql = "SELECT IRCode1,RepeatCount,IRCode2,Function FROM M_Codes where Function like 'INPUT%' and SetofCodesId='"+setOfCodeId+"' order by Function DESC";
				}
			}
			Log.v("","sql *** "+sql);
			c =  db.rawQuery(sql, null);
			if(c !=null && c.moveToFirst()) 
			{			
				list = new ArrayList<String>();
				list.add(c.getString(c.getColumnIndex("IRCode1")));
				list.add(c.getString(c.getColumnIndex("RepeatCount")));
				list.add(c.getString(c.getColumnIndex("IRCode2")));
				list.add(c.getString(c.getColumnIndex("Function")));
				Log.v("","list *** IRCODE "+list.get(0)  + " RepeatCount"+list.get(1));
			}
			
			c.close();
		}
		return list;
	} 
	
	
	/**
	 * Exposes the shared handle, which is null before openR; closing it through this reference
	 * affects every caller.
	 */
	public SQLiteDatabase getDB() {
		
		return db;
	}

	/**
	 * Lists the Function column of every M_Codes row in the set, including duplicates, or null
	 * when there are none.
	 */
	public synchronized ArrayList<String>  getFunctions(String setofCodeId) {


		if(db != null && db.isOpen()) {

			String selection = "SetofCodesID='"+ setofCodeId+"'";

			Cursor c =null;
			ArrayList<String> list = new ArrayList<String>();
			c =  (Cursor) db.query("M_Codes", null, selection, null, null,null, null );

			if(c !=null && c.getCount()>0) 
			{
				c.moveToFirst(); 
				do {		

					String name =c.getString(c.getColumnIndex("Function"));

					list.add(name);

				} while (c.moveToNext());	
				c.close();
				return list;
			}

		}

		return null;
	}



	/**
	 * Like getFunctions, but builds a full CodeItem per row, with the function name left
	 * unchanged.
	 */
	public synchronized ArrayList<CodeItem> getDeviceFunctions(String setofCodeId) {

		if(db != null && db.isOpen()) {
			String selection =  "SetofCodesID='"+ setofCodeId+"'";
			Cursor c = null;
			ArrayList<CodeItem> list = new ArrayList<CodeItem>();
			c =  (Cursor) db.query("M_Codes", null, selection, null, null,null, null );
			if(c !=null && c.getCount()>0) 
			{
				c.moveToFirst(); 
				do {		

					CodeItem m = new CodeItem();
					m.setFunction( c.getString(c.getColumnIndex("Function")));
					m.setIrccode( c.getString(c.getColumnIndex("IRCode1")));
					m.setRepeatcount(c.getString(c.getColumnIndex("RepeatCount")));
					m.setIrccode2(c.getString(c.getColumnIndex("IRCode2")));
					list.add(m);

				} while (c.moveToNext());	

				c.close();
				return list;
			}

		}

		return null;
	}
    
	
	/**
	 * Only writes logs: the row count and the Brand values of the first rows.
	 */
	public void getMDevices() { 
		
		
		if(db != null && db.isOpen()) {
			 Cursor c = db.query("M_Devices", null, null, null, null, null, null);
			  Log.d("getMDevices", "<---getMDevices-> c.getCount() :: "+c.getCount()); 		  
			    if (c != null)
			    { 	    	
			        if (c.getCount() > 0) 
			        {
			            c.moveToFirst();    
			            int flag =0;
			            // Logs at most the first 19 rows
			            do {   
			              	flag++;
			               	                       
			              	if(c.getColumnIndex("Brand") > 0)
			                Log.d("getMDevices", "<---getMDevices-> Brand :: "+c.getString(c.getColumnIndex("Brand")));
			                        
			               } while (c.moveToNext() && flag !=19);
			            c.close(); 
			            }
			    }
  
		}
	}
	
  
   /**
    * Logging counterpart of getMDevices for the M_Codes table and its Function column.
    */
   public void getMCodes() {
		
		
		if(db != null && db.isOpen()) {
			
			
			 Cursor c = db.query("M_Codes", null, null, null, null, null, null);
			  Log.d("getMCodes", "<---getMCodes-> c.getCount() :: "+c.getCount()); 		  
			    if (c != null)
			    { 	    	
			        if (c.getCount() > 0) 
			        {
			            c.moveToFirst();    
			            int flag =0;
			            // Logs at most the first 19 rows
			            do {                      
			               	flag++;                                          
			               	if(c.getColumnIndex("Function") > 0)
			                Log.d("getMCodes", "<---getMCodes-> Function :: "+c.getString(c.getColumnIndex("Function")));
			                        
			               } while (c.moveToNext() && flag !=19);
			            c.close(); 
			            }
			    }
  
		}
	}
	  
}
