/*
 * Declares a configuration entry with a key plus value, level, label and source properties, each
 * with a getter and setter. As written, the constructor, toString and every accessor throw
 * RuntimeException when called, so no instance can be created or read.
 */
package unnamed;

public class ConfigValue {

    public ConfigValue(String key) throws IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String toString() {
        throw new RuntimeException("Stub!");
    }

    public void setKey(String key) {
        throw new RuntimeException("Stub!");
    }

    public String getKey() {
        throw new RuntimeException("Stub!");
    }

    public void setValue(String value) {
        throw new RuntimeException("Stub!");
    }

    public String getValue() {
        throw new RuntimeException("Stub!");
    }

    public void setLevel(int level) {
        throw new RuntimeException("Stub!");
    }

    public int getLevel() {
        throw new RuntimeException("Stub!");
    }

    public void setLabel(String label) {
        throw new RuntimeException("Stub!");
    }

    public String getLabel() {
        throw new RuntimeException("Stub!");
    }

    public void setSource(String source) {
        throw new RuntimeException("Stub!");
    }

    public String getSource() {
        throw new RuntimeException("Stub!");
    }
}
