/*
 * Base for options identified by a name fixed at construction.
 */
package app.channel;

public abstract class NamedOption {

    public final String name;

    public NamedOption(String configKey) {
        this.name = configKey;
    }
}
