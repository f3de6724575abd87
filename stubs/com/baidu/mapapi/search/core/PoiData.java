package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Not a Baidu class: the places the Baidu search and location stand-ins know, read from pois.txt
 * beside this file (one a line: uid|name|keywords|city|address|latitude|longitude|phone).
 */
public final class PoiData {
	private static final List<PoiInfo> PLACES = new ArrayList<PoiInfo>();
	private static final List<String> KEYWORDS = new ArrayList<String>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				PoiData.class.getResourceAsStream("pois.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|");
				PoiInfo p = new PoiInfo();
				p.uid = f[0];
				p.name = f[1];
				p.city = f[3];
				p.address = f[4];
				p.phoneNum = f[7];
				p.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
				PLACES.add(p);
				KEYWORDS.add(f[2]);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The places whose name or keywords hold keyword, within radius metres of centre, nearest first. */
	public static List<PoiInfo> searchNearby(String keyword, final LatLng centre, int radius) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (int i = 0; i < PLACES.size(); i++) {
			PoiInfo p = PLACES.get(i);
			if ((p.name.contains(keyword) || KEYWORDS.get(i).contains(keyword))
					&& distance(centre, p.location) <= radius)
				found.add(p);
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(centre, a.location), distance(centre, b.location));
			}
		});
		return found;
	}

	/** The place nearest to point. */
	public static PoiInfo nearest(LatLng point) {
		PoiInfo best = null;
		for (PoiInfo p : PLACES) {
			if (best == null || distance(point, p.location) < distance(point, best.location))
				best = p;
		}
		return best;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
