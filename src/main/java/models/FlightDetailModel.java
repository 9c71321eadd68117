/*
 * Plain carrier for one flight's identity, route, times, airline and aircraft, filled field by
 * field from a list row or a detail reply and read back by the screens. Every field is a String or
 * a double, which lets the whole object travel between screens as one serializable intent extra.
 * The fields are public and are also reached through getters and setters that touch the same
 * storage, so a value set either way reads back either way.
 */
package models;

import java.io.Serializable;

/**
 * One flight as the lists, the detail screen and the radar fill it. Passed whole between screens
 * as a serializable extra.
 */
public class FlightDetailModel implements Serializable {

    /**
     * Strings that no filler sets stay null; nothing here supplies a default text for a missing
     * value.
     */
    public String flightId, flightNumber, status;
    public String originName, originCity, originTerminal, originGate;
    /**
     * Coordinates are primitive doubles, so a flight whose position was never set reads 0.0, 0.0
     * rather than null, and an unset position cannot be told apart from a real 0.0 by value.
     */
    public double originLat, originLon;
    public String destinationName, destinationCity, destinationTerminal, destinationGate;
    public double destinationLat, destinationLon;
    /**
     * All four times are kept as text in whatever format the filler wrote; a list row's model
     * carries them as "dd/MMM/yyyy hh:mm a", and nothing here parses or checks them.
     */
    public String scheduledDeparture, scheduledArrival, realDeparture, estimatedArrival;
    public String airlineName, airlineIcao, airlineIata;
    /**
     * imageUrl is reached through the accessor names getAircraftImage and setAircraftImage.
     */
    public String registration, aircraftModel, imageUrl;

    public String getFlightNumber() { return flightNumber; }
    public void setFlightNumber(String flightNumber) { this.flightNumber = flightNumber; }
    /**
     * setId writes flightId, and there is no matching getter, only the public field.
     */
    public void setId(String id) { this.flightId = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getOriginName() { return originName; }
    public void setOriginName(String originName) { this.originName = originName; }
    public String getOriginCity() { return originCity; }
    public void setOriginCity(String originCity) { this.originCity = originCity; }
    /**
     * The coordinate accessors use longer names than the fields they wrap: getOriginLatitude reads
     * originLat, and the destination pair works the same way.
     */
    public double getOriginLatitude() { return originLat; }
    public void setOriginLatitude(double originLat) { this.originLat = originLat; }
    public double getOriginLongitude() { return originLon; }
    public void setOriginLongitude(double originLon) { this.originLon = originLon; }
    public String getOriginTerminal() { return originTerminal; }
    public void setOriginTerminal(String originTerminal) { this.originTerminal = originTerminal; }
    public String getOriginGate() { return originGate; }
    public void setOriginGate(String originGate) { this.originGate = originGate; }
    public String getDestinationName() { return destinationName; }
    public void setDestinationName(String destinationName) { this.destinationName = destinationName; }
    public String getDestinationCity() { return destinationCity; }
    public void setDestinationCity(String destinationCity) { this.destinationCity = destinationCity; }
    public double getDestinationLatitude() { return destinationLat; }
    public void setDestinationLatitude(double destinationLat) { this.destinationLat = destinationLat; }
    public double getDestinationLongitude() { return destinationLon; }
    public void setDestinationLongitude(double destinationLon) { this.destinationLon = destinationLon; }
    public String getDestinationTerminal() { return destinationTerminal; }
    public void setDestinationTerminal(String destinationTerminal) { this.destinationTerminal = destinationTerminal; }
    public String getDestinationGate() { return destinationGate; }
    public void setDestinationGate(String destinationGate) { this.destinationGate = destinationGate; }
    public String getScheduledDeparture() { return scheduledDeparture; }
    public void setScheduledDeparture(String scheduledDeparture) { this.scheduledDeparture = scheduledDeparture; }
    public String getScheduledArrival() { return scheduledArrival; }
    public void setScheduledArrival(String scheduledArrival) { this.scheduledArrival = scheduledArrival; }
    public String getRealDeparture() { return realDeparture; }
    public void setRealDeparture(String realDeparture) { this.realDeparture = realDeparture; }
    public String getEstimatedArrival() { return estimatedArrival; }
    public void setEstimatedArrival(String estimatedArrival) { this.estimatedArrival = estimatedArrival; }
    public String getAirlineName() { return airlineName; }
    public void setAirlineName(String airlineName) { this.airlineName = airlineName; }
    public String getAirlineIcao() { return airlineIcao; }
    public void setAirlineIcao(String airlineIcao) { this.airlineIcao = airlineIcao; }
    public String getAirlineIata() { return airlineIata; }
    public void setAirlineIata(String airlineIata) { this.airlineIata = airlineIata; }
    public String getRegistration() { return registration; }
    public void setRegistration(String registration) { this.registration = registration; }
    public String getAircraftModel() { return aircraftModel; }
    public void setAircraftModel(String aircraftModel) { this.aircraftModel = aircraftModel; }
    public String getAircraftImage() { return imageUrl; }
    public void setAircraftImage(String imageUrl) { this.imageUrl = imageUrl; }
}
