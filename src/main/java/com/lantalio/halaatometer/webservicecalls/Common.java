/*
 * Keeps shared mutable static strings for the server URLs and device id. It also has a GPS check
 * that opens the location settings screen when GPS is off, and thin wrappers over
 * android.util.Log.
 */
package com.lantalio.halaatometer.webservicecalls;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

public class Common {

	 public static String WebserverUrl = "http://status-portal.example//api.php";

	/**
	 * This value is built once, when the class loads, so a later change to WebserverUrl does not
	 * update it or the line below.
	 */
	public static String WebserviceUrl_LoadData = WebserverUrl
			+ "?action=getLoadData";

	public static String WebserviceUrl_SentData = WebserverUrl
			+ "?action=popupInfo";

	public static String OriginalUrl = "";

	public static String GeneratedUrl = "";

	public static String DeviceId = "";
	
	
	
	/**
	 * This is an instance method, so it needs a Common object. It returns the GPS state read
	 * before the settings screen is started, so a false result stays false even if the user then
	 * turns GPS on.
	 */
	public boolean isGPSenabled(Context _context)
	{
		boolean gpsEnabled = false;
		
		LocationManager locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
		 gpsEnabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		 if(!gpsEnabled)
		 {
			 Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
			 _context.startActivity(myIntent);
		 }
		return gpsEnabled;
	}
	
	
	
	
	public static void ShowWarning(String Tag, String Text)
	{
		Log.w(Tag,Text);
	}
	
	
	public static void ShowInformation(String Tag, String Text)
	{
		Log.i(Tag, Text);
	}
	
	public static void ShowError(Exception ex)
	{
		// The log tag is the exception's class name, and getMessage may be null.
		Log.e(ex.getClass().getName(), ex.getMessage(), ex);
	}
	
}
