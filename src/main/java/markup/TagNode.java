/*
 * Builds and queries an element tree: each node keeps its name, an insertion-ordered attribute map
 * and an ordered list of child tokens, and links tag children back to itself as parent.
 * addAttribute normalizes names and values according to lowerCaseNames, caseSensitive and
 * trimValues. findElements and getText recurse depth-first, and evaluate runs tokenized XPath text
 * from this node.
 */
package markup;

import app.conditions.TagCondition;
import app.xpath.XPathEvaluator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class TagNode extends TagBase {
    /**
     * Insertion order is kept, so readers and setAttributes see attributes in the order first
     * added.
     */
    public final LinkedHashMap attributes;
    public final boolean allowChildren;
    public final ArrayList children;
    /**
     * With lowerCaseNames false by default, addAttribute keeps names as written; trimValues true
     * makes it trim values and replace control characters.
     */
    public boolean lowerCaseNames = false;
    public boolean trimValues = true;
    public transient boolean dirty;
    public TreeMap dynamicAttributes;
    public boolean omitEnd;
    /**
     * False by default, which makes getName report a lower-cased name and lets lowerCaseNames
     * apply in addAttribute.
     */
    public boolean caseSensitive;
    public boolean closed;
    public ArrayList childTagList;

    public TagNode(String name, boolean allowChildren) {
        super(name);
        this.attributes = new LinkedHashMap();
        this.children = new ArrayList();
        this.lowerCaseNames = false;
        this.trimValues = true;
        this.allowChildren = allowChildren;
    }

    @Override
    public final void addAttribute(String name, String value) {
        if (name != null) {
            name = name.trim();
            // caseSensitive overrides lowerCaseNames, so names are lower-cased only when the first
            // is false and the second true.
            if (!this.caseSensitive && this.lowerCaseNames) {
                name = name.toLowerCase();
            }

            if (value == null) {
                value = "";
            }

            if (this.trimValues) {
                String trimmed = value.trim();
                // Each control character becomes a space after trimming, for example "a\tb" is
                // stored as "a b".
                value = trimmed.replaceAll("\\p{Cntrl}", " ");
            }

            // Empty names are dropped, and so is a repeat of an existing key: the first value
            // stays, compared by exact case.
            if (name.length() != 0) {
                LinkedHashMap attributes = this.attributes;
                if (!attributes.containsKey(name)) {
                    attributes.put(name, value);
                }
            }
        }
    }

    @Override
    public final String getName() {
        // Unless caseSensitive is set the name comes back lower-cased, while toString still
        // returns it as stored: "DIV" gives "div" here.
        if (this.caseSensitive) {
            return this.name;
        }
        String name = this.name;
        if (name == null) {
            return null;
        }
        return name.toLowerCase();
    }

    public final void addChild(Object child) {
        if (child != null) {
            // Lists, even nested ones, are flattened by recursion and each element added in order;
            // null elements are skipped.
            if (child instanceof List) {
                Iterator iterator = ((Iterable) child).iterator();

                while (iterator.hasNext()) {
                    this.addChild(iterator.next());
                }
            } else if (child instanceof EventTask) {
                EventTask task = (EventTask) child;
                BaseToken primary = task.primaryNode;
                // An EventTask adds its primaryNode, or its fallbackNode when that is null, and no
                // parent link is set in this branch.
                this.children.add(primary == null ? task.fallbackNode : primary);
            } else {
                if (!(child instanceof BaseToken)) {
                    throw new RuntimeException("Attempted to add invalid child object to TagNode; class="
                            + String.valueOf(child.getClass()));
                }

                this.children.add((BaseToken) child);
                // Only TagNode children get their parent link set to this node; removeFromParent
                // depends on that link.
                if (child instanceof TagNode) {
                    ((TagNode) child).parent = this;
                }
            }
        }
    }

    public final void putDynamicAttribute(String name, String value) {
        if (this.dynamicAttributes == null) {
            this.dynamicAttributes = new TreeMap();
        }

        this.dynamicAttributes.put(name, value);
    }

    // Splits the expression into XPath tokens and evaluates them starting from this node.
    public final Object[] evaluate(String expression) {
        XPathEvaluator evaluator = new XPathEvaluator(3);
        // Delimiters come back as tokens too, so "a/b[1]" becomes a, /, b, [, 1, ].
        StringTokenizer tokenizer = new StringTokenizer(expression, "/()[]\"'=<>", true);
        evaluator.target = new String[tokenizer.countTokens()];
        int position = 0;
        int tokenIndex = 0;

        while (tokenizer.hasMoreTokens()) {
            ((String[]) evaluator.target)[tokenIndex] = tokenizer.nextToken();
            tokenIndex++;
        }

        // Evaluation covers token indexes 0 through the last one, starting from a list holding
        // only this node.
        Collection found = evaluator.evaluateSteps(XPathEvaluator.wrapInList(this), 0,
                ((String[]) evaluator.target).length - 1, false, 1, 0, false, null);
        Object[] results = new Object[found.size()];
        Iterator iterator = found.iterator();

        while (iterator.hasNext()) {
            results[position] = iterator.next();
            position++;
        }

        return results;
    }

    public final LinkedList findElements(TagCondition condition, boolean recursive) {
        LinkedList matches = new LinkedList();

        // Only TagNode children are matched or searched; with recursive set, matches under each
        // child follow it directly, giving a depth-first pre-order list.
        for (Object child : this.children) {
            if (child instanceof TagNode) {
                TagNode tag = (TagNode) child;
                if (condition.matches(tag)) {
                    matches.add(tag);
                }

                if (recursive) {
                    LinkedList nested = tag.findElements(condition, recursive);
                    if (nested.size() > 0) {
                        matches.addAll(nested);
                    }
                }
            }
        }

        return matches;
    }

    public final String getAttributeIgnoreCase(String name) {
        if (name == null) {
            return null;
        }
        // Rebuilds the lower-cased map on every call before the lookup; a missing name yields
        // null.
        return (String) this.getLowerCaseAttributes().get(name.toLowerCase());
    }

    public final LinkedHashMap getAttributesCopy() {
        return new LinkedHashMap(this.attributes);
    }

    // The first key wins when several keys differ only in case.
    public final LinkedHashMap getLowerCaseAttributes() {
        LinkedHashMap lowerCase = new LinkedHashMap();
        LinkedHashMap attributes = this.attributes;

        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            String key = (String) entry.getKey();
            if (!lowerCase.containsKey(key.toLowerCase())) {
                lowerCase.put(key.toLowerCase(), attributes.get(key));
            }
        }

        return lowerCase;
    }

    public final ArrayList getChildTags() {
        ArrayList tags = new ArrayList();

        for (Object child : this.children) {
            if (child instanceof TagNode) {
                tags.add((TagNode) child);
            }
        }

        return tags;
    }

    public final StringBuilder getText() {
        StringBuilder text = new StringBuilder();

        for (Object child : this.children) {
            if (child instanceof ContentNode) {
                text.append(((ContentNode) child).getContent());
            } else if (child instanceof TagNode) {
                text.append(((TagNode) child).getText());
            }
        }

        return text;
    }

    public final boolean hasAttributeIgnoreCase(String name) {
        for (String key : (Set<String>) this.attributes.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }

    // Empty when closed itself, or when every child is a closed tag or blank content.
    public final boolean isEmptyTag() {
        // With no children the loop never runs and the tag counts as empty; any child that is
        // neither a TagNode nor a ContentNode makes it non-empty.
        if (!this.closed) {
            for (Object child : this.children) {
                if (child instanceof TagNode) {
                    if (!((TagNode) child).closed) {
                        return false;
                    }
                } else if (child instanceof ContentNode) {
                    if (!((ContentNode) child).blank) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    public final void removeAttribute(String name) {
        // The name must not be null, as it is trimmed first; blank names are ignored, and only the
        // lower-cased key is removed, so a key stored as "ID" survives removeAttribute("ID").
        if (!"".equals(name.trim())) {
            this.attributes.remove(name.toLowerCase());
        }
    }

    public void removeFromParent() {
        TagNode parent = this.parent;
        if (parent != null) {
            // Removes the first child equal to this node; the parent field is left as it was.
            parent.children.remove(this);
        }
    }

    // Replaces the attributes, keeping the existing spelling of keys that match case-insensitively.
    public final void setAttributes(Map newAttributes) {
        boolean lowerCaseNames = this.lowerCaseNames;
        LinkedHashMap attributes = this.attributes;
        if (lowerCaseNames) {
            attributes.clear();
            attributes.putAll(newAttributes);
            return;
        }

        LinkedHashMap merged = new LinkedHashMap();

        for (Map.Entry entry : (Set<Map.Entry>) newAttributes.entrySet()) {
            String key = (String) entry.getKey();
            // If the thread is interrupted, the method returns before the clear below, leaving the
            // old attributes untouched.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            String value = (String) newAttributes.get(key);
            if (!this.lowerCaseNames) {
                Iterator existing = attributes.keySet().iterator();
                String matchingKey = key;

                // The loop does not stop at a match, so the last existing key that matches
                // case-insensitively supplies the spelling: existing {Class=a} and new {class=b}
                // end as {Class=b}.
                while (existing.hasNext()) {
                    String existingKey = (String) existing.next();
                    if (existingKey.equalsIgnoreCase(key)) {
                        matchingKey = existingKey;
                    }
                }

                key = matchingKey;
            }

            // When two new keys map to the same existing spelling, the first one's value is kept.
            if (!merged.containsKey(key)) {
                merged.put(key, value);
            }
        }

        attributes.clear();
        attributes.putAll(merged);
    }
}
