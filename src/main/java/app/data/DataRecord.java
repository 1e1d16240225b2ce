/*
 * Holds one mutable record as public fields, with every string starting empty and every number
 * zero or false; clone gives a field-by-field copy.
 */
package app.data;

public final class DataRecord implements Cloneable {
    public String label = "";
    public String title = "";
    public String author = "";
    public String summary = "";
    public String path = "";
    public String source = "";
    public String target = "";
    public String category = "";
    public String description = "";
    public int count = 0;
    public String tag = "";
    public long timestamp = 0L;
    public int priority = 0;
    public boolean enabled = false;
    public String region = "";
    public String code = "";
    public String token = "";
    public long size = 0L;
    public int version = 0;

    @Override
    public DataRecord clone() {
        try {
            // Every field is a primitive or an immutable String, so the copy can be changed
            // without affecting the original.
            return (DataRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
