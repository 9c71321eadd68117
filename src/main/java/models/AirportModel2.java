package models;

/**
 * One airport as a place for the route suggestions and the weather city list.
 */
public class AirportModel2 {

    public String name, code, country;
}
