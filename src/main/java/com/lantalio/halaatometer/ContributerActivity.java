/*
 * Shows a list of contributors taken from a JSON array string passed in the launching intent under
 * the "Contributers" extra. saveContributerinClass parses each entry into a ContributerClass
 * object in contributerData, and the adapter renders that list as rows. Tapping a row reads the
 * same index from the parsed JSON array and opens a facebook.com page built from that entry's
 * userName, closing this screen.
 */
package com.lantalio.halaatometer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantalio.halaatometer.adapter.ContributerCustomAdapter;
import com.lantalio.halaatometer.object_classes.ContributerClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Activity class which is presenting the contributer users profile photos and their names
*/
public class ContributerActivity extends Activity {
	
	
	ListView contributersList;
	String jsonContributers ;
	/**
	 * Kept after parsing so the click handler can read the entry at the tapped row's position;
	 * rows are added in array order, so a row's position equals its index here.
	 */
	JSONArray contributersJsonArray;
	ArrayList<ContributerClass>contributerData= new ArrayList<ContributerClass>();	
	
	ProgressDialog progress= null; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contributer);
        
        contributersList = (ListView)findViewById(R.id.listViewContributer);
        
        Bundle extras = getIntent().getExtras();  
        // Expects the JSON array text that MainActivity puts under the key "Contributers".
        jsonContributers = extras.getString("Contributers");
          
        // Must run before the adapter is built, because the adapter is handed contributerData,
        // which this call fills.
        saveContributerinClass();
        
        ContributerCustomAdapter adapter=new ContributerCustomAdapter(this, R.layout.contributer_row, contributerData);
        contributersList.setAdapter(adapter);
    
         
        /**
		 * @functionality :When we click on the names of each list view item, it
		 *                will get navigate to facebook page for that user with
		 *                that particular user name
		 *  
		 */
        contributersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			  try {
				// Row position 2, for example, reads element 2 of the array, the same entry that
				// filled that row.
				JSONObject c= contributersJsonArray.getJSONObject(position);
				System.out.println("Row user name is "+c.getString("userName"));
			    
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/"+c.getString("userName")));
			    // Closes this list, so it is not left on the stack beneath the opened page.
			    finish();
				startActivity(browserIntent);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			}
		});
    }

    
    
     /**
      * @functionality : put all contributer's data into a class object list, which will through into the adaptor for image view and name
      */
     
    public void saveContributerinClass() {
    	System.out.println("CONTRIBUTERS FORM INTENT "+jsonContributers);
		try {
			// Any JSONException, from bad text or a missing key, ends the loop; entries parsed
			// before it stay in contributerData and the rest are dropped.
			contributersJsonArray = new JSONArray(jsonContributers);
			for (int i = 0; i < contributersJsonArray.length(); i++) {
				ContributerClass fbContributer= new ContributerClass();
				System.out.println("GOT JSON VALUE "+i+"1");
				                                                                                   
				JSONObject c = contributersJsonArray.getJSONObject(i);
				fbContributer.inputUserDetail = c.getString("inputUserDetail");
				fbContributer.impactTime = c.getString("impactTime");
				fbContributer.impactTitle = c.getString("impactTitle");
				
				// Coordinates are nested two levels deep, inputUserPostion.coords, and are kept as
				// strings.
				JSONObject inputUserPostion = c.getJSONObject("inputUserPostion");
				JSONObject coords = inputUserPostion.getJSONObject("coords");
				fbContributer.latitude = coords.getString("latitude");
				fbContributer.longitude = coords.getString("longitude");
				fbContributer.userPicSmall = c.getString("userPicSmall");
				fbContributer.userName = c.getString("userName");
			    fbContributer.impactId=c.getString("impactId");
			    fbContributer.inputId=c.getString("inputId");
				fbContributer.minutes=c.getString("minutes");
				
				contributerData.add(fbContributer);
			}
		} catch (JSONException e) {
		 	e.printStackTrace();
		}
	}

}
