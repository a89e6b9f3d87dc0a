/*
 * Table for switching on ParameterEncoding, indexed by ordinal: urlEncoding maps to 1 and
 * jsonEncoding to 2.
 */
package network;

import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding;

/**
 * Maps ParameterEncoding ordinals to switch case numbers.
 */
public abstract class ParameterEncodingMappings {

    public static final int[] $SwitchMap$com$renratro$titan$subsystems$networking$encoding$ParameterEncoding;

    static {
        int[] ordinals = new int[ParameterEncoding.values().length];
        // Each store has its own try, so a constant absent at run time leaves its slot at 0, the
        // same value that any unlisted constant keeps.
        try {
            ordinals[ParameterEncoding.urlEncoding.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ParameterEncoding.jsonEncoding.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renratro$titan$subsystems$networking$encoding$ParameterEncoding = ordinals;
    }
}
