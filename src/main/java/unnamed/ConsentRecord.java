/*
 * An immutable value holding a consent entry's name, whether it was granted, and a long timestamp.
 */
package unnamed;

public final class ConsentRecord {
    public final boolean granted;
    public final long timestamp;
    public final String name;

    public ConsentRecord(String name, boolean granted, long timestamp) {
        this.name = name;
        this.granted = granted;
        this.timestamp = timestamp;
    }
}
