package app.map.overlay;

import android.net.Uri;

import app.util.AppData;

/**
 * File names and server addresses of the active region. The server's base address is the JVM
 * system property "goa.server", defaulting to the address of the map data server.
 */
public class AppConfig {
    public final String regionId;

    public AppConfig(String regionId) {
        this.regionId = regionId;
    }

    public static AppConfig current() {
        return new AppConfig(AppData.getActiveAppId());
    }

    public static String serverUrl() {
        return System.getProperty("goa.server", "http://myboard.example");
    }

    public static String encodeId(String id) {
        return Uri.encode(id);
    }

    public static String getRegionsFile(String lang) {
        return "regions_" + lang + ".json";
    }

    public static String mapKey(String id) {
        return "map_" + id;
    }

    public static String mapFileName() {
        return mapFileName(AppData.getActiveAppId());
    }

    public static String mapFileName(String id) {
        return mapKey(id) + ".sqlite";
    }

    public static String getExternalMapFileName() {
        return "external_" + mapFileName();
    }

    public static String getRegionFileName() {
        return mapKey(AppData.getActiveAppId()) + ".json";
    }

    public static String getDatabaseName() {
        return dbFileName(AppData.getActiveAppId());
    }

    public static String dbFileName(String id) {
        return "goa_" + id + ".db";
    }

    public static String dbFileName() {
        return getDatabaseName();
    }

    public static String graphFolder() {
        return graphFolder(AppData.getActiveAppId());
    }

    public static String graphFolder(String id) {
        return "graph_" + id;
    }

    public static String graphFileName() {
        return graphFolder() + ".zip";
    }

    public static String picsFileName() {
        return "pics_" + AppData.getActiveAppId() + ".zip";
    }

    public static String bigPicsFileName() {
        return "bigpics_" + AppData.getActiveAppId() + ".zip";
    }

    /** The active region's folder on the server; the server lists the files it holds there. */
    public static String getPlacesUrl() {
        return serverUrl() + "/files/" + encodeId(AppData.getActiveAppId()) + "/";
    }

    public static String dbUrl() {
        return getPlacesUrl() + dbFileName();
    }

    public static String graphUrl() {
        return getPlacesUrl() + graphFileName();
    }

    public static String picsUrl() {
        return getPlacesUrl() + picsFileName();
    }

    public static String bigPicsUrl() {
        return getPlacesUrl() + bigPicsFileName();
    }

    public static String mapUrl() {
        return getPlacesUrl() + mapFileName();
    }
}
