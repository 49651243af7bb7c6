package com.bridano.custom;

import android.os.SystemClock;
import android.util.Pair;

import com.bridano.model.Model;
import com.bridano.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListData {

	static ArrayList<String> titles1 = null;
	public static int mNumberOfHeaders = 4;

	static ArrayList<Model> mTotalList = null;
	
	public static List<Pair<String, List<Model>>> getAllData(ArrayList<String> titles,ArrayList<Model> mList){
		titles1 = titles;
		 mTotalList = mList;
		 
		 // The header count comes from titles. getFlattenedData and getRows rely on getAllData
		 // having stored both lists first.
		 mNumberOfHeaders = titles1.size();
		 
		List<Pair<String, List<Model>>> res = new ArrayList<Pair<String, List<Model>>>();

		for (int i = 0; i < mNumberOfHeaders; i++)
			res.add(getOneSection(i));
		return res;
	}
	
	// Return the concatenated lists
	public static List<Model> getFlattenedData() {
		List<Model> res = new ArrayList<Model>();
		for (int i = 0; i < mNumberOfHeaders; i++)
			res.addAll(getOneSection(i).second);
		return res;
	}
	
	// Get one page of 5 rows
	public static Pair<Boolean, List<Model>> getRows(int page) {
		List<Model> all = getFlattenedData();

		// Return the initial 5 rows
		if (page == 1)
			return new Pair<Boolean, List<Model>>(5 < all.size(), all.subList(0, Math.min(5, all.size())));
			
		// Every page after the first blocks the calling thread for two seconds.
		SystemClock.sleep(2000L);
		
		// Return (up to) the next 5 items, and inform the caller when the list is exhausted
		return new Pair<Boolean, List<Model>>(page * 5 < all.size(), all.subList((page - 1) * 5, Math.min(page * 5, all.size())));
	}
		
	// Return a (header, models with that title) pair for a given index
	public static Pair<String, List<Model>> getOneSection(int index) {
		// Sections list models in the same order as mTotalList. A header with no matching model
		// gets an empty list.
		ArrayList<Model> mmList = new ArrayList<Model>();
		
		if(  index <titles1.size() ){
			for(int i = 0 ; i < mTotalList.size() ; i++){
				Logger.log(" test "+ titles1.get(index).toString() +" test1 "+ mTotalList.get(i).getModelTitle());
				// Titles are compared ignoring case. A model whose title matches no header ends up
				// in no section.
				if(titles1.get(index).toString().equalsIgnoreCase(mTotalList.get(i).getModelTitle()))
					mmList.add(mTotalList.get(i));
			}
			
		}
		
		return new Pair<String, List<Model>>(titles1.get(index), mmList);
	}
}
