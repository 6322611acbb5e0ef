package com.sysalio.gpscam;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of a GPS track. Plain fields, so that Gson can cache a track as JSON and read it back.
 */
public class GpsInfo {
    public LatLng position;
    /** Speed in km/h. */
    public double speed;
    /** The text of Mp4GpsReader.formatTimestamp. */
    public String time;
    /** Direction of travel in degrees; 0 when the source gives none. */
    public float bearing;

    public GpsInfo(LatLng position, double speed, String time, float bearing) {
        this.position = position;
        this.speed = speed;
        this.time = time;
        this.bearing = bearing;
    }
}
