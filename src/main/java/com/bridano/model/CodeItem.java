/*
 * Serializable holder for one IR code entry: a function name, two code strings and a repeat count,
 * all kept as text.
 */
package com.bridano.model;

import java.io.Serializable;

public class CodeItem implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are package-private, so other classes in com.bridano.model can read and write
	 * them without the setters.
	 */
	String function;
	String irccode;
	String irccode2;
	String repeatcount;
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public String getIrccode() {
		return irccode;
	}
	public void setIrccode(String irccode) {
		this.irccode = irccode;
	}
	public String getIrccode2() {
		return irccode2;
	}
	public void setIrccode2(String irccode2) {
		this.irccode2 = irccode2;
	}
	public String getRepeatcount() {
		return repeatcount;
	}
	public void setRepeatcount(String repeatcount) {
		this.repeatcount = repeatcount;
	}
	
	/**
	 * Joins function, first code and repeat count with colons, so "Power", "A1" and "2" give
	 * "Power:A1:2"; irccode2 is not included, and a null field prints as "null".
	 */
	public String toDataString(){
		return function+":"+irccode+":"+repeatcount;
	}
	
}
