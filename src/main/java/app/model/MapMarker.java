package app.model;

/**
 * A saved place of the map. id is "latitude;longitude" and info the text the user typed; read
 * back, title carries the info and description the id.
 */
public final class MapMarker {
    public String id;
    public String info;
    public String title;
    public String description;
    public double latitude;
    public double longitude;
}
