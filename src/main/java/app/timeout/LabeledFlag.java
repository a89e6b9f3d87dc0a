/*
 * Only kind 0 has its own string form; every other kind uses Object's default.
 */
package app.timeout;

/** Holds a kind code, a label and a boolean flag. */
public final class LabeledFlag {
    public final String label;
    public final boolean enabled;

    public LabeledFlag(int kind, String label, boolean enabled) {
        this.kind = kind;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        switch(kind){
            case 0:
                // For example, label "mute" with enabled true prints {mute}true.
                return "{" + this.label + "}" + this.enabled;
            default: return super.toString();
        }
    }
    /**
     * Declared after toString but assigned in the constructor like the other final fields.
     */
    public final int kind;
}
