/*
 * Shows one service's details: it fetches the service record from the server, fills the name,
 * image, price, rating and HTML description views, marks the service's location on a Baidu map,
 * and lets a logged-in user add or remove a favorite or contact the service's creator. Intent
 * extras read in initVariables decide which id the fetch uses. The fetched record, kept in
 * m_entityDetail, is what setData and every click handler read afterwards. When the record has no
 * coordinates, a GeoCoder looks up the address and reports to onGetGeoCodeResult, which either
 * places the marker or hides the map. The map view and geocoder are paused, resumed and released
 * along with the activity.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.interfaces.IServerResource;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.LiOverlayManager;
import cn.prinevel.viewModel.UtilModel;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Implements the geocoder listener so that an address lookup started in setData reports its result
 * back to this activity.
 */
public class ServerDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener{

    private ImageView m_image;
    private TextView m_textName;
    private TextView m_textPrice;
    private LinearLayout m_layoutOrder;
    private LinearLayout layoutAllComment;
    private RatingBar m_ratingQuality;
    private RatingBar m_ratingAttitude;
    private TextView m_textComment;
    private LinearLayout m_layoutComment;
    private WebView m_textDetail;
    private LinearLayout m_layoutOrg;
    private TextView m_textAddr;
    private TextView m_textOrg;
    private LinearLayout m_layoutFoot;
    private LinearLayout m_layoutMsg;
    private ImageView m_imageFavorite;
    private LinearLayout m_layoutEnter;

    /**
     * Record returned by the fetch; it stays null until onSuccess runs, so setData and all click
     * handlers depend on the request having succeeded first.
     */
    private ServerListEntity m_entityDetail;
    /**
     * Whether the current user has this service as a favorite: set from the record's isCollection
     * flag, flipped by the add and delete callbacks, and read both to pick the icon and to decide
     * which request a tap sends.
     */
    public boolean m_bIsCollection;
    /**
     * Used as the fetch id only when m_isCollect is true; otherwise the id comes from base_Id of
     * m_entity.
     */
    private String m_id = "";
    private ServerListEntity m_entity;
    /**地图控件*/
    private MapView m_MapView = null;
    private BaiduMap m_BaiduMap=null;
    GeoCoder m_Search = null;
    private MyLocationConfiguration.LocationMode m_CurrentMode;
    BitmapDescriptor m_CurrentMarker;
    /**
     * When non-empty, this id takes priority over both m_id and m_entity for the fetch.
     */
    private String m_strServerId;
    private boolean m_isCollect;
    /**
     * When true, the footer holding the favorite and consult actions is hidden.
     */
    private boolean m_inVis=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK must be initialized before any MapView is inflated, so it runs ahead of
        // super.onCreate and any inflation done there.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // All extras are read here, before the fetch that depends on them.
        m_entity=getIntent().getParcelableExtra("item");
        m_id=getIntent().getStringExtra("id");
        m_isCollect = getIntent().getBooleanExtra("isCollect", false);
        m_inVis = getIntent().getBooleanExtra("inVis", false);
        m_strServerId = getIntent().getStringExtra("serverid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("服务详情");

        m_image = (ImageView) findViewById(R.id.image);
        m_textName = (TextView) findViewById(R.id.text_name);
        m_textPrice = (TextView) findViewById(R.id.text_price);
        m_layoutOrder = (LinearLayout) findViewById(R.id.layout_order);
        layoutAllComment = (LinearLayout) findViewById(R.id.layout_all_comment);
        m_ratingQuality = (RatingBar) findViewById(R.id.m_retingbar1);
        m_ratingAttitude = (RatingBar) findViewById(R.id.m_retingbar2);
        m_textComment = (TextView) findViewById(R.id.text_comment);
        m_layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        m_textDetail = (WebView) findViewById(R.id.text_detail);
        m_layoutOrg = (LinearLayout) findViewById(R.id.layout_org);
        m_textAddr = (TextView) findViewById(R.id.text_addr);
        m_textOrg = (TextView) findViewById(R.id.text_org);
        m_layoutFoot = (LinearLayout) findViewById(R.id.layout_foot);
        m_layoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
        m_layoutEnter = (LinearLayout) findViewById(R.id.layout_enter);

        CMTool.setHeightLinearLayout(this, m_image, 227, 207, 1.0f, 0.0f);

        /** 地图控件*/
        m_MapView=(MapView)findViewById(R.id.m_mapview);
        m_BaiduMap=m_MapView.getMap();
        // Turns on the location layer in normal mode, with no direction arrow and a null marker,
        // so the SDK's default icon is used.
        m_BaiduMap.setMyLocationEnabled(true);
        m_BaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        m_CurrentMode=MyLocationConfiguration.LocationMode.NORMAL;
        m_CurrentMarker = null;
        m_BaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(m_CurrentMode, false, null));
        // Starting zoom of 16; setData later applies the same level again once the map has loaded.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        m_BaiduMap.setMapStatus(msu);

        if (m_inVis) {
            m_layoutFoot.setVisibility(View.GONE);
        }

        // This handler and the ones below read m_entityDetail, so they only work after the fetch
        // has stored a record.
        m_layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerDetailActivity.this, ServerOrgActivity.class);
                intent.putExtra("orgname", m_entityDetail.agencyName );
                intent.putExtra("uid", m_entityDetail.authentication_Id ); // 机构id
                jumpActivity(intent);
            }
        });

        // 查看评论
        m_layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerDetailActivity.this, ServerEvaluationActivity.class);
                intent.putExtra("id", m_entityDetail.base_Id );
                jumpActivity(intent);
            }
        });

        // 收藏
        m_layoutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen instead of changing the
                // favorite.
                if( !( (MyApplication)getApplication() ).IsLogin() ){
                    jumpActivity(new Intent(ServerDetailActivity.this, LoginActvity.class));
                } else {
                    // The tap toggles: a current favorite is deleted, otherwise one is added.
                    if (m_bIsCollection) {
                        DeleteFavorite(m_entityDetail.base_Id);
                    } else {
                        AddFavorite(m_entityDetail.base_Id);
                    }
                }
            }
        });

        // 去咨询客服
        m_layoutEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !( (MyApplication)getApplication() ).IsLogin() ){
                    jumpActivity(new Intent(ServerDetailActivity.this, LoginActvity.class));
                } else {
                    // id_Creator must hold a decimal number string, because Long.valueOf throws
                    // NumberFormatException otherwise.
                    CMTool.jumpContact(ServerDetailActivity.this, Long.valueOf( m_entityDetail.id_Creator ));
                }
            }
        });
    }

    @Override
    protected void loadData() {

        FetchFwtserviceId();
    }

    /**
     * Picks the id in this order: the serverid extra if it is non-empty, else m_id when opened
     * from the collection list, else base_Id of the passed item; each request also carries the
     * application's session id.
     */
    public void FetchFwtserviceId(){
        Call<ServerListEntity> call;
        if(TextUtils.isEmpty(m_strServerId)){
            IServerResource iServerResource= UtilHttpRequest.getIServerResource();
            String id = m_isCollect ? m_id : m_entity.base_Id;
            call= iServerResource.FetchFwtserviceId(id, ((MyApplication)this.getApplication()).m_szSessionId);
        }else{
            IServerResource iServerResource= UtilHttpRequest.getIServerResource();
            call= iServerResource.FetchFwtserviceId(m_strServerId, ((MyApplication)this.getApplication()).m_szSessionId);
        }
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object respObject) {
                // updateSuccessView runs first on both paths, before the record is stored or the
                // failure toast appears.
                updateSuccessView();
                m_entityDetail=(ServerListEntity)respObject;
                setData();
            }

            @Override
            public void onFailure(String errMsg) {
                updateSuccessView();
                // The empty-result code gets its own message; any other error, including a null
                // message, reports that the service does not exist, and both paths close the
                // screen.
                if(errMsg!=null&&errMsg.equals(String.valueOf(Cmd.HttpResultEmpty))){
                    toast("获取数据为空");
                    finish();
                }else{
                    toast("该服务不存在");
                    finish();
                }
            }
        });
    }


    private void setData() {
        if (m_entityDetail != null) {
            m_textName.setText(m_entityDetail.base_Name);

            ImageLoaderUtil.defaultImage(m_image, m_entityDetail.image);

            // Building the BigDecimal from String.valueOf keeps the price's printed form; for
            // example, a price of 99.5 shows as ￥99.5起.
            BigDecimal bd = new BigDecimal(String.valueOf(m_entityDetail.price));
            m_textPrice.setText("￥" + bd.toString() + "起");

            m_textOrg.setText("服务机构：" + m_entityDetail.agencyName);

            if(m_entityDetail.sysOrderComment!=null){
                // The comment's ranks and note replace the record's own values only when
                // sysOrderComment is present; a null note leaves the earlier text in place.
                m_entityDetail.m_ulQuality=m_entityDetail.sysOrderComment.rank1;
                m_entityDetail.m_ulAttitude=m_entityDetail.sysOrderComment.rank2;
                if(m_entityDetail.sysOrderComment.note!=null){
                    m_entityDetail.m_szEvaluationcontent=m_entityDetail.sysOrderComment.note;
                }

            }

            if( "1".equals( "" + m_entityDetail.rank ) ){

            } else if( "2".equals( "" + m_entityDetail.rank ) ){

            } else if( "3".equals( "" + m_entityDetail.rank ) ){

            }
            m_ratingQuality.setRating(m_entityDetail.m_ulQuality);
            m_ratingAttitude.setRating(m_entityDetail.m_ulAttitude);
            m_textComment.setText("详细评价：" + m_entityDetail.m_szEvaluationcontent);

            // The whole rating block is hidden only when both ranks are 0 and the text is empty.
            if(m_entityDetail.m_ulQuality==0&&m_entityDetail.m_ulAttitude==0&&StringUtils.isEmpty(m_entityDetail.m_szEvaluationcontent)){
                layoutAllComment.setVisibility(View.GONE);
            }
            // A null content is replaced with an empty string so the trim and replace calls below
            // can run.
            if(m_entityDetail.content==null){
                m_entityDetail.content="";
            }

            // Images are capped to the view width and tables stretched to full width; for example,
            // <img src="a"> becomes <img style="max-width:100%;height:auto;" src="a">.
            String szContentString=m_entityDetail.content.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                    .replace("<table", "<table width=\"100%\"");
            szContentString="<span style=\"line-height:180%;word-break:break-all;\">"+szContentString+"</span>";
            // This runs after the trim, so only inner newlines become breaks; for example, "a\nb"
            // ends as the span wrapping a<br/>b.
            szContentString=szContentString.replace("\n", "<br/>");
            // Loaded with a base URL so characters such as '#' and '%' in the HTML are kept as
            // they are, and the charset is passed as the encoding argument.
            m_textDetail.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);

            if(!StringUtils.isEmpty(m_entityDetail.address)){
                m_textAddr.setText("地址：" + m_entityDetail.address);
            }else {
                m_textAddr.setText("地址：" + "无");
            }


            // Only the exact string "1" counts as collected; null or any other value clears the
            // flag.
            m_bIsCollection = "1".equals( m_entityDetail.isCollection );
            updateFavorite();


            // Both coordinates must be nonzero to be used directly; otherwise the address, if any,
            // is geocoded, and with neither the map keeps its default view.
            if(0!=m_entityDetail.latitude&&0!=m_entityDetail.longitude){
                /**初始化地图*/
                setData(m_entityDetail.latitude, m_entityDetail.longitude);
            }else if(!StringUtils.isEmpty(m_entityDetail.address)){
                String szCity="";
                String szStr=m_entityDetail.address;
                // The city is the text before the first 市, else before 县, else before 区; for
                // example, 北京市朝阳区… gives 北京. If none of these appear, the city stays at its
                // initial value.
                if(szStr.contains("市")){
                    szCity=szStr.substring(0, szStr.indexOf("市"));
                }else if(szStr.contains("县")){
                    szCity=szStr.substring(0, szStr.indexOf("县"));
                }else if(szStr.contains("区")){
                    szCity=szStr.substring(0, szStr.indexOf("区"));
                }
                // The geocoder is kept in m_Search so onDestroy can release it; its result arrives
                // in onGetGeoCodeResult.
                m_Search = GeoCoder.newInstance();
                m_Search.setOnGetGeoCodeResultListener(this);
                m_Search.geocode(new GeoCodeOption().city(szCity).address(szStr));
            }


        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_detail;
    }



    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        if(m_MapView!=null){
            m_MapView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
        if(m_MapView!=null){
            m_MapView.onResume();
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
        if(m_Search!=null){
            // The geocoder is destroyed before the map view, and both fields are nulled so later
            // lifecycle calls skip them.
            m_Search.destroy();
            m_Search = null;
        }
        if(m_MapView!=null){
            m_MapView.onDestroy();
            m_MapView = null;
        }

        super.onDestroy();
    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code hides the map instead of showing a marker.
        if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
            setData(result.getLocation().latitude, result.getLocation().longitude);
        } else {
            try{
                m_MapView.setVisibility(View.GONE);
            }catch(Exception e){

            }

        }
    }
    @Override
    public void onGetReverseGeoCodeResult(
            ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * No-op callback handed to the overlay manager; marker events routed through it do nothing.
     */
    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(int index, Object data, int valueData) {

        }
    };

    /**
     * Places a single marker with the server_map_tip image at the given coordinates through an
     * overlay manager, which also becomes the marker click listener; called either with the
     * record's own coordinates or with a geocoded location.
     */
    private void setData(double d_latitude,double d_longitude) {

        try{
            Bitmap bmA = BitmapFactory.decodeResource(getResources(), R.mipmap.server_map_tip);

            BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromBitmap(bmA);

            List<OverlayOptions> list = new ArrayList<OverlayOptions>();
            LatLng cenpt = new LatLng(d_latitude, d_longitude);

            // The marker carries an empty bundle as its extra info.
            Bundle bundle = new Bundle();

            OverlayOptions ooA = new MarkerOptions().position(cenpt).icon(bitmapA)
                    .extraInfo(bundle);
            list.add(ooA);

            LiOverlayManager overlayManager = new LiOverlayManager(m_BaiduMap);
            overlayManager.setCustomListener(listener);
            overlayManager.setData(list);
            m_BaiduMap.setOnMarkerClickListener(overlayManager);
            overlayManager.addToMap();
            // zoomToSpan fits the view to the overlay; the load callback below then sets zoom 16
            // again once the map finishes loading.
            overlayManager.zoomToSpan();

            m_BaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
                    m_BaiduMap.setMapStatus(msu);
                }
            });
            // Tapping the map or a map POI hides any open info window; returning false from the
            // POI handler leaves that click otherwise unhandled here.
            m_BaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    m_BaiduMap.hideInfoWindow();
                }
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    m_BaiduMap.hideInfoWindow();
                    return false;
                }
            });
        }catch (Exception e){}

    }

    /**
     * 删除收藏： 删除我的关注
     *
     * @param id
     *            相关表id
     * 返回数据 ret 为 "ok" 表示成功，否则失败
     */
    private void DeleteFavorite(String id) {
        // Login is checked again here as well as in the click handler.
        if( !( (MyApplication)getApplication() ).IsLogin() ){
            jumpActivity(new Intent(this, LoginActvity.class));
        } else {
            IServerResource iServerResource= UtilHttpRequest.getIServerResource();
            Call<Object> call = iServerResource.DeleteFavorite(id,  ( (MyApplication)getApplication() ).m_szSessionId );
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {

                @Override
                public void onSuccess(Map<String, String> respMap) {
                    // ret ok
                    if (respMap != null ) {
                        // Only a ret value of "ok" clears the flag; any other value leaves the
                        // state and icon as they were.
                        if( respMap.get("ret").equals("ok") ){
                            m_bIsCollection =false;
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                }
            });

        }
    }



    /**
     * 增加收藏： 我的关注
     */
    private void AddFavorite(String id) {
        if( !( (MyApplication)getApplication() ).IsLogin() ){
            jumpActivity(new Intent(this,LoginActvity.class));
        } else {
            IServerResource iServerResource=UtilHttpRequest.getIServerResource();
            // The favorite is sent with the type "service".
            Call<Object> call = iServerResource.AddFavorite(id,"service", ( (MyApplication) getApplication() ).m_szSessionId );
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {

                @Override
                public void onSuccess(Map<String, String> respMap) {
                    // ret ok
                    if (respMap != null ) {
                        String result = respMap.get("ret");
                        if( result.equals("ok") ){
                            toast("收藏成功");
                            m_bIsCollection = true;
                            updateFavorite();
                        } else if ( result.equals("exist") ) {
                            toast("已经收藏");
                            m_bIsCollection = true;
                            updateFavorite();
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                }
            });

        }
    }

    /**
     * Shows the filled icon when collected and the store icon otherwise; it must be called after
     * each change to m_bIsCollection.
     */
    public void updateFavorite(){
        if (m_bIsCollection) {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
        } else {
            m_imageFavorite.setImageResource(R.mipmap.ic_store);
        }
    }

    @Override
    public void onBtnCancel() {
        // The "refreshCollect" event goes to the default bus only when the service is not
        // collected on exit, so subscribers listening for it can refresh.
        if(!m_bIsCollection){
            EventBus.getDefault().post("refreshCollect");
        }
        super.onBtnCancel();
    }
}
