/*
 * Shows one location on a Baidu map for an address string supplied by the host. onViewCreated
 * binds the address label and the map, hides the zoom buttons and sets zoom level 16. setAddress
 * then shows the text and starts an asynchronous geocode. Its callback, onGetGeoCodeResult, either
 * hides the map on failure or passes the coordinates to setData, which places a single marker. The
 * GeoCoder and MapView are shared fields released in onDestroy, and the map's pause and resume
 * follow the fragment's lifecycle.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.prinevel.R;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.view.LiOverlayManager;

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

public class DetailMapFragment extends Fragment implements OnGetGeoCoderResultListener {

    /**
     * Null until onViewCreated and again after onDestroy, which is why the lifecycle methods check
     * it and the geocode callback catches around it.
     */
    private MapView m_MapView = null;
    private BaiduMap m_BaiduMap = null;

    private MyLocationConfiguration.LocationMode m_CurrentMode;
    BitmapDescriptor m_CurrentMarker;

    GeoCoder m_Search = null;

    private TextView mTvAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        m_MapView = (MapView) view.findViewById(R.id.map_view);
        m_BaiduMap = m_MapView.getMap();

        // Child index 1 of the MapView is treated as the built-in zoom control, and it is hidden
        // only when it is an ImageView or ZoomControls.
        View zoomControlsView = m_MapView.getChildAt(1);
        if (zoomControlsView != null && (zoomControlsView instanceof ImageView || zoomControlsView instanceof ZoomControls)) {
            zoomControlsView.setVisibility(View.INVISIBLE);
        }
        m_MapView.showZoomControls(false);

        m_BaiduMap.setMyLocationEnabled(true);      //开启定位图层
        m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        m_CurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        m_CurrentMarker = null;
        // Location layer uses NORMAL mode, no direction arrow and a null custom icon, matching
        // m_CurrentMarker being cleared just above.
        m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, null));

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);            //设置缩放级别
        m_BaiduMap.setMapStatus(msu);
    }

    /**
     * Cuts the city from the address before the first 市, else 县, else 区, in that priority. For an
     * address shaped like A市B区 the city is A, because 市 is tested first. When none of the three
     * appears, the city stays empty. A new GeoCoder is created on each call and reports back to
     * this fragment.
     */
    private void initMap(String address) {
        String city = "";
        if (address.contains("市")) {
            city = address.substring(0, address.indexOf("市"));
        } else if (address.contains("县")) {
            city = address.substring(0, address.indexOf("县"));
        } else if (address.contains("区")) {
            city = address.substring(0, address.indexOf("区"));
        }

        m_Search = GeoCoder.newInstance();
        m_Search.setOnGetGeoCodeResultListener(this);
        m_Search.geocode(new GeoCodeOption().city(city).address(address));
    }

    /**
     * Precondition: the view must already exist, since mTvAddress is bound only in onViewCreated.
     */
    public void setAddress(String address) {
        mTvAddress.setText(address);
        initMap(address);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null result or any error code hides the map instead of showing a position. The catch
        // absorbs the case where onDestroy has already cleared m_MapView before the result
        // arrives.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            try {
                m_MapView.setVisibility(View.GONE);
            } catch (Exception ignored) {}
            return;
        }

        setData(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Puts a marker at the coordinates with the server_map_tip icon and an empty extras Bundle.
     * The marker goes to an LiOverlayManager, which is also registered as the marker click
     * listener, is added to the map, and is zoomed to its span. Any exception is swallowed, so a
     * late geocode result cannot crash the screen.
     */
    private void setData(double latitude, double longitude) {
        try {
            Bitmap bmA = BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip);
            BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromBitmap(bmA);

            List<OverlayOptions> overlayOptionsList = new ArrayList<OverlayOptions>();
            LatLng latLngA = new LatLng(latitude, longitude);
            Bundle bundleA = new Bundle();
            OverlayOptions overlayOptionsA = new MarkerOptions().position(latLngA).icon(bitmapA).extraInfo(bundleA);
            overlayOptionsList.add(overlayOptionsA);

            LiOverlayManager overlayManager = new LiOverlayManager(m_BaiduMap);
            overlayManager.setCustomListener(listener);
            overlayManager.setData(overlayOptionsList);
            m_BaiduMap.setOnMarkerClickListener(overlayManager);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();

            // Sets zoom back to 16 when the map reports that it has loaded.
            m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);            //设置缩放级别
                    m_BaiduMap.setMapStatus(msu);
                }
            });

            //系统地图默认实现点击事件的回调
            m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

                /** 隐藏infowindow */
                @Override
                public void onMapClick(LatLng arg0) {
                    // A tap on blank map or on a map POI closes any open info window.
                    m_BaiduMap.hideInfoWindow();
                }

                @Override
                public boolean onMapPoiClick(MapPoi arg0) {
                    //隐藏infowindow
                    m_BaiduMap.hideInfoWindow();
                    return false;
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * Empty callback handed to the overlay manager in setData; any marker event it receives has no
     * effect here.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int nMarkerId, Object arg1, int nPosition) {
        }
    };

    @Override
    public void onPause() {
        if (m_MapView != null) {
            m_MapView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        if (m_MapView != null) {
            m_MapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Both resources are released and their fields nulled before super.onDestroy, which the
        // null checks elsewhere rely on.
        if (m_Search != null) {
            m_Search.destroy();
            m_Search = null;
        }
        if (m_MapView != null) {
            m_MapView.onDestroy();
            m_MapView = null;
        }

        super.onDestroy();
    }
}
