package com.ixtaro.ixtaro.fragment.dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.adapter.MapEventsAdapter;
import com.ixtaro.ixtaro.api.map.ClusterHandler;
import com.ixtaro.ixtaro.api.map.LocationChangedListener;
import com.ixtaro.ixtaro.api.map.OnClusterClickListener;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.utils.PermissionRequestCode;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;

/**
 * The map tab. ClusterHandler draws the event clusters once the map and, if permitted, the last
 * location are known; the events of a tapped cluster are listed along the bottom of the map.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback, LocationChangedListener,
        LocationListener, OnClusterClickListener, AdapterView.OnItemClickListener {

    /**
     * Zoom of the camera on the last location, about city level.
     */
    private static final float LOCATION_ZOOM_LEVEL = 12;
    /**
     * In milliseconds, at low-power priority, like the tracker's updates.
     */
    private static final long LOCATION_UPDATE_INTERVAL = 5000;

    private GoogleMap map;
    private ClusterHandler clusterHandler;
    private GoogleApiClient googleApiClient;

    private RecyclerView eventsRecyclerView;
    private ArrayList<Event> clusterEvents;
    private MapEventsAdapter clusterEventsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        setupClusterEvents(rootView);
        setupMap();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clusterHandler != null) clusterHandler.setVisible(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dynamic events are polled only while the map is on screen.
        if (clusterHandler != null) clusterHandler.setVisible(false);
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The pager keeps all tabs resumed, so the visible hint tells whether the map tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (clusterHandler != null) clusterHandler.setVisible(isVisibleToUser && isResumed());
    }

    /**
     * A map fragment kept by the child fragment manager, e.g. after recreation, is reused.
     */
    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    private void setupClusterEvents(View rootView) {
        clusterEvents = new ArrayList<>();
        clusterEventsAdapter = new MapEventsAdapter(clusterEvents, this);
        eventsRecyclerView = (RecyclerView) rootView.findViewById(R.id.map_events_recycler_view);
        eventsRecyclerView.setLayoutManager(LayoutHelper.getHorizontalLayoutManager(getContext()));
        eventsRecyclerView.setAdapter(clusterEventsAdapter);
    }

    /**
     * With the location permission the last location is fetched first; without it the clusters
     * follow the camera only.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map arrives later on the main thread, possibly after this fragment has gone.
        if (!isAdded()) return;
        map = googleMap;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            connectLocationClient();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PermissionRequestCode.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionRequestCode.ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectLocationClient();
            } else {
                setupClusterHandler(null);
            }
        }
    }

    private void connectLocationClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        MapFragment.this.onConnected();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // The client reconnects by itself; updates resume with it.
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // Without location services the map still shows clusters for the camera.
                        setupClusterHandler(null);
                    }
                })
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * The last location may be null, e.g. before the device's first fix; ClusterHandler then
     * fetches clusters on the first update.
     */
    @Override
    public void onConnected() {
        setupClusterHandler(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (clusterHandler != null) clusterHandler.onLocationChanged(location);
    }

    /**
     * Created once. With a location the camera moves there, and that camera change fetches its
     * clusters.
     */
    private void setupClusterHandler(Location location) {
        if (clusterHandler != null) return;
        clusterHandler = new ClusterHandler(getActivity(), map, location, this);
        clusterHandler.setVisible(getUserVisibleHint() && isResumed());
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, LOCATION_ZOOM_LEVEL));
        }
    }

    /**
     * Replaces the listed events; a cluster without events hides the list.
     */
    @Override
    public void onClusterClicked(ArrayList<Event> events) {
        clusterEvents.clear();
        clusterEvents.addAll(events);
        clusterEventsAdapter.notifyDataSetChanged();
        eventsRecyclerView.scrollToPosition(0);
        eventsRecyclerView.setVisibility(clusterEvents.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the event id is set; EventActivity fetches the rest.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is -1 while the row is being removed.
        if (position < 0) return;
        Event event = new Event();
        event.setId(clusterEvents.get(position).getId());
        Intent intent = new Intent(getActivity(), EventActivity.class);
        intent.putExtra(IntentKeys.VIEW_EVENT, event);
        getActivity().startActivity(intent);
    }
}
