/*
 * Builds a GoogleMap whose delegate is a dynamic proxy, so a screen's map calls run without Play
 * services. CameraUpdateFactory is given a proxy of its delegate interface as well. Every call on
 * the map goes to the handler in proxy, which records addMarker options, empties the list on clear
 * and returns defaults otherwise. Tests read the result through markers, lastMarker and
 * hasMarkerAt.
 */
package com.dalvefen.desktech;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A GoogleMap to hand to a screen's onMapReady: under Robolectric no Play services host answers
 * getMapAsync. It keeps the markers shown since the last clear().
 */
public final class FakeMap {
    /**
     * Marker options in the order addMarker received them, shared by every nested proxy.
     */
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final GoogleMap map;

    public FakeMap() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class));
    }

    public MarkerOptions lastMarker() {
        return markers.isEmpty() ? null : markers.get(markers.size() - 1);
    }

    /**
     * Only the last marker counts, compared with exact double equality; after markers at (1,2) and
     * then (3,4), hasMarkerAt(1,2) is false.
     */
    public boolean hasMarkerAt(double lat, double lng) {
        LatLng at = lastMarker() == null ? null : lastMarker().getPosition();
        return at != null && at.latitude == lat && at.longitude == lng;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            String name = method.getName();
            Class<?> returns = method.getReturnType();
            // Object methods are answered by identity, and toString returns the interface name.
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? self == args[0] : name.equals("hashCode") ? System.identityHashCode(self) : type.getName();
            }
            // The call is recorded first and then falls through, so addMarker still gets a return
            // value from the rules below.
            if (name.equals("addMarker")) markers.add((MarkerOptions) args[0]);
            if (name.equals("clear")) markers.clear();
            if (returns == CameraPosition.class) return CameraPosition.fromLatLngZoom(new LatLng(0, 0), 15);
            // Interface results become further proxies on the same handler, so chained calls also
            // work and record into the same list.
            if (returns.isInterface()) return proxy(returns);
            if (returns == boolean.class) return false;
            if (returns == float.class) return 0f;
            if (returns == int.class) return 0;
            // Any other return type, objects and long or double among them, gets null.
            return null;
        });
    }
}
