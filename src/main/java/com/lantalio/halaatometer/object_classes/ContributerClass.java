/*
 * Holds one contributor input record, with every value kept as a String, including the
 * coordinates, times and minutes.
 */
package com.lantalio.halaatometer.object_classes;

public class ContributerClass {

	public String inputUserDetail; 
	public String impactTime;
	public String impactTitle;
	public String latitude;
	public String longitude;
	public String userPicSmall;
	public String userName;
	public String impactId;
	public String inputId;
	public String minutes;
	
	
	/**
	 * Each field starts as an empty string, so a default instance gives setText text rather than
	 * null.
	 */
	public ContributerClass() {
		inputUserDetail = "";
		impactTime = "";
		impactTitle = "";
		latitude = "";
		longitude = "";
		userPicSmall = "";
		userName = "";
		impactId = "";
		inputId = "";
		minutes = "";
	}

	/**
	 * Arguments are stored as given, and null is not replaced, so null values reach any caller
	 * that reads them.
	 */
	public ContributerClass(String inputUserDetail, String impactTime,
			String impactTitle, String latitude, String longitude,
			String userPicSmall, String userName, String impactId,
			String inputId, String minutes) {
		super();
		this.inputUserDetail = inputUserDetail;
		this.impactTime = impactTime;
		this.impactTitle = impactTitle;
		this.latitude = latitude;
		this.longitude = longitude;
		this.userPicSmall = userPicSmall;
		this.userName = userName;
		this.impactId = impactId;
		this.inputId = inputId;
		this.minutes = minutes;
	}
}
