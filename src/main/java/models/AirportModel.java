package models;

/**
 * One airport of the bundled airport list, as the airport screen lists it.
 */
public class AirportModel {

    public String name, state, country, icao;
}
