/*
 * Sortable entry for one model: title, name and code strings, plus a flag marking whether it was
 * chosen before. Instances are ordered by modelName alone.
 */
package com.bridano.model;

public class Model implements Comparable<Model>{

	String modelTitle;
	String modelName;
	String modelcode;
	/**
	 * Stays false until setIsPreviouslySelected is called.
	 */
	boolean isPreviouslySelected = false;
	
	/**
	 * @param isPreviouslySelected the isPreviouslySelected to set
	 */
	public void setIsPreviouslySelected(boolean isPreviouslySelected) {
		this.isPreviouslySelected = isPreviouslySelected;
	}
	/**
	 * @return the isPreviouslySelected
	 */
	public boolean isPreviouslySelected() {
		return isPreviouslySelected;
	}
	public String getModelTitle() {
		return modelTitle;
	}
	public void setModelTitle(String modelTitle) {
		this.modelTitle = modelTitle;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getModelcode() {
		return modelcode;
	}
	public void setModelcode(String modelcode) {
		this.modelcode = modelcode;
	}
	@Override
	public int compareTo(Model another) {
		// Uses String.compareTo, so the order is case-sensitive and a null modelName on either
		// side throws NullPointerException; the title, code and flag play no part.
		return modelName.compareTo(another.modelName);
	}
	
	
}
