/*
 * Turns a stream of SAX events into Info objects. Each Service element starts an Info, its child
 * text elements fill that Info's fields, and each TimeZones block collects TimeZoneInfo entries
 * into a Timezone list attached to the current Info. Text is gathered in characters, applied in
 * endElement, and then cleared. Elements are matched by local name, ignoring case.
 */
package com.bridano.network;

import com.bridano.model.Info;
import com.bridano.model.Timezone;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects Service entries with their time zones into Info objects.
 */
public class SaxHandler extends DefaultHandler {
	private String currentValue = "";
	/**
	 * Gathers text across several characters calls, because a SAX parser may split one element's
	 * text into more than one chunk.
	 */
	private StringBuffer sb = new StringBuffer();
	
	ArrayList<Info> infoList = new ArrayList<Info>();
	ArrayList<Timezone> timeZoneList = new ArrayList<Timezone>();
	
	private Info mObj;
	private Timezone mTimezone;
	
	public ArrayList<Info> getInfoList() {
		return infoList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("Service"))
		{
			mObj = new Info();
			// Every Service element must carry a ServiceClass attribute; without one, getValue
			// returns null and this line throws NullPointerException.
			mObj.setServiceClass(attributes.getValue("ServiceClass").toString());
		}
		if(localName.equalsIgnoreCase("TimeZoneInfo")){
			mTimezone= new Timezone();	
		}
		if(localName.equalsIgnoreCase("TimeZones")){
			timeZoneList = new ArrayList<Timezone>(); // new time zone list for every service
					
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Child elements are matched wherever they appear, so a Name outside a Service writes to
		// the previous Info, or throws if no Service has started yet.
		if(localName.equalsIgnoreCase("Name"))
			mObj.setName(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("SystemName"))
			mObj.setSystemName(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("ServiceId"))
			mObj.setServiceId(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("City"))
			mObj.setCity(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("MSO"))
			mObj.setMSO(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("MSOID"))
			mObj.setMSOID(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("Type"))
			mObj.setType(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("EndDateTime"))
			mTimezone.setEndDateTme(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("StartDateTime"))
			mTimezone.setStartDateTme(currentValue.toString().trim());
		if(localName.equalsIgnoreCase("Offset"))
			mTimezone.setOffset(currentValue.toString().trim());
		
		// Adds the Timezone object that was created at the most recent TimeZoneInfo start.
		if(localName.equalsIgnoreCase("TimeZoneInfo"))
			timeZoneList.add(mTimezone);
		
		// Attaches the list itself; a later TimeZones start builds a new list instead of clearing
		// this one, so the attached list is left intact.
		if(localName.equalsIgnoreCase("TimeZones"))
		    mObj.setTimeZoneList(timeZoneList);
		
		if(localName.equalsIgnoreCase("Service")){
			infoList.add(mObj);
		}

		// Clears the buffer after every end tag so one element's text never carries over into the
		// next element's value.
		sb.delete(0, sb.length());
		currentValue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		sb.append(ch, start, length);

		// currentValue always mirrors the whole buffer, so the chunks "Spring" and "field" give
		// "Springfield".
		currentValue = sb.toString();
	}
}
