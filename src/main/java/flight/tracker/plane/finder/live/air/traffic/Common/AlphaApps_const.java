package flight.tracker.plane.finder.live.air.traffic.Common;

/**
 * Ad settings the screens read before they set up their ads.
 */
public class AlphaApps_const {

    public static int adMode = 0;
}
