package models;

/**
 * The details of one airport, as the airport detail reply gives them.
 */
public class AirportDetailModel {

    public String name, location, country, countryIso, state, city, postalCode, phone, website, street, streetNumber;
    public double latitude, longitude;
}
