package com.lantalio.halaatometer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lantalio.halaatometer.object_classes.MyItemizedOverlay;
import com.lantalio.halaatometer.webservicecalls.Common;
import com.lantalio.halaatometer.webservicecalls.JSONParser;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity class gets called at the
 *             time of the app is getting launched. It will display all the
 *             markers in the map
 */
public class MainActivity extends MapActivity {

	MapView mapView;
	MapController mapController;
	
	List<Overlay>mapOverlays;
	MyItemizedOverlay itemizedoverlay;
	
	MyLocationOverlay myLocation;
    ImageButton contributerBtn,lantalioBtn, likeBtn;
	
    ProgressDialog progress = null;
    
    GeoPoint p;
    JSONParser jsonOutput= new JSONParser();
    JSONArray  markersJsonArray, contributersJsonArray;
    Boolean shouldReload=false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        
        contributerBtn = (ImageButton)findViewById(R.id.ibContributer);
        lantalioBtn = (ImageButton)findViewById(R.id.ibLantalio);
        likeBtn = (ImageButton)findViewById(R.id.ibLike);
        
        mapView = (MapView)findViewById(R.id.mapView); 
        mapView.setBuiltInZoomControls(true);
        mapOverlays = mapView.getOverlays();
        mapController = mapView.getController();
        
     	setButtonsListener();
        getCurrentLocation();  
       
    }
    
    
    /**
     * @functionality : This method will display the loading bar while fetching
     *                data from server
     */
    public void showProgressDialogWhileLoading() {
        progress= ProgressDialog.show(this, "Please Wait      ", "Loading...", true);
        final ProgressDialog dialog = progress;
        // The network call runs on a background thread. Drawing the markers and dismissing this
        // load's own dialog are posted back to the UI thread, and only after the fetch returns.
        new Thread(new Runnable() {
		    public void run() {
		      callApiToGetData();
		      runOnUiThread(new Runnable() {
		    	       public void run() {
		    	        overlay();
		    	        dialog.dismiss();
		    	   }
		      });
		    }
		  }).start();
    }
    
    
    /**
     * @functionality : This method will call the api to fetch the data from
     *                server
     */
    public void callApiToGetData(){
		// The response is stored in the shared jsonOutput, which overlay() and the contributor
		// button read later.
		jsonOutput.returnedJSONObject = getLoadData (Common.WebserviceUrl_LoadData, getString(R.string.api_key));
		System.out.println("OUTPUT JSON FROM DEMO METHOD MainActivity is "+jsonOutput.returnedJSONObject);
		try {
			jsonOutput.markersArray = jsonOutput.returnedJSONObject.getJSONArray("Markers");
			jsonOutput.contributersArray = jsonOutput.returnedJSONObject.getJSONArray("Contributers");
			
			System.out.println("MARKERS Array "+jsonOutput.markersArray);
			System.out.println("Contributers Array "+jsonOutput.contributersArray);
			contributersJsonArray = new JSONArray(jsonOutput.contributersArray.toString());
		
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
    

    
    /**
     * @functionality : This method will help to put the markers on the map
     *                wherever the contributers put their posts
     */
	public void overlay(){
		try{
			// Each call rebuilds its own JSONArray from the string form of the fetched
			// contributors, so it does not share an instance with the contributor screen.
			contributersJsonArray = new JSONArray(jsonOutput.contributersArray.toString());
			Drawable drawable = this.getResources().getDrawable(R.drawable.green_marker);
			itemizedoverlay = new MyItemizedOverlay(drawable, this);
			for (int i = 0; i < contributersJsonArray.length(); i++) {
			JSONObject c= contributersJsonArray.getJSONObject(i);
			String inputUserDetail=c.getString("inputUserDetail");
			String impactTitle=c.getString("impactTitle");
			
			JSONObject inputUserPostion =c.getJSONObject("inputUserPostion");
			JSONObject coords=inputUserPostion.getJSONObject("coords");
			String latitude=coords.getString("latitude");
			String longitude=coords.getString("longitude");
			String impactId=c.getString("impactId");
			String inputId=c.getString("inputId");
			
			// The US locale makes "." the decimal separator whatever the device locale is, so
			// "24.8607" parses as 24.8607.
			DecimalFormat parser = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
			
			double dLat=0,dLong=0;
			
			dLat=parser.parse(latitude).doubleValue();
			dLong=parser.parse(longitude).doubleValue();
			
			// GeoPoint takes microdegrees. For example, 24.8607 × 1e6 = 24860700, and the int cast
			// truncates toward zero.
			int lat = (int) (dLat * 1e6);
			int lng = (int) (dLong * 1e6);
			GeoPoint point = new GeoPoint(lat,lng);

			String userPicSmall=c.getString("userPicSmall");
			String minutes=c.getString("minutes");
			String detail=inputUserDetail+"\n"+minutes;
			addMarkersOnMap(latitude,longitude,impactId,userPicSmall,detail);
			}
			 // The overlay is added to the map once, after all of its items are in it. Each call
			 // creates a new overlay object, which takes the place of the last load's overlay.
			 mapOverlays.clear();
			 mapOverlays.add(myLocation);
			 mapOverlays.add(itemizedoverlay);
			}catch (JSONException e) {
			e.printStackTrace();
		}catch (ParseException e) {
			e.printStackTrace();
		}
	}
    
	
    
    /**
     * @functionality : This method will mark a marker on the map wherever the contributor placed his curser.
     */
    public void addMarkersOnMap( String latitude,String longitude, String impactId,  String userPicSmall, String detail){
    	
    	// impactId must be an integer string or Integer.valueOf throws. The value 6 selects the
    	// green marker and any other value selects red.
    	int measure = Integer.valueOf(impactId);
    	double dLat=0,dLong=0;
		dLat=Double.parseDouble(latitude);
		dLong=Double.parseDouble(longitude);
		int lat = (int) (dLat * 1e6);
		int lng = (int) (dLong * 1e6);
		
		p = new GeoPoint(lat,lng);
		OverlayItem overlayitem = new OverlayItem(p, userPicSmall, detail);
		
		Drawable drawable;
		if(measure==6){
			   drawable = this.getResources().getDrawable(R.drawable.green_marker);
		}else{
			drawable = this.getResources().getDrawable(R.drawable.red); 
		    }

		int width=drawable.getIntrinsicWidth();
		int height= drawable.getIntrinsicHeight();
		
		// A marker needs bounds to be drawn. They are relative to the point, so the image's bottom
		// centre stands on it at its intrinsic size.
		drawable.setBounds(-width / 2, -height, width / 2, 0);
		overlayitem.setMarker(drawable);
        itemizedoverlay.addOverlay(overlayitem);
    }
    
    
    /**
	 * @param url : webservice address
	 * @param key : api key sent with the request
	 * @return : the JSON response of the server
	 * @functionality : This method is used to call the api .
	 * **/
	public JSONObject getLoadData(String url,String key) {
		JSONParser jsonParser= new JSONParser();	   	
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key",key));
    	JSONObject json = jsonParser.getJSONFromUrlPost(url, params);
    	Log.e("JSON: ", json.toString()); 
    	return json;
	}


    /**
     * @functionality : This method is used to get the user's current location 
     *                when the app is getting launched 
     */
	public void getCurrentLocation() {
		// Zoom is set before the first fix. The map only animates to the user once runOnFirstFix
		// fires.
		mapController.setZoom(16);
		mapView.setBuiltInZoomControls(true);
		myLocation = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocation);
		myLocation.enableMyLocation();
		myLocation.runOnFirstFix(new Runnable() {
		    public void run() {
		        mapController.animateTo(myLocation.getMyLocation());
		        
		    }    
		});
	}

	
    /**
     * @funtionality : on click listeners for the contributer, lantalio and like buttons
     */
	public void setButtonsListener(){
	contributerBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent mainIntent = new Intent(MainActivity.this, ContributerActivity.class);
        	try {
				// This reads jsonOutput.contributersArray, which holds contributors only after
				// callApiToGetData has fetched and parsed a response.
				contributersJsonArray = new JSONArray(jsonOutput.contributersArray.toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	Bundle extras = new Bundle();
            // The key "Contributers" is the one ContributerActivity reads from its extras.
            extras.putString("Contributers", contributersJsonArray.toString());
        	mainIntent.putExtras(extras);
     	    startActivity(mainIntent);
        }
		});
	lantalioBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.company.example"));
		    startActivity(browserIntent);  
		}
		});
	likeBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/example-page"));
			startActivity(browserIntent);  
		}
		});
	}

    
	@Override
    protected boolean isRouteDisplayed() {
        return false;
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location updates are enabled here and disabled in onPause. Data is fetched and markers
		// are rebuilt on every resume, not only at launch.
		myLocation.enableMyLocation();
		showProgressDialogWhileLoading();
	}

	@Override
	 protected void onStart() {
		 super.onStart();
	 }

	@Override
	protected void onPause() {
		super.onPause();
		myLocation.disableMyLocation();
		// The dialog goes with the screen: onResume shows a new one for its own load.
		progress.dismiss();
	}

}
