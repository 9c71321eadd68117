package models;

/**
 * One airline of the airline list: name, IATA code and ICAO code.
 */
public class AirlineModel {

    public String name, code, icao;
}
