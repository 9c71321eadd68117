package models;

/**
 * The weather of one city, as the weather screen shows it.
 */
public class WeatherModel {

    public String temp, minTemp, maxTemp, humidity, cloudPct, windSpeed, windDegrees, sunrise, sunset;
}
