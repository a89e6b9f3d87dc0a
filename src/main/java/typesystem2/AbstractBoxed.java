/*
 * Abstract base that passes its value unchanged to the ValueHolder constructor.
 */
package typesystem2;

public abstract class AbstractBoxed extends ValueHolder {

    public AbstractBoxed(Object value) {
        super(value);
    }
}
