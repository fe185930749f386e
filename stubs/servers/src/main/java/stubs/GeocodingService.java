// STAND-IN for a server the app talks to and that can't be had here: see README.md.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the reverse geocoding service that CommonFunctionalities.reverseGeoCodeGoogleMap
 * calls (geocode/json?latlng=LAT,LNG), which can't be had here. It answers from a small table of
 * places in the districts that CommonFunctionalities.loadDistricts knows: the nearest place within
 * RADIUS_KM, as status OK with one result (formatted_address and address_components), or
 * ZERO_RESULTS when no place is that near.
 */
public class GeocodingService implements HttpHandler {

    /**
     * In this stub, a point farther than this many kilometres from every row of PLACES gets
     * ZERO_RESULTS, unlike Google's reverse geocoding, which answers for points anywhere it has
     * address data.
     */
    static final double RADIUS_KM = 25;

    /** latitude, longitude, then the address components from the most specific to the country. */
    static final String[][] PLACES = {
            {"16.3067", "80.4365", "Brodipet", "Guntur", "Guntur", "Andhra Pradesh", "522002"},
            {"16.5062", "80.6480", "Governorpet", "Vijayawada", "Krishna", "Andhra Pradesh", "520002"},
            {"17.6868", "83.2185", "Dwaraka Nagar", "Visakhapatnam", "Vishakhapatnam", "Andhra Pradesh", "530016"},
            {"17.3850", "78.4867", "Abids", "Hyderabad", "Hyderabad", "Telangana", "500001"},
            {"18.5204", "73.8567", "Shivajinagar", "Pune", "Pune", "Maharashtra", "411005"},
    };
    static final String[] TYPES = {"sublocality_level_1", "locality", "administrative_area_level_2",
            "administrative_area_level_1", "postal_code"};

    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        List<Object> results = new ArrayList<Object>();
        String query = exchange.getRequestURI().getQuery();
        String[] latlng = query == null ? new String[0] : query.replaceFirst("^.*latlng=", "").split(",");
        String[] place = null;
        try {
            place = nearest(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
        } catch (RuntimeException e) {
            answer.put("error_message", "latlng=LAT,LNG is needed");
        }
        if (place != null) {
            List<Object> components = new ArrayList<Object>();
            for (int i = 0; i < TYPES.length; i++) {
                components.add(component(place[i + 2], TYPES[i]));
            }
            components.add(components.size() - 1, component("India", "country"));
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("formatted_address", place[2] + ", " + place[3] + ", " + place[5] + " " + place[6] + ", India");
            result.put("address_components", components);
            results.add(result);
        }
        answer.put("status", place != null ? "OK" : latlng.length == 2 ? "ZERO_RESULTS" : "INVALID_REQUEST");
        answer.put("results", results);
        System.out.println("[geocoding] " + query + " -> " + (place != null ? place[3] : answer.get("status")));
        byte[] body = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static String[] nearest(double latitude, double longitude) {
        String[] nearest = null;
        double nearestKm = RADIUS_KM;
        for (String[] place : PLACES) {
            double km = distanceKm(latitude, longitude, Double.parseDouble(place[0]), Double.parseDouble(place[1]));
            if (km <= nearestKm) {
                nearest = place;
                nearestKm = km;
            }
        }
        return nearest;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> component(String name, String type) {
        Map<String, Object> component = new LinkedHashMap<String, Object>();
        component.put("long_name", name);
        // short_name repeats long_name here, whereas Google's service gives abbreviations where it
        // has them, such as the two-letter code in the country component.
        component.put("short_name", name);
        component.put("types", Arrays.asList(type, "political"));
        return component;
    }
}
