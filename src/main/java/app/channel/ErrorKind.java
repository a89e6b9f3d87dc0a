/*
 * Error categories, each carrying the uppercase raw string returned by getRawValue.
 */
package app.channel;

public enum ErrorKind {
    operation("OPERATION"),
    busy("BUSY");

    private final String rawValue;

    ErrorKind(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
