package unnamed;

/**
 * Marker for classes that hold or expose app data.
 */
public interface DataModel {
}
