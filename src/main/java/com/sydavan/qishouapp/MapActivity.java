/*
 * Shows one delivery address on a Baidu map. The address arrives as the "VV" extra, and the
 * platform Geocoder turns it into the latitude and longitude of its first match. A marker titled
 * with the address is placed there, and the map is centred on it. When geocoding throws or finds
 * nothing, a toast is shown and the method returns, so the map stays without a marker.
 */
package com.sydavan.qishouapp;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import model.global.Config;

/** 在地图上标出送货地址(VV) */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before setContentView because the layout inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_main);
		Button map_return = (Button) findViewById(R.id.map_return);
		map_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BaiduMap mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		String address = getIntent().getStringExtra("VV");
		List<Address> found = null;
		try {
			// A maxResults of 1 keeps only the best match. A swallowed exception leaves found as
			// null, which the check below handles.
			found = new Geocoder(this).getFromLocationName(address, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One branch covers both a failed lookup (null) and a lookup with no match (empty list).
		if (found == null || found.isEmpty()) {
			Toast.makeText(this, "未找到该地址", Config.toastTime).show();
			return;
		}
		LatLng latLng = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
		mBaiduMap.addOverlay(new MarkerOptions().title(address).position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}
}
