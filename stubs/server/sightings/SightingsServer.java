// Stand-in for the sightings server behind http://api.service.example, which cannot be had here.
// It reads the app's form POST (lat, lng, timezone_name, type, hash) and answers
// {"pokemon":[{pokemonId, latitude, longitude, is_alive, expiration_time}]} with the sightings of
// its data file that lie within 2 km of the posted point. Data file lines:
// pokemonId,latitude,longitude,secondsLeft (counted from when the server starts); # starts a comment.
package sightings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SightingsServer {
    static final double RADIUS_METRES = 2000;

    public static HttpServer start(int port, Path dataFile) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        List<double[]> sightings = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            sightings.add(new double[]{Integer.parseInt(f[0].trim()), Double.parseDouble(f[1]),
                    Double.parseDouble(f[2]), now + Long.parseLong(f[3].trim())});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            int status = 200;
            StringBuilder json = new StringBuilder("{\"pokemon\":[");
            try {
                double lat = Double.parseDouble(form.get("lat"));
                double lng = Double.parseDouble(form.get("lng"));
                int found = 0;
                for (double[] s : sightings) {
                    if (distance(lat, lng, s[1], s[2]) > RADIUS_METRES) continue;
                    if (found++ > 0) json.append(',');
                    json.append(String.format(Locale.ROOT, "{\"pokemonId\":%d,\"latitude\":%s,\"longitude\":%s,"
                            + "\"is_alive\":true,\"expiration_time\":%d}", (int) s[0], s[1], s[2], (long) s[3]));
                }
                json.append("]}");
                System.out.println("sightings server: " + form + " -> " + found + " sightings");
            } catch (RuntimeException e) {
                status = 400;
                json = new StringBuilder("{\"error\":\"lat and lng are required\"}");
            }
            byte[] answer = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
