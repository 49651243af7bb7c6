/*
 * Mutable bean describing one action: the device it targets (manufacturer, codeset, model), the
 * function and macro it belongs to, up to two IR code strings, a repeat count, a macro type and a
 * delay. Values go in and out only through the paired getters and setters. Nothing is checked or
 * derived, so every field stays null or zero until it is set.
 */
package com.bridano.model;

public class Actions {
	private String manufacturer;
	private int codeset;
	private String model;
	private String function;
	private String macroName;
	/**
	 * Both IR codes are kept as plain strings; nothing here parses them or checks their format.
	 */
	private String iRCode1;
	private String iRCode2;
	/**
	 * The repeat count is held as text rather than a number, so callers must parse it themselves,
	 * and it stays null until set.
	 */
	private String repeateCount;
	private int macroType;
	/**
	 * No unit is fixed here for the delay, and it defaults to 0 until setDelay is called.
	 */
	private float delay;
	/**
	 * @return the manufacturer
	 */
	public String getManufacturer() {
		return manufacturer;
	}
	/**
	 * @param manufacturer the manufacturer to set
	 */
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	/**
	 * @return the codeset
	 */
	public int getCodeset() {
		return codeset;
	}
	/**
	 * @param codeSet the codeset to set
	 */
	public void setCodeset(int codeSet) {
		this.codeset = codeSet;
	}
	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}
	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}
	/**
	 * @return the function
	 */
	public String getFunction() {
		return function;
	}
	/**
	 * @param function the function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}
	
	/**
	 * @return the macroName
	 */
	public String getMacroName() {
		return macroName;
	}
	/**
	 * @param macroName the macroName to set
	 */
	public void setMacroName(String macroName) {
		this.macroName = macroName;
	}
	/**
	 * @return the iRCode1
	 */
	public String getiRCode1() {
		return iRCode1;
	}
	/**
	 * @param iRCode1 the iRCode1 to set
	 */
	public void setiRCode1(String iRCode1) {
		this.iRCode1 = iRCode1;
	}
	/**
	 * @return the iRCode2
	 */
	public String getiRCode2() {
		return iRCode2;
	}
	/**
	 * @param iRCode2 the iRCode2 to set
	 */
	public void setiRCode2(String iRCode2) {
		this.iRCode2 = iRCode2;
	}
	/**
	 * @return the repeateCount
	 */
	public String getRepeateCount() {
		return repeateCount;
	}
	/**
	 * @param repeateCount the repeateCount to set
	 */
	public void setRepeateCount(String repeateCount) {
		this.repeateCount = repeateCount;
	}
	/**
	 * @return the macroType
	 */
	public int getMacroType() {
		return macroType;
	}
	/**
	 * @param macroType the macroType to set
	 */
	public void setMacroType(int macroType) {
		this.macroType = macroType;
	}
	/**
	 * @return the delay
	 */
	public float getDelay() {
		return delay;
	}
	/**
	 * @param delay the delay to set
	 */
	public void setDelay(float delay) {
		this.delay = delay;
	}
	
	@Override
	public String toString() {
		// The text covers only the function, macro and IR fields; manufacturer, codeset and model
		// are not printed.
		return "Actions [function=" + function + ", macroName=" + macroName
				+ ", iRCode1=" + iRCode1 + ", iRCode2=" + iRCode2
				+ ", repeateCount=" + repeateCount + ", macroType=" + macroType
				+ ", delay=" + delay + "]";
	}
	
}
