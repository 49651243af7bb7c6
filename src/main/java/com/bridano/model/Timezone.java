/*
 * Mutable holder of one time-zone period: start and end date-times and an offset, all kept as
 * unparsed strings and filled by SaxHandler while it reads TimeZoneInfo elements.
 */
package com.bridano.model;

public class Timezone {

	private String StartDateTme;
	private String EndDateTme;
	private String Offset;
	
	public String getStartDateTme() {
		return StartDateTme;
	}
	public void setStartDateTme(String startDateTme) {
		StartDateTme = startDateTme;
	}
	public String getEndDateTme() {
		return EndDateTme;
	}
	public void setEndDateTme(String endDateTme) {
		EndDateTme = endDateTme;
	}
	public String getOffset() {
		return Offset;
	}
	public void setOffset(String offset) {
		Offset = offset;
	}
	
}
