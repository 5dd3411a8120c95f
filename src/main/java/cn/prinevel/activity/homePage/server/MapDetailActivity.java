/*
 * Shows one address on a Baidu map. initVariables reads the "address" and "city" extras. initViews
 * sets up the map at zoom level 16 and starts an asynchronous geocode request with this activity
 * as the listener. When the result arrives, onGetGeoCodeResult either shows a failure toast or
 * passes the coordinates to setData, which places a single marker through LiOverlayManager. The
 * lifecycle methods forward pause, resume and destroy to the MapView, and onDestroy also releases
 * the GeoCoder.
 */
package cn.prinevel.activity.homePage.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.view.LiOverlayManager;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 地图
 * 
 */
public class MapDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener{
	
	/**
	 * Created in initViews and destroyed and cleared in onDestroy; its results come back through
	 * this activity's listener methods.
	 */
	GeoCoder m_Search = null;      // 用来将地址解析为坐标
    BitmapDescriptor m_CurrentMarker;
    
	private MapView m_MapView = null;
	private BaiduMap m_BaiduMap = null;
	private MyLocationConfiguration.LocationMode m_CurrentMode;
	private String m_Address="";
	private String m_City="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK has to be initialized before any MapView is inflated, so this call comes
		// ahead of super.onCreate.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initVariables() {
		m_Address = getIntent().getStringExtra("address");
		m_City = getIntent().getStringExtra("city");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("地点");
		
		m_MapView = (MapView)findViewById(R.id.m_mapview);
		m_BaiduMap = m_MapView.getMap();
		m_BaiduMap.setMyLocationEnabled(true);
		m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 普通地图 ,mBaiduMap是地图控制器对象
		
		// 设置模式
		m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		m_CurrentMarker = null;
		// NORMAL mode with a null marker keeps the SDK's default location icon and does not track
		// direction.
		m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, m_CurrentMarker));
		
		// 设置地图显示级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		m_BaiduMap.setMapStatus(msu);
		
		m_Search = GeoCoder.newInstance();
	    m_Search.setOnGetGeoCodeResultListener(this);
	    // The request is asynchronous; the coordinates arrive later in onGetGeoCodeResult.
	    m_Search.geocode(new GeoCodeOption().city(m_City).address(m_Address));
	}
	
	@Override
	protected void loadData() {
		updateSuccessView();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_server_map_detail;
	}
	
	@Override
	protected void onPause() {
		if (m_MapView != null)
			m_MapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (m_MapView != null) 
			m_MapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁地图
		if (m_Search != null) {
			// The geocoder and map view are released and nulled before super.onDestroy, so the
			// null checks in the other lifecycle methods skip them.
			m_Search.destroy();
			m_Search = null;
		}
		if (m_MapView != null) {
			m_MapView.onDestroy();
			m_MapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows a toast and leaves the map without a marker.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			toast("抱歉，未能定位到位置");
			return;
		}
		
		setData(result.getLocation().latitude,result.getLocation().longitude);
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {}
	
	/**
	 * Builds a one-item overlay list with the tip icon and an empty extra-info bundle. It hands
	 * the list to LiOverlayManager, which also receives marker clicks. Any exception while
	 * building the overlay is caught and ignored, leaving the map without the marker.
	 */
	private void setData(double lat,double lng){
		try {
			Bitmap bmA = BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip);
			BitmapDescriptor bitmapA = BitmapDescriptorFactory
					.fromBitmap(bmA);
			List<OverlayOptions> list = new ArrayList<OverlayOptions>();
			LatLng llA = new LatLng(lat, lng);
			Bundle bundleA = new Bundle();
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapA).extraInfo(bundleA);
			list.add(ooA);
			LiOverlayManager overlayManager = new LiOverlayManager(m_BaiduMap);
			overlayManager.setCustomListener(listener);
			overlayManager.setData(list);
			m_BaiduMap.setOnMarkerClickListener(overlayManager);
			overlayManager.addToMap();
			// zoomToSpan fits the single marker, and the map-loaded callback below then sets zoom
			// 16 again.
			overlayManager.zoomToSpan();
			
			m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
					m_BaiduMap.setMapStatus(msu);
				}
			});
			
			// Tapping the map or a point of interest hides any open info window; returning false
			// from the POI handler leaves the event to the map.
			m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
					m_BaiduMap.hideInfoWindow();
				}
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					m_BaiduMap.hideInfoWindow();
					return false;
				}
			});
		} catch (Exception e) {}  
	}
	
	/**
	 * Passed to the overlay manager as its custom listener; its callback does nothing.
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {}
	};
}
