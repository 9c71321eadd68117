// Stands in for the flight-data services the app calls over HTTPS (flightradar24.com search, airline list,
// flight list and flight details; RapidAPI airport-info, ADS-B Exchange and API Ninjas weather): one local
// server on 127.0.0.1:443 answering from stubs/flightdata.json, every answer computed from the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Flights fly every day at their local departure time at the origin; yesterday's, today's and
 * tomorrow's flights exist, and a flight is airborne (live, on the radar) from its scheduled
 * departure to its scheduled arrival, on the great circle between its airports.
 */
@SuppressWarnings("unchecked")
public class FlightDataServer implements HttpHandler {

    final Map<String, Object> data;

    FlightDataServer(Map<String, Object> data) {
        this.data = data;
    }

    /** Starts the server once per JVM (whatever class loader calls it), on daemon threads. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stubserver.started") != null) return;
            try {
                char[] password = "changeit".toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream("target/tls/server.p12")) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                String json = new String(Files.readAllBytes(Paths.get("stubs/flightdata.json")), StandardCharsets.UTF_8);
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", new FlightDataServer((Map<String, Object>) read(json, new int[1])));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "flight-data");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes the daemon flag of the thread that starts it
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubserver.started", "true");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("flight-data stand-in on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            Object reply = answer(host, path, q, Instant.now());
            byte[] body = write(new StringBuilder(), reply != null ? reply : o("error", "Not found")).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The reply for one request, or null for 404. */
    Object answer(String host, String path, Map<String, String> q, Instant now) {
        switch (host + path) {
            case "www.flightradar24.com/v1/search/web/find":
                return find(q.getOrDefault("query", "").trim().toUpperCase(), now);
            case "www.flightradar24.com/_json/airlines.php":
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> a : list("airlines")) rows.add(o("Name", a.get("name"), "Code", a.get("iata"), "ICAO", a.get("icao")));
                return o("rows", rows);
            case "api.flightradar24.com/common/v1/flight/list.json":
                return flightList(q.getOrDefault("query", "").trim().toUpperCase(), now);
            case "data-live.flightradar24.com/clickhandler":
                return flightDetails(q.getOrDefault("flight", ""), now);
            case "rapidapi.p.rapidapi.com/airport":
                for (Map<String, Object> a : list("airports")) {
                    if (((String) a.get("icao")).equalsIgnoreCase(q.get("icao"))) {
                        Map<String, Object> airport = new LinkedHashMap<>(a);
                        airport.remove("tz");
                        return airport;
                    }
                }
                return null;
            case "weather-by-api-ninjas.p.rapidapi.com/v1/weather":
                return weather(q.getOrDefault("city", ""), now);
        }
        // /v2/lat/LAT/lon/LON/dist/D/
        String[] p = path.split("/");
        if (host.equals("adsbexchange-com1.p.rapidapi.com") && p.length == 8 && p[2].equals("lat") && p[4].equals("lon") && p[6].equals("dist")) {
            return aircraft(Double.parseDouble(p[3]), Double.parseDouble(p[5]), Double.parseDouble(p[7]), now);
        }
        return null;
    }

    /** One day's instance of a daily flight: departure and arrival in epoch seconds. */
    static class Leg {
        final Map<String, Object> flight;
        final LocalDate date;
        final long dep;
        final long arr;

        Leg(Map<String, Object> flight, LocalDate date, ZoneId zone) {
            this.flight = flight;
            this.date = date;
            this.dep = ZonedDateTime.of(date, LocalTime.parse((String) flight.get("dep")), zone).toEpochSecond();
            this.arr = dep + 60L * ((Number) flight.get("minutes")).intValue();
        }

        String id() {
            return flight.get("number") + "-" + date.format(DateTimeFormatter.BASIC_ISO_DATE);
        }

        boolean airborne(Instant now) {
            return dep <= now.getEpochSecond() && now.getEpochSecond() < arr;
        }
    }

    /** Yesterday's, today's and tomorrow's instances of a flight, dates at its origin, newest first. */
    List<Leg> legs(Map<String, Object> f, Instant now) {
        ZoneId zone = zone(airport(f.get("from")));
        List<Leg> legs = new ArrayList<>();
        for (int day = 1; day >= -1; day--) legs.add(new Leg(f, LocalDate.ofInstant(now, zone).plusDays(day), zone));
        return legs;
    }

    Leg airborneLeg(Map<String, Object> f, Instant now) {
        for (Leg leg : legs(f, now)) {
            if (leg.airborne(now)) return leg;
        }
        return null;
    }

    /** A route "AAA-BBB" gives its airports, its airborne flights (live) and its other flights (schedule); else a registration, number or callsign gives that live flight. */
    Object find(String query, Instant now) {
        List<Object> results = new ArrayList<>();
        boolean route = query.matches("[A-Z]{3}-[A-Z]{3}");
        if (route) {
            for (String code : query.split("-")) {
                Map<String, Object> a = airport(code);
                if (a != null) {
                    results.add(o("id", code, "label", a.get("name") + " (" + code + " / " + a.get("icao") + ")", "type", "airport",
                            "detail", o("lat", a.get("latitude"), "lon", a.get("longitude"))));
                }
            }
        }
        for (Map<String, Object> f : list("flights")) {
            boolean match = route ? query.equals(f.get("from") + "-" + f.get("to"))
                    : query.equals(f.get("reg")) || query.equals(f.get("number")) || query.equals(f.get("callsign"));
            Leg leg = match ? airborneLeg(f, now) : null;
            if (leg == null && !(match && route)) continue;
            Map<String, Object> from = airport(f.get("from")), to = airport(f.get("to"));
            Map<String, Object> detail = o("schd_from", f.get("from"), "schd_to", f.get("to"), "ac_type", f.get("type"),
                    "route", from.get("city") + " (" + f.get("from") + ") - " + to.get("city") + " (" + f.get("to") + ")",
                    "reg", f.get("reg"), "callsign", f.get("callsign"), "operator", airline(f).get("icao"));
            if (leg != null) {
                double[] position = position(leg, now);
                detail.put("lat", position[0]);
                detail.put("lon", position[1]);
            }
            results.add(o("id", leg != null ? leg.id() : f.get("number"), "label", f.get("number") + "/" + f.get("callsign"),
                    "type", leg != null ? "live" : "schedule", "detail", detail));
        }
        return o("results", results);
    }

    Object flightList(String number, Instant now) {
        List<Object> flights = new ArrayList<>();
        for (Map<String, Object> f : list("flights")) {
            if (!f.get("number").equals(number)) continue;
            for (Leg leg : legs(f, now)) flights.add(flight(leg, now, false));
        }
        return o("result", o("response", o("data", flights.isEmpty() ? null : flights)));
    }

    /** The flight of an id "NUMBER-yyyyMMdd" (date at the origin), or null. */
    Object flightDetails(String id, Instant now) {
        int dash = id.lastIndexOf('-');
        for (Map<String, Object> f : list("flights")) {
            if (dash > 0 && f.get("number").equals(id.substring(0, dash))) {
                LocalDate date = LocalDate.parse(id.substring(dash + 1), DateTimeFormatter.BASIC_ISO_DATE);
                return flight(new Leg(f, date, zone(airport(f.get("from")))), now, true);
            }
        }
        return null;
    }

    /** Times are epoch seconds; real departure and estimated arrival are known once the flight has left, real arrival once it has landed. */
    Map<String, Object> flight(Leg leg, Instant now, boolean details) {
        Map<String, Object> f = leg.flight, airline = airline(f);
        Map<String, Object> to = airport(f.get("to"));
        boolean departed = now.getEpochSecond() >= leg.dep, landed = now.getEpochSecond() >= leg.arr;
        String arrival = DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochSecond(leg.arr).atZone(zone(to)));
        Map<String, Object> aircraft = o("model", o("code", f.get("type"), "text", f.get("model")), "registration", f.get("reg"));
        if (details) aircraft.put("images", o("large", List.of(o("src", f.get("image")))));
        List<?> terminals = (List<?>) f.get("terminals"), gates = (List<?>) f.get("gates");
        return o("identification", o("id", leg.id(), "number", o("default", f.get("number"))),
                "status", o("text", !departed ? "Scheduled" : (landed ? "Landed " : "Estimated ") + arrival),
                "aircraft", aircraft,
                "airline", o("name", airline.get("name"), "code", o("iata", airline.get("iata"), "icao", airline.get("icao"))),
                "airport", o("origin", airport(airport(f.get("from")), terminals.get(0), gates.get(0)),
                        "destination", airport(to, terminals.get(1), gates.get(1))),
                "time", o("scheduled", o("departure", leg.dep, "arrival", leg.arr),
                        "real", o("departure", departed ? leg.dep : null, "arrival", landed ? leg.arr : null),
                        "estimated", o("departure", null, "arrival", departed ? leg.arr : null)));
    }

    Map<String, Object> airport(Map<String, Object> a, Object terminal, Object gate) {
        return o("name", a.get("name"), "code", o("iata", a.get("iata"), "icao", a.get("icao")),
                "position", o("latitude", a.get("latitude"), "longitude", a.get("longitude"),
                        "country", o("name", a.get("country"), "code", a.get("country_iso")), "region", o("city", a.get("city"))),
                "timezone", o("name", a.get("tz")), "info", o("terminal", terminal, "gate", gate));
    }

    /** Airborne flights within dist nautical miles of lat/lon, as ADS-B Exchange "ac". */
    Object aircraft(double lat, double lon, double dist, Instant now) {
        List<Object> ac = new ArrayList<>();
        for (Map<String, Object> f : list("flights")) {
            Leg leg = airborneLeg(f, now);
            if (leg == null) continue;
            double[] p = position(leg, now);
            if (distance(lat, lon, p[0], p[1]) > dist) continue;
            long t = now.getEpochSecond();
            Map<String, Object> from = airport(f.get("from")), to = airport(f.get("to"));
            double length = distance((Double) from.get("latitude"), (Double) from.get("longitude"), (Double) to.get("latitude"), (Double) to.get("longitude"));
            // alt_baro is not a reported altitude but comes from the clock: 2,000 ft per minute up
            // from departure and down to arrival, capped at 36,000 and cut to hundreds, so 5
            // minutes after take-off gives 300 * 2000 / 60 = 10,000. gs is the route's
            // great-circle length over its scheduled hours, constant for the whole flight, where
            // ADS-B Exchange gives each aircraft's measured ground speed.
            ac.add(o("flight", f.get("callsign"), "r", f.get("reg"), "t", f.get("type"),
                    "alt_baro", (int) Math.min(36000, Math.min(t - leg.dep, leg.arr - t) * 2000 / 60) / 100 * 100,
                    "gs", (int) (length * 3600 / (leg.arr - leg.dep)), "track", Math.round(p[2] * 10) / 10.0,
                    "lat", Math.round(p[0] * 1e4) / 1e4, "lon", Math.round(p[1] * 1e4) / 1e4));
        }
        return o("ac", ac);
    }

    /** The city's weather from the data, with today's sunrise and sunset (epoch seconds) at its airport; null for an unknown city. */
    Object weather(String city, Instant now) {
        Map<String, Object> weather = (Map<String, Object>) data.get("weather");
        for (Map<String, Object> a : list("airports")) {
            String name = (String) a.get("city");
            if (!name.equalsIgnoreCase(city) || !weather.containsKey(name)) continue;
            Map<String, Object> reply = new LinkedHashMap<>((Map<String, Object>) weather.get(name));
            LocalDate day = LocalDate.ofInstant(now, zone(a));
            double lat = Math.toRadians((Double) a.get("latitude"));
            // Sunrise and sunset come from a cosine approximation of the sun's declination, with
            // solar noon at 12:00 UTC minus longitude / 15 hours. This ignores the equation of
            // time and refraction, so they can be minutes off the times API Ninjas returns.
            double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (day.getDayOfYear() + 10) / 365));
            double halfDay = Math.toDegrees(Math.acos(-Math.tan(lat) * Math.tan(declination))) / 15 * 3600;
            long noon = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + Math.round((12 - (Double) a.get("longitude") / 15) * 3600);
            reply.put("sunrise", noon - Math.round(halfDay));
            reply.put("sunset", noon + Math.round(halfDay));
            return reply;
        }
        return null;
    }

    /** Latitude, longitude and track (degrees) of a leg now, on the great circle from origin to destination. */
    double[] position(Leg leg, Instant now) {
        Map<String, Object> from = airport(leg.flight.get("from")), to = airport(leg.flight.get("to"));
        double f = (double) (now.getEpochSecond() - leg.dep) / (leg.arr - leg.dep);
        double lat1 = Math.toRadians((Double) from.get("latitude")), lon1 = Math.toRadians((Double) from.get("longitude"));
        double lat2 = Math.toRadians((Double) to.get("latitude")), lon2 = Math.toRadians((Double) to.get("longitude"));
        double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1));
        double a = Math.sin((1 - f) * d) / Math.sin(d), b = Math.sin(f * d) / Math.sin(d);
        double x = a * Math.cos(lat1) * Math.cos(lon1) + b * Math.cos(lat2) * Math.cos(lon2);
        double y = a * Math.cos(lat1) * Math.sin(lon1) + b * Math.cos(lat2) * Math.sin(lon2);
        double z = a * Math.sin(lat1) + b * Math.sin(lat2);
        double lat = Math.atan2(z, Math.sqrt(x * x + y * y)), lon = Math.atan2(y, x);
        double track = Math.atan2(Math.sin(lon2 - lon) * Math.cos(lat2), Math.cos(lat) * Math.sin(lat2) - Math.sin(lat) * Math.cos(lat2) * Math.cos(lon2 - lon));
        return new double[]{Math.toDegrees(lat), Math.toDegrees(lon), (Math.toDegrees(track) + 360) % 360};
    }

    /** Haversine distance in nautical miles. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3440.065 * Math.asin(Math.sqrt(h));
    }

    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    Map<String, Object> airport(Object iata) {
        for (Map<String, Object> a : list("airports")) {
            if (a.get("iata").equals(iata)) return a;
        }
        return null;
    }

    Map<String, Object> airline(Map<String, Object> flight) {
        for (Map<String, Object> a : list("airlines")) {
            if (a.get("iata").equals(flight.get("airline"))) return a;
        }
        return null;
    }

    static ZoneId zone(Map<String, Object> airport) {
        return ZoneId.of((String) airport.get("tz"));
    }

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Writes maps, lists, strings (non-ASCII escaped), numbers and null as JSON. */
    static StringBuilder write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                write(out.append(sep), e.getKey()).append(':');
                write(out, e.getValue());
                sep = ",";
            }
            return out.append(sep.equals("{") ? "{}" : "}");
        } else if (value instanceof List) {
            String sep = "[";
            for (Object item : (List<?>) value) {
                write(out.append(sep), item);
                sep = ",";
            }
            return out.append(sep.equals("[") ? "[]" : "]");
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 32 || c > 126) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            return out.append('"');
        } else if (value instanceof Double && (Double) value % 1 == 0) {
            return out.append(((Double) value).longValue());
        }
        return out.append(value);
    }

    /** Reads the JSON value at pos[0]: objects as maps, arrays as lists, numbers as Double (no booleans). */
    static Object read(String s, int[] pos) {
        char c = skip(s, pos);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            pos[0]++;
            while (skip(s, pos) != (c == '{' ? '}' : ']')) {
                if (c == '{') {
                    String key = (String) read(s, pos);
                    skip(s, pos);
                    pos[0]++;
                    map.put(key, read(s, pos));
                } else {
                    list.add(read(s, pos));
                }
                if (skip(s, pos) == ',') pos[0]++;
            }
            pos[0]++;
            return c == '{' ? map : list;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (pos[0]++; s.charAt(pos[0]) != '"'; pos[0]++) {
                char d = s.charAt(pos[0]);
                if (d == '\\') {
                    d = s.charAt(++pos[0]);
                    if (d == 'u') {
                        d = (char) Integer.parseInt(s.substring(pos[0] + 1, pos[0] + 5), 16);
                        pos[0] += 4;
                    }
                }
                b.append(d);
            }
            pos[0]++;
            return b.toString();
        }
        int end = pos[0];
        while (",}] \n\r\t".indexOf(s.charAt(end)) < 0) end++;
        String token = s.substring(pos[0], end);
        pos[0] = end;
        return token.equals("null") ? null : Double.valueOf(token);
    }

    static char skip(String s, int[] pos) {
        while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
        return s.charAt(pos[0]);
    }
}
