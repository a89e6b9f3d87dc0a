/*
 * Base for named tag tokens: the name is fixed at construction and returned by toString, and
 * subclasses decide how attributes are added.
 */
package markup;

public abstract class TagBase extends BaseToken {
    public final String name;

    public abstract void addAttribute(String name, String value);

    public TagBase(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
