/*
 * Builds an attribute map from an input map using optional replacements, which map a key to a
 * template or to null. The enabled flag decides whether the result starts as a copy of the input
 * or empty.
 */
package markup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PropertyResolver {
    public LinkedHashMap replacements;
    public ArrayList removals;
    public boolean enabled;

    public final Map resolve(Map attributes) {
        LinkedHashMap replacements = this.replacements != null ? this.replacements : new LinkedHashMap();
        ArrayList removals = this.removals != null ? this.removals : new ArrayList();
        // Rules count as present when either list field is non-null, even if it holds no entries.
        boolean hasRules = this.replacements != null || this.removals != null;
        boolean enabled = this.enabled;
        // This returns the caller's own map, not a copy; a disabled resolver without rules returns
        // an empty map instead.
        if (!hasRules && enabled) {
            return attributes;
        }

        Map result;
        if (enabled) {
            result = new LinkedHashMap(attributes);
        } else {
            result = new LinkedHashMap();
        }

        if (hasRules) {
            for (Map.Entry entry : (Set<Map.Entry>) replacements.entrySet()) {
                String key = (String) entry.getKey();
                String template = (String) entry.getValue();
                // A null template deletes that key from the result instead of writing a value.
                if (template == null) {
                    result.remove(key);
                    continue;
                }

                // Each ${name} is replaced by the value of that attribute, looked up in lower case.
                StringBuffer buffer = new StringBuffer();
                // Example: template "id-${Name}x" with attributes {name=7} appends "id-", reads
                // "Name" between index 5 and the brace at 9, looks up "name", appends 7, then the
                // tail "x", giving "id-7x".
                int start = template.indexOf("${");
                int end = -1;
                for (; start >= 0 && start < template.length(); start++, start = template.indexOf("${",
                        Math.max(end + 1, start))) {
                    end++;
                    buffer.append(template.substring(end, start));
                    end = template.indexOf("}", start);
                    if (end > start) {
                        String variable = template.substring(start + 2, end);
                        String replacement = "";
                        Object found;
                        // A missing attribute and a null attributes map both expand the variable
                        // to an empty string.
                        if (attributes != null) {
                            found = attributes.get(variable.toLowerCase());
                        } else {
                            found = "";
                        }
                        if (found != null) {
                            replacement = found.toString();
                        }
                        buffer.append(replacement);
                    }
                }
                end++;
                result.put(key, buffer.append(template.substring(end)).toString());
            }

            for (Object removal : removals) {
                if (removal != null) {
                    throw new ClassCastException();
                }
                Iterator iterator = attributes.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    throw null;
                }
            }
        }

        return result;
    }
}
