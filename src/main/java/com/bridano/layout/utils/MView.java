/*
 * Mutable model for one element of a remote layout. It holds the device function the element
 * triggers (device, manufacturer, device type, codeset and function strings), how it is drawn
 * (view type, id, text, x and y, background, disabled flag, icon, default name) and macro data
 * (action type, delay in seconds, two IR code strings, repeat count, toggle flag). Every accessor
 * reads or writes its field without validation. toString lists most fields but leaves out button
 * type, icon, default name and pad device type.
 */
package com.bridano.layout.utils;

public class MView {
	
	String uniqueDeviceCode;
	String device;
	String manufacturer;
	String devicetype;
	String codeset;
	String function;
	String mMacroName;
	String mButtonType;
	
	// basics needed to for UI
	int viewType;
	int viewId;
	String text;
	float x,y;
	/**
	 * Kept as an int rather than a boolean and 0 until set.
	 */
	int isNew;
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	
	public int getIsNew() {
		return isNew;
	}

	int background;
	/**
	 * An int flag like isNew; it defaults to 0 and is stored as given.
	 */
	int disabled;
	/**
	 * Written through hasButtonTypeMacro rather than a setter named in the usual way, and read by
	 * isButtonTypeMacro.
	 */
	boolean isButtonTypeMacro = false;
	
	//Macro related info
	private int mMacroActionType;
	private float mMacroDelayInSeconds;
	private String mIRCode;
	private String mIRCode2;
	/**
	 * The repeat count is stored as a String, so any numeric use needs the caller to parse it.
	 */
	private String mRepeatcount;
	/**
	 * Starts false and changes only through setToggleModeActive.
	 */
	private boolean isToggleModeActive = false;
	String icon;
	String defaultName;
	
	/**
	 * Separate from devicetype; setDeviceType and setPadDevicetype write different fields.
	 */
	String padDevicetype;	
	
	
	public String getPadDevicetype() {
		return padDevicetype;
	}

	public void setPadDevicetype(String padDevicetype) {
		this.padDevicetype = padDevicetype;
	}

	
	/** icon for button */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/** default name for button */
	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}


	/**
	 * @return the mButtonType
	 */
	public String getButtonType() {
		return mButtonType;
	}

	/**
	 * @param mButtonType the mButtonType to set
	 */
	public void setButtonType(String mButtonType) {
		this.mButtonType = mButtonType;
	}

	
	public boolean isToggleModeActive() {
		return isToggleModeActive;
	}

	public void setToggleModeActive(boolean isToggleModeActive) {
		this.isToggleModeActive = isToggleModeActive;
	}

	
	public String getRepeatcount() {
		return mRepeatcount;
	}

	public void setRepeatcount(String mRepeatcount) {
		this.mRepeatcount = mRepeatcount;
	}

	public MView() {
	}
	
	public String getUniqueDeviceCode(){
		return uniqueDeviceCode;
	}
	
	public void setUniqueDeviceCode(String val){
		uniqueDeviceCode = val;
	}
	
	public String getMacroName() {
		return mMacroName;
	}

	public void setMacroName(String mMacroName) {
		this.mMacroName = mMacroName;
	}
	
	/**
	 * @return the isButtonTypeMacro
	 */
	public boolean isButtonTypeMacro() {
		return isButtonTypeMacro;
	}

	/**
	 * @param isMacroType the isButtonTypeMacro to set
	 */
	public void hasButtonTypeMacro(boolean isMacroType) {
		// This is a setter despite its has prefix: it overwrites isButtonTypeMacro with the
		// argument.
		this.isButtonTypeMacro = isMacroType;
	}
	
	public void setIRCode(String irCode) {
		mIRCode = irCode;
	}

	/**
	 * @return the mIRCode
	 */
	public String getIRCode() {
		return mIRCode;
	}


	public void setIRCode2(String irCode) {
		mIRCode2 = irCode;
	}

	/**
	 * @return the mIRCode2
	 */
	public String getIRCode2() {
		return mIRCode2;
	}
	
	public void setMacroActionType(int mMacroActionType) {
		this.mMacroActionType = mMacroActionType;
	}

	/**
	 * @return the mMacroActionType
	 */
	public int getMacroActionType() {
		return mMacroActionType;
	}
	
	public void setDelayInSeconds(float delay) {
		mMacroDelayInSeconds = delay;
	}

	/**
	 * @return the delayInSeconds
	 */
	public float getDelayInSeconds() {
		return mMacroDelayInSeconds;
	}


	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * Whatever string the caller passes is stored as given; no lookup or conversion happens.
	 */
	public void setManufacturer(String manufacturerUniqueId) {
		this.manufacturer = manufacturerUniqueId;
	}

	public String getDeviceType() {
		return devicetype;
	}

	public void setDeviceType(String deviceType) {
		this.devicetype = deviceType;
	}

	public String getCodeset() {
		return codeset;
	}

	public void setCodeset(String codesetUniqueId) {
		this.codeset = codesetUniqueId;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String functionUniqueId) {
		this.function = functionUniqueId;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getX() {
		return x;
	}

	/**
	 * MView is not an Android View, so x and y are only stored floats and setting them moves
	 * nothing on screen by itself.
	 */
	public void setX(float x) {
		this.x = x;
	}



	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}


	public int getDisabled() {
		return disabled;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}
	
	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		// Stores the int only; nothing is drawn or resolved here.
		this.background = background;
	}
	
	

	@Override
	public String toString() {
		// Note that x and y are not adjacent in the output; isNew appears between them.
		return "MView [uniqueDeviceCode=" + uniqueDeviceCode + ", device="
				+ device + ", manufacturer=" + manufacturer + ", devicetype="
				+ devicetype + ", codeset=" + codeset + ", function="
				+ function + ", mMacroName=" + mMacroName + ", viewType="
				+ viewType + ", viewId=" + viewId + ", text=" + text + ", x="
				+ x + ", isNew=" + isNew + ", y=" + y
				+ ", background=" + background + ", disabled=" + disabled
				+ ", isButtonTypeMacro=" + isButtonTypeMacro
				+ ", mMacroActionType=" + mMacroActionType
				+ ", mMacroDelayInSeconds=" + mMacroDelayInSeconds
				+ ", mIRCode=" + mIRCode + ", mIRCode2=" + mIRCode2
				+ ", mRepeatcount=" + mRepeatcount + ", isToggleModeActive="
				+ isToggleModeActive + "]";
	}

}
