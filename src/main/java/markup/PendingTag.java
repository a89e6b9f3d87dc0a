/*
 * Holds a TagInfo owner with a string key and an int index, all fixed at construction.
 */
package markup;

public final class PendingTag {
    public final TagInfo owner;
    public final String key;
    public final int index;

    public PendingTag(int index, String key, TagInfo owner) {
        this.owner = owner;
        this.key = key;
        this.index = index;
    }
}
