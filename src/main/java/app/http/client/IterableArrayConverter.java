/*
 * Writes each element of a collection or array with the element converter, in iteration or index
 * order.
 */
package app.http.client;

import java.lang.reflect.Array;

public final class IterableArrayConverter extends ValueWriter {
    /**
     * Mode 0 treats the value as an Iterable; any other mode treats it as an array read
     * reflectively, so primitive arrays work too.
     */
    public final int mode;
    public final ValueWriter elementConverter;

    public IterableArrayConverter(ValueWriter elementConverter, int mode) {
        this.mode = mode;
        this.elementConverter = elementConverter;
    }

    @Override
    public void writeElements(ProvisionController jsonWriter, Object values) {
        switch (this.mode) {
            case 0:
                // A null value writes nothing rather than failing, in either mode.
                if (values != null) {
                    Iterable collection = (Iterable) values;
                    for (Object value : collection) {
                        this.elementConverter.writeElements(jsonWriter, value);
                    }
                }
                break;
            default:
                if (values != null) {
                    int size = Array.getLength(values);

                    for (int i = 0; i < size; i++) {
                        this.elementConverter.writeElements(jsonWriter, Array.get(values, i));
                    }
                }
                break;
        }
    }
}
