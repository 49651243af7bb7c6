package com.bridano.model;

import java.util.ArrayList;

/**
 * One button of a remote as it travels between the remote_actions table and the cloud JSON.
 */
public class Buttons {

	/**
	 * "textButton", "smallButton", "padButton", "rockerButton" or "iconButton".
	 */
	private String type;
	private String text;
	/**
	 * Rocker functions as "top:bottom".
	 */
	private String rocFunction;
	private int setCodeId;
	private float x;
	private float y;
	private String icon;
	private boolean isButtonTypeMacro = false;
	private ArrayList<Actions> actions;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRocFunction() {
		return rocFunction;
	}

	public void setRocFunction(String rocFunction) {
		this.rocFunction = rocFunction;
	}

	public int getSetCodeId() {
		return setCodeId;
	}

	public void setSetCodeId(int setCodeId) {
		this.setCodeId = setCodeId;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @param isMacroType the isButtonTypeMacro to set
	 */
	public void hasButtonTypeMacro(boolean isMacroType) {
		this.isButtonTypeMacro = isMacroType;
	}

	public ArrayList<Actions> getActions() {
		return actions;
	}

	public void setActions(ArrayList<Actions> actions) {
		this.actions = actions;
	}

}
