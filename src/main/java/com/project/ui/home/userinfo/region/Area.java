/*
 * Loads a province, city and county tree from the bundled region.json once and caches it in a
 * static field. After parsing, each city is linked to its province and each county to its city.
 * Lookups by county id walk the whole tree. The three levels share the id and name fields of the
 * base class.
 */
package com.project.ui.home.userinfo.region;

import com.google.gson.reflect.TypeToken;

import engine.android.core.util.LogFactory;
import engine.android.framework.util.GsonUtil;
import engine.android.util.io.IOUtil;

import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings({"unused", "unchecked"})
public class Area {
	// Stays null after a failed read or parse, so a later call tries again.
	private static List<Province> data;

	public static List<Province> loadData() {
		if (data == null) {
			try {
				byte[] json = IOUtil.readStream(Area.class.getResourceAsStream("region.json"));
				Type type = new TypeToken<List<Province>>() {}.getType();
				data = (List<Province>) GsonUtil.parseJson(new String(json), type);
				// Gson fills only the child lists. Parent links exist only on objects returned
				// through loadData.
				for (Province province : data) {
					for (City city : province.cities) {
						city.province = province;
						for (Region region : city.counties) {
							region.city = city;
						}
					}
				}
			} catch (Exception e) {
				// The error is logged and swallowed, and callers may then receive null.
				LogFactory.LOG.log(e);
			}
		}
		return data;
	}

	public String areaId;
	public String areaName;

	public static class Province extends Area {
		public List<City> cities;
	}

	public static class City extends Area {
		public Province province;
		public List<Region> counties;
	}

	public static class Region extends Area {
		public City city;
	}

	// Does a linear search that matches county ids only, never province or city ids. It returns
	// null when nothing matches or no data loaded.
	public static Region findRegionByCode(String areaId) {
		List<Area.Province> data = loadData();
		if (data != null) {
			for (Area.Province province : data) {
				for (Area.City city : province.cities) {
					for (Area.Region region : city.counties) {
						if (region.areaId.equals(areaId)) {
							return region;
						}
					}
				}
			}
		}
		return null;
	}
}
