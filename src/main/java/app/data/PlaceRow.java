package app.data;

/**
 * A row of virtual_points: the title of a place and its position, which may be missing.
 */
public class PlaceRow {
    public String title;
    public Double lat;
    public Double lng;
    public int uid;
}
