// Part of the stand-in for the Baidu search and location SDKs (not a Baidu class): the place computation
// their results come from, in place of Baidu's map data. It knows the centres of the provincial capitals and
// a few other large cities; a point within COVERAGE metres of one belongs to the nearest. Inside a city,
// districts, streets and house numbers follow a grid around the centre: the 城中区 within 3 km, otherwise
// 城东区/城西区/城南区/城北区 by the main direction; east-west streets 纬N路 and north-south streets 经N路 every
// 500 m, numbered every 20 m along the street. Named places get a stable point derived from their name.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Gazetteer {
    public static final double COVERAGE = 500000;
    private static final double EARTH_RADIUS = 6378137.0;

    // name, province, latitude, longitude
    private static final Object[][] CITIES = {
            {"北京市", "北京市", 39.9150, 116.4040},
            {"天津市", "天津市", 39.1256, 117.1902},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"重庆市", "重庆市", 29.5630, 106.5516},
            {"石家庄市", "河北省", 38.0428, 114.5149},
            {"太原市", "山西省", 37.8706, 112.5489},
            {"呼和浩特市", "内蒙古自治区", 40.8424, 111.7490},
            {"沈阳市", "辽宁省", 41.8057, 123.4315},
            {"大连市", "辽宁省", 38.9140, 121.6147},
            {"长春市", "吉林省", 43.8171, 125.3235},
            {"哈尔滨市", "黑龙江省", 45.8038, 126.5350},
            {"南京市", "江苏省", 32.0603, 118.7969},
            {"苏州市", "江苏省", 31.2989, 120.5853},
            {"杭州市", "浙江省", 30.2741, 120.1551},
            {"宁波市", "浙江省", 29.8683, 121.5440},
            {"合肥市", "安徽省", 31.8206, 117.2272},
            {"福州市", "福建省", 26.0745, 119.2965},
            {"厦门市", "福建省", 24.4798, 118.0894},
            {"南昌市", "江西省", 28.6820, 115.8579},
            {"济南市", "山东省", 36.6512, 117.1201},
            {"青岛市", "山东省", 36.0671, 120.3826},
            {"郑州市", "河南省", 34.7466, 113.6254},
            {"武汉市", "湖北省", 30.5928, 114.3055},
            {"长沙市", "湖南省", 28.2282, 112.9388},
            {"广州市", "广东省", 23.1291, 113.2644},
            {"深圳市", "广东省", 22.5431, 114.0579},
            {"南宁市", "广西壮族自治区", 22.8170, 108.3665},
            {"海口市", "海南省", 20.0440, 110.1999},
            {"成都市", "四川省", 30.5728, 104.0668},
            {"贵阳市", "贵州省", 26.6470, 106.6302},
            {"昆明市", "云南省", 25.0389, 102.7183},
            {"拉萨市", "西藏自治区", 29.6520, 91.1721},
            {"西安市", "陕西省", 34.3416, 108.9398},
            {"兰州市", "甘肃省", 36.0611, 103.8343},
            {"西宁市", "青海省", 36.6171, 101.7782},
            {"银川市", "宁夏回族自治区", 38.4872, 106.2309},
            {"乌鲁木齐市", "新疆维吾尔自治区", 43.8256, 87.6168},
    };

    /** A city of the table. */
    public static final class City {
        public final String name;
        public final String province;
        public final LatLng center;

        City(Object[] row) {
            name = (String) row[0];
            province = (String) row[1];
            center = new LatLng((Double) row[2], (Double) row[3]);
        }

        /** The name without its last character 市, e.g. 北京. */
        public String shortName() {
            return name.substring(0, name.length() - 1);
        }
    }

    /** The address parts of a point. */
    public static final class Place {
        public final City city;
        public final String district;
        public final String street;
        public final String streetNumber;

        Place(City city, String district, String street, String streetNumber) {
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
        }

        /** e.g. 北京市城东区纬3路15号, or 广东省广州市城中区经1路2号. */
        public String address() {
            String head = city.province.equals(city.name) ? city.name : city.province + city.name;
            return head + district + street + streetNumber;
        }
    }

    /** The nearest city within COVERAGE, or null. */
    public static City nearestCity(LatLng point) {
        City best = null;
        double bestDistance = COVERAGE;
        for (Object[] row : CITIES) {
            City city = new City(row);
            double d = distance(point, city.center);
            if (d <= bestDistance) {
                best = city;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The city whose name (with or without 市) the text contains, or null. */
    public static City cityNamedIn(String text) {
        if (text == null) return null;
        for (Object[] row : CITIES) {
            City city = new City(row);
            if (text.contains(city.shortName())) return city;
        }
        return null;
    }

    /** The address parts of a point, or null outside the covered area. */
    public static Place describe(LatLng point) {
        City city = nearestCity(point);
        if (city == null) return null;
        double east = eastOffset(city.center, point);
        double north = northOffset(city.center, point);
        double ae = Math.abs(east), an = Math.abs(north);
        String district;
        if (Math.hypot(east, north) < 3000) {
            district = "城中区";
        } else if (ae >= an) {
            district = east > 0 ? "城东区" : "城西区";
        } else {
            district = north > 0 ? "城北区" : "城南区";
        }
        String street;
        int number;
        if (ae >= an) {
            street = "纬" + ((int) (an / 500) + 1) + "路";
            number = (int) (ae / 20) + 1;
        } else {
            street = "经" + ((int) (ae / 500) + 1) + "路";
            number = (int) (an / 20) + 1;
        }
        return new Place(city, district, street, number + "号");
    }

    /**
     * A stable point for a name within a city: the centre when the name says no more than the province and
     * city, otherwise a point up to spread metres from the centre, fixed by the rest of the name.
     */
    public static LatLng locate(City city, String name, double spread) {
        String rest = name.replace(city.province, "").replace(city.name, "").replace(city.shortName(), "").trim();
        if (rest.isEmpty()) return city.center;
        byte[] digest = md5(rest);
        double u = ((digest[0] & 0xFF) << 8 | (digest[1] & 0xFF)) / 65536.0;
        double v = ((digest[2] & 0xFF) << 8 | (digest[3] & 0xFF)) / 65536.0;
        double r = spread * Math.sqrt(u);
        double angle = 2 * Math.PI * v;
        return offset(city.center, r * Math.cos(angle), r * Math.sin(angle));
    }

    /** The point east and north metres away from a point. */
    public static LatLng offset(LatLng from, double east, double north) {
        double lat = from.latitude + Math.toDegrees(north / EARTH_RADIUS);
        double lng = from.longitude + Math.toDegrees(east / (EARTH_RADIUS * Math.cos(Math.toRadians(from.latitude))));
        return new LatLng(lat, lng);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double eastOffset(LatLng from, LatLng to) {
        return Math.toRadians(to.longitude - from.longitude) * EARTH_RADIUS * Math.cos(Math.toRadians(from.latitude));
    }

    private static double northOffset(LatLng from, LatLng to) {
        return Math.toRadians(to.latitude - from.latitude) * EARTH_RADIUS;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
