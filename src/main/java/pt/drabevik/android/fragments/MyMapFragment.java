/*
 * Shows a map with one marker per contact and opens ContactsFragment for the contact whose info
 * window is tapped. onCreateView inflates the map layout once and reuses it, detaching it from its
 * old parent when the fragment view is re-created, and the lifecycle callbacks are forwarded to
 * the MapView. onResume sets up the map on first use. Setup adds markers and records them in
 * markerList, then flies the camera to LISBOA; the first location fix moves the camera to the user
 * if it still sits at that start position.
 */
package pt.drabevik.android.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import pt.drabevik.android.R;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;

public class MyMapFragment extends Fragment
{
	/**
	 * Start target of the camera in setUpMap, and part of the position onMyLocationChange compares
	 * against.
	 */
	private LatLng LISBOA = new LatLng(38.73239304133167, -9.150581024587154);
	private GoogleMap mMap;
	private MapView mMapView;
	private View myView;
    /**
     * Maps each marker back to its contact so that the info-window click can find the contact id.
     */
    private HashMap<Marker, Contact> markerList = new HashMap<Marker, Contact>();

    public MyMapFragment() {}


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// myView lives as long as the fragment instance, so a second onCreateView returns the same
    	// layout; a view cannot have two parents, so it is first removed from its old one below.
    	if (myView == null)
    	{
    		myView = inflater.inflate(R.layout.map, container, false);
        	mMapView = (MapView) myView.findViewById(R.id.map);
        	// MapView.onCreate is called only on the first inflation; a reused view keeps its map.
        	mMapView.onCreate(savedInstanceState);
        } 
    	else if (myView.getParent() != null)  
    	{
    		FrameLayout parentView= (FrameLayout) myView.getParent();
            parentView.removeView(myView);
            mMapView = (MapView) myView.findViewById(R.id.map);
    	}

        return myView;
    }


    @Override
    public void onResume() 
    {
        super.onResume();
        mMapView.onResume();
        // Hides the context button that HomeFragment shows in its onResume.
        getActivity().findViewById(R.id.context_button).setVisibility(View.INVISIBLE);
        setUpMapIfNeeded(mMapView);
    }

    
    private void setUpMapIfNeeded(View inflatedView) 
    {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) 
        {
            // getMap may return null when the map is not ready; mMap then stays null, so setup is
            // tried again on the next resume.
            mMap = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) 
            {
                setUpMap();
            }
        }
    }


    private void setUpMap()
    {
	    try 
	    {
			// A failed initialization is only printed, and setup continues.
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) 
		{
			e.printStackTrace();
		}
	    
		Drawable d = ImageResources.getImageResource(getActivity().getApplicationContext(), "locPin_icon");		
		// The cast needs locPin_icon to be a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        //Add Markers for All Contacts
        for (Contact cn : Utils.getContacts(getActivity().getApplicationContext()).values()) {

            Marker m = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(cn.geopoint[0], cn.geopoint[1]))
                    .title(cn.tit)
                    .snippet(cn.morada)
                    .icon(bitmapDescriptor));

            markerList.put(m, cn);
        }

		mMap.setMyLocationEnabled(true);

        final CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(LISBOA).zoom(4).build();

        // Animates over 1500 ms with no completion callback.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1500, null);



        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // CameraPosition equality holds only while the camera sits exactly at the start
                // view. Location fixes therefore zoom to the user only until the camera is moved,
                // and fixes that arrive during the 1500 ms animation are ignored.
                if (mMap.getCameraPosition().equals(cameraPosition)) {
                    CameraPosition myPosition = new CameraPosition.Builder().target(
                            new LatLng(location.getLatitude(), location.getLongitude())).zoom(14)
                            .build();
                    mMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(myPosition),
                            1500, null);
                }
            }
        });


        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                // The contact id is stored under "id" in the activity's intent, not in the new
                // fragment's arguments.
                getActivity().getIntent().putExtra("id", markerList.get(marker).id);
                FragmentTransaction  fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment contactsF = new ContactsFragment();

                fragmentTransaction.replace(R.id.content, contactsF,"fragmentTag");
                // Adding to the back stack lets Back return to the map.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
    }

    @Override
    public void onPause() 
	    {
	        // MapView needs each of these lifecycle calls forwarded from the fragment.
	        mMapView.onPause();
	        super.onPause();
	    }
	
	    @Override
	    public void onDestroy() 
	    {
	        mMapView.onDestroy();
	        super.onDestroy();
	    }
	
	    @Override
	    public void onLowMemory() 
	    {
	        super.onLowMemory();
	        mMapView.onLowMemory();
	    }	 
	    
	    @Override
	    public void onSaveInstanceState(Bundle outState) 
	    {
	        super.onSaveInstanceState(outState);
	        mMapView.onSaveInstanceState(outState);
	    }
 }
