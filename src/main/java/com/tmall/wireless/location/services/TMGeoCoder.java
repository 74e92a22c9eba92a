/*
 * Wraps the AMap GeocodeSearch service for two kinds of lookup: forward geocoding (address text to
 * coordinates) and reverse geocoding (coordinates to an address plus nearby POIs). Each request
 * builds a fresh GeocodeSearch, registers this object as its callback, stores the caller's
 * listener in a field and starts an asynchronous query. The matching callback later reads that
 * field, copies the SDK result into the plain inner data classes and passes them on with the
 * result code. Each field keeps whichever listener was passed last for that kind of request. Code
 * 0 means success; any other code is passed through with null data.
 */
package com.tmall.wireless.location.services;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class TMGeoCoder implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Receives results. Code 0 is success, yet the data can still be null on success when the
     * service returned nothing usable.
     */
    public interface ITMGeoCoderListener {

        /**
         * The list is null when the code is non-zero or when the service returned no addresses;
         * otherwise it holds one entry per returned address.
         */
        void onLatLonSearched(List<TMGeocodeAddress> result, int code);

        /**
         * The address is null when the code is non-zero or when the result has no formatted
         * address.
         */
        void onAddressSearched(TMRegeoCodeAddress result, int code);
    }

    static {
        ReportUtil.addClassCallTime(1636593007);
        ReportUtil.addClassCallTime(1733206690);
    }

    /**
     * Used only to construct a new GeocodeSearch for each request.
     */
    private Context context;

    /**
     * Separate fields let a forward and a reverse request be pending together, each reporting to
     * its own listener; each new call of the same kind overwrites the field.
     */
    private ITMGeoCoderListener geocodeListener;

    private ITMGeoCoderListener regeocodeListener;

    public TMGeoCoder(Context context) {
        this.context = context;
    }

    /**
     * 逆地址解析
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void reverseGeocode(double latitude, double longitude, ITMGeoCoderListener listener)
        throws AMapException {
        // Stored before the query starts so the asynchronous callback can find it.
        regeocodeListener = listener;

        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // 逆地址查询条件，第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系类型。
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint,
            200, GeocodeSearch.AMAP);
        // 地理编码查询接口
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地理编码，即地址转经纬度
     *
     * @param address 地址信息
     * @param cityCode 城市编码
     */
    public void geocode(String address, String cityCode, ITMGeoCoderListener listener) throws AMapException {
        // A null or empty address returns at once without storing the listener, so the caller gets
        // no callback at all.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        geocodeListener = listener;
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(address, cityCode);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // 0 is the success code; every other value goes to the else branch with null data.
        if (resultCode == 0) {
            // Stays null when the result, its list, or the list's contents are missing, so a
            // success callback can carry null.
            List<TMGeocodeAddress> list = null;
            if (null != geocodeResult && null != geocodeResult.getGeocodeAddressList()
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                list = new ArrayList<>();
                for (GeocodeAddress address : geocodeResult.getGeocodeAddressList()) {
                    TMGeocodeAddress TMgeocodeAddress = new TMGeocodeAddress();
                    TMgeocodeAddress.adCode = address.getAdcode();
                    TMgeocodeAddress.formatAddress = address.getFormatAddress();
                    TMgeocodeAddress.province = address.getProvince();
                    TMgeocodeAddress.city = address.getCity();
                    TMgeocodeAddress.district = address.getDistrict();
                    TMgeocodeAddress.latitude = address.getLatLonPoint().getLatitude();
                    TMgeocodeAddress.longitude = address.getLatLonPoint().getLongitude();

                    list.add(TMgeocodeAddress);
                }
            }

            if (null != geocodeListener) {
                geocodeListener.onLatLonSearched(list, 0);
            }
        } else {
            if (null != geocodeListener) {
                geocodeListener.onLatLonSearched(null, resultCode);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (code == 0) {
            // Stays null unless a formatted address exists, so a delivered object always has
            // formatAddress set.
            TMRegeoCodeAddress address = null;
            if (null != result && null != result.getRegeocodeAddress()
                    && null != result.getRegeocodeAddress().getFormatAddress()) {
                address = new TMRegeoCodeAddress();
                address.adCode = result.getRegeocodeAddress().getAdCode();
                address.formatAddress = result.getRegeocodeAddress().getFormatAddress();
                address.province = result.getRegeocodeAddress().getProvince();
                address.city = result.getRegeocodeAddress().getCity();
                address.district = result.getRegeocodeAddress().getDistrict();

                List<TMGeoCoder.PoiInfo> infos = new ArrayList<>();
                // Each POI is reduced to its coordinates and title.
                for (PoiItem poiItem : result.getRegeocodeAddress().getPois()) {
                    TMGeoCoder.PoiInfo info = new TMGeoCoder.PoiInfo();
                    info.latitude = poiItem.getLatLonPoint().getLatitude();
                    info.longitude = poiItem.getLatLonPoint().getLongitude();
                    info.title = poiItem.getTitle();

                    infos.add(info);
                }
                address.pois = infos;

            }

            if (null != regeocodeListener) {
                regeocodeListener.onAddressSearched(address, code);
            }
        } else {
            if (null != regeocodeListener) {
                regeocodeListener.onAddressSearched(null, code);
            }
        }
    }

    /**
     * These are inner (non-static) classes, so code outside TMGeoCoder needs a TMGeoCoder instance
     * to construct one.
     */
    public class TMGeocodeAddress {

        public double longitude;

        public double latitude;

        public String province;

        public String city;

        public String district;

        public String adCode;

        public String formatAddress;
    }

    public class TMRegeoCodeAddress {

        public String province;

        public String city;

        public String district;

        public String adCode;

        public String formatAddress;

        /**
         * Filled from the reverse-geocode POIs in the order the service returned them.
         */
        public List<PoiInfo> pois;
    }

    public class PoiInfo {

        public double longitude;

        public double latitude;

        public String title;

    }
}
