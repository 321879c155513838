/*
 * Immutable pair of a stop code and its display name, both set once.
 */
package app.mivara.rating;

/**
 * A stop or station.
 */
public class StationInfo {
    public final String code;
    public final String name;

    public StationInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
