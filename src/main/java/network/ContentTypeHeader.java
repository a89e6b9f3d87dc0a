/*
 * Request part that sets the Content-Type header to a given value. Two instances are equal when
 * their values match, and the hash is the value's hash shifted by a fixed constant, so equal
 * values still hash equally.
 */
package network;

public final class ContentTypeHeader extends RequestPart {
    public final String value;

    public ContentTypeHeader(String value) {
        super(1);
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContentTypeHeader)) return false;
        ContentTypeHeader other = (ContentTypeHeader) o;
        return this.value.equals(other.value);
    }
    @Override
    public int hashCode() {
        return value.hashCode() - 644619918;
    }
    @Override
    public String toString() {
        return "Add(name=Content-Type, value=" + this.value + ")";
    }
}
