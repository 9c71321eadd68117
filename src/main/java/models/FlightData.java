package models;

/**
 * One aircraft on the radar: its registration, position and heading.
 */
public class FlightData {

    public String registration;
    public double latitude, longitude;
    public double track;
}
