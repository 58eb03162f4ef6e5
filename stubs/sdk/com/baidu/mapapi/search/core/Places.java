// Part of the Baidu search SDK stand-in (a server that can't be had: small working replacement): the place list
// that the geocoder and the suggestion search answer from, read from the classpath resource baidu/places.tsv
// (tab-separated: name, city, district, address, lat, lng; lines starting with # are skipped).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final int NAME = 0, CITY = 1, DISTRICT = 2, ADDRESS = 3;
    public static final List<String[]> ROWS = load();

    private static List<String[]> load() {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Places.class.getClassLoader().getResourceAsStream("baidu/places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; )
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static LatLng position(String[] row) {
        return new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
    }

    /** The place nearest to p, or null when the list is empty. */
    public static String[] nearest(LatLng p) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] row : ROWS) {
            LatLng q = position(row);
            double dx = (q.longitude - p.longitude) * Math.cos(Math.toRadians(p.latitude)), dy = q.latitude - p.latitude;
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = row;
            }
        }
        return best;
    }
}
