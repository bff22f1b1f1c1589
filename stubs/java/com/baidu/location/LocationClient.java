// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: the device's position source.
// The position is a setting, read at each fix: System property "rensarel.location" =
// "lat,lng[,city[,address[,cityCode]]]" (bd09ll degrees), by default 39.908357,116.414704 (Beijing, the
// code's fallback city); "none" means the device cannot locate (type 62, Double.MIN_VALUE coordinates).
// The address parts not given come from the stand-in's Gazetteer. start() (once per start) and
// requestLocation() each deliver one fix on the main looper; stop() drops fixes not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    public static final String SETTING = "rensarel.location";
    private static final String DEFAULT_POSITION = "39.908357,116.414704";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int generation;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        deliverFix();
    }

    public int requestLocation() {
        if (!started) return 1;
        deliverFix();
        return 0;
    }

    public void stop() {
        started = false;
        generation++;
    }

    private void deliverFix() {
        final BDLocation location = readFix();
        final int sent = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sent != generation) return;
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /**
     * The option's coorType is never read here, so the coordinates come back exactly as the
     * setting gives them, whereas the Baidu client converts each fix to the coordinate type it was
     * asked for.
     */
    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty(SETTING, DEFAULT_POSITION).split(",", -1);
        if (parts.length < 2) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setLocType(BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress) {
            Gazetteer.Place place = Gazetteer.describe(new LatLng(lat, lng));
            String city = part(parts, 2), address = part(parts, 3), cityCode = part(parts, 4);
            String district = null, street = null, streetNumber = null;
            if (place != null) {
                district = place.district;
                street = place.street;
                streetNumber = place.streetNumber;
                if (city == null) city = place.city.name;
                if (address == null) address = place.address();
            }
            location.setAddr(new Address(address, city, cityCode, district, street, streetNumber));
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }
}
