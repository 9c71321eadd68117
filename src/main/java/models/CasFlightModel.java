package models;

/**
 * One live flight found for a tapped aircraft; only its id is used to fetch the details.
 */
public class CasFlightModel {

    public String id;
}
