package models;

/**
 * One search result of a route search; label holds "NUMBER/CALLSIGN".
 */
public class FlightRouteModel {

    public String label;
}
