/*
 * A map overlay item that holds a route as an ordered list of points. Each point pairs a
 * geographic position with a screen position that the overlay fills in before drawing. Only the
 * geographic points go through a Parcel, written as a GeoPoint array and read back in the same
 * order, so screen points are null after restoring.
 */
package com.sysalio.gpscam.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class RouteItem extends OverlayItem implements Parcelable {
    private ArrayList<RoutePoint> points = new ArrayList<>();

    public RouteItem(){
        // The item's own position is fixed at (0,0); the route itself lives in points.
        super(new GeoPoint(0,0), null);
    }
    public RouteItem(Parcel in){
        super(new GeoPoint(0,0), null);
        Parcelable[] gp = in.readParcelableArray(GeoPoint.class.getClassLoader());
        for (Parcelable g:gp) {
            points.add(new RoutePoint((GeoPoint) g));
        }
    }

    /**
     * Every item compares equal to every other.
     */
    @Override
    public int compareTo(Object another) {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the route.
     */
    public ArrayList<RoutePoint> getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Copies positions in list order. For example, three points give a three-element array,
        // which is read back as three RoutePoints.
        GeoPoint[] gp = new GeoPoint[this.points.size()];
        int i= 0;
        for (RoutePoint rp:this.points) {
            gp[i] = rp.geoPoint;
            i++;
        }
        dest.writeParcelableArray(gp, 0);
    }

    public class RoutePoint{
        public GeoPoint geoPoint;
        public ScreenPoint screenPoint;
        public RoutePoint(GeoPoint point){
            geoPoint = point;
        }
    }

    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RouteItem createFromParcel(Parcel in) {
            return new RouteItem(in);
        }

        public RouteItem[] newArray(int size) {
            return new RouteItem[size];
        }
    };
}
