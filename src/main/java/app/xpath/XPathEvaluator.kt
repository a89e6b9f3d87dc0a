/*
 * Evaluates an XPath-like expression, held as an array of string tokens, against trees of TagNode
 * elements by recursive descent over inclusive token ranges. evaluateSteps reads the token at the
 * start of a range, decides what kind of step it is, and passes its result on to the rest of the
 * range. findClosingIndex marks where a quoted string, group, predicate or path segment ends.
 * selectDescendants resolves name, attribute, '.', '..' and '*' steps and evaluates the remaining
 * tokens on each match, and compareValues decides comparisons inside predicates. Intermediate
 * results are untyped collections that can mix TagNodes, Strings, Ints, Doubles and Booleans.
 */
package app.xpath

import markup.TagNode
import app.markup.XPathException
import app.markup.conditions.TagFilter
import app.markup.conditions.TagNameFilter

/** Evaluates a tokenized XPath expression against [TagNode] trees. */
class XPathEvaluator(target: Any?, kind: Int) {
    val kind: Int = kind
    /**
     * Holds the token array that every method reads through steps; reassigning it changes the
     * tokens seen by later calls.
     */
    var target: Any? = target

    /**
     * Casts target on every access, so a target that is not an Array<String> fails with a
     * ClassCastException on first use.
     */
    private val steps: Array<String>
        private get() = target as Array<String>

    companion object {
        @JvmStatic
        fun compareValues(list1: Collection<Any?>?, list2: Collection<Any?>?, operation: String?): Boolean {
            if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty()) {
                return false
            }
            val value1: Any? = list1.iterator().next()
            val value2: Any? = list2.iterator().next()
            // Numeric comparison happens only when both first values are Numbers; an Int token
            // against a Double token compares as doubles, so 2 = 2.0 holds.
            if (value1 is Number && value2 is Number) {
                val double1 = value1.toDouble()
                val double2 = value2.toDouble()
                // An unknown operator never matches
                if ("=" == operation) {
                    if (double1 != double2) {
                        return false
                    }
                } else if ("<" == operation) {
                    if (!(double1 < double2)) {
                        return false
                    }
                } else if (">" == operation) {
                    if (!(double1 > double2)) {
                        return false
                    }
                } else if ("<=" == operation) {
                    if (!(double1 <= double2)) {
                        return false
                    }
                } else if (">=" != operation || !(double1 >= double2)) {
                    return false
                }
            } else {
                // A TagNode compares by its text and null as the empty string, so mixed operands
                // fall to string order: element text "10" against literal 9 compares "10" with
                // "9", which is negative, so "<" holds and "=" does not.
                val text1 = if (value1 == null) "" else if (value1 is TagNode) value1.getText().toString() else value1.toString()
                val text2 = if (value2 != null) if (value2 is TagNode) value2.getText().toString() else value2.toString() else ""
                val compareResult: Int = text1.compareTo(text2)
                if ("=" == operation) {
                    if (compareResult != 0) {
                        return false
                    }
                } else if ("<" == operation) {
                    if (compareResult >= 0) {
                        return false
                    }
                } else if (">" == operation) {
                    if (compareResult <= 0) {
                        return false
                    }
                } else if ("<=" == operation) {
                    if (compareResult > 0) {
                        return false
                    }
                } else if (">=" != operation || compareResult < 0) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun wrapInList(item: Any?): ArrayList<Any?> {
            val result = ArrayList<Any?>()
            result.add(item)
            return result
        }

        @JvmStatic
        fun throwXPathError(): Nothing {
            throw XPathException("Error in evaluating XPath expression!")
        }
    }

    /** Returns the index of the token that closes the quote or group opened at [startIdx], or -1. */
    fun findClosingIndex(startIdx: Int, endIdx: Int): Int {
        // Scans tokens startIdx+1 through endIdx inclusive, so endIdx must be a valid index; a
        // start at or past endIdx, a token that opens nothing, or no closer found all give -1.
        if (startIdx < endIdx) {
            val stepStr: String = steps[startIdx]
            var stackNum: Int
            var stackSq: Int
            var stackCorner: Int
            var isSingle = true
            var isDouble = true
            // A quote closes at the next identical quote token; no escaping is recognised.
            if ("\"" == stepStr) {
                for (idx in startIdx + 1..endIdx) {
                    if ("\"" == steps[idx]) {
                        return idx
                    }
                }
            } else if ("'" == stepStr) {
                for (idx in startIdx + 1..endIdx) {
                    if ("'" == steps[idx]) {
                        return idx
                    }
                }
            } else if ("(" == stepStr || "[" == stepStr || "/" == stepStr) {
                // Exactly one counter starts at 1. For "/" the match is the next "/" at bracket
                // depth zero, so the range up to it is one path segment; tokens
                // "/","a","[","1","]","/","b" from 0 give 5.
                stackNum = if ("(" == stepStr) 1 else 0
                stackSq = if ("[" == stepStr) 1 else 0
                stackCorner = if ("/" == stepStr) 1 else 0
                for (i in startIdx + 1..endIdx) {
                    val thisStep: String = steps[i]
                    // A double-quote token flips isSingle and a single-quote token flips isDouble;
                    // brackets and slashes count only while both flags are true, so brackets
                    // inside a literal are ignored.
                    if ("\"" == thisStep) {
                        isSingle = !isSingle
                    } else if ("'" == thisStep) {
                        isDouble = !isDouble
                    } else if ("(" == thisStep && isSingle && isDouble) {
                        stackNum++
                    } else if (")" == thisStep && isSingle && isDouble) {
                        stackNum--
                    } else if ("[" == thisStep && isSingle && isDouble) {
                        stackSq++
                    } else if ("]" == thisStep && isSingle && isDouble) {
                        stackSq--
                    } else if ("/" == thisStep && isSingle && isDouble && stackNum == 0 && stackSq == 0) {
                        stackCorner--
                    }
                    // Checked after every token, so the index returned is that of the token that
                    // brought all counters back to zero.
                    if (isSingle && isDouble && stackNum == 0 && stackSq == 0 && stackCorner == 0) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Each branch consumes its step, then recurses on the tokens after it, with the step's result
     * as the new node list; curPos, lastPos and parent carry predicate context, and predOn marks
     * evaluation inside a predicate.
     */
    fun evaluateSteps(nodes: Collection<Any?>?, startIdx: Int, endIdx: Int, descendants: Boolean, curPos: Int, lastPos: Int, predOn: Boolean, parent: ArrayList<Any?>?): Collection<Any?>? {
        // An empty or out-of-bounds range returns the input unchanged, which ends the recursion
        // once the last step is consumed.
        if (startIdx < 0 || endIdx >= steps.size || startIdx > endIdx) {
            return nodes
        }
        val step: String = steps[startIdx].trim()
        // Blank tokens are skipped without changing the nodes.
        if ("" == step) {
            return evaluateSteps(nodes, startIdx + 1, endIdx, descendants, curPos, lastPos, predOn, parent)
        } else if (tokenEquals(startIdx, "(")) {
            // A parenthesised group is evaluated first, and its result feeds the tokens after the
            // closing ")".
            val closingIdx = findClosingIndex(startIdx, endIdx)
            if (closingIdx <= 0) {
                throwXPathError()
            }
            return evaluateSteps(evaluateSteps(nodes, startIdx + 1, closingIdx - 1, false, curPos, lastPos, predOn, parent), closingIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
        } else if (tokenEquals(startIdx, "[")) {
            // Predicate: each node is tested on its own with a 1-based position, lastPos set to
            // the list size and itself as parent, so the right side of a comparison starts from
            // that node.
            val closingIdx = findClosingIndex(startIdx, endIdx)
            if (closingIdx <= 0 || nodes == null) {
                throwXPathError()
            }
            val vals = ArrayList<Any?>()
            var idx = 0
            for (node in nodes) {
                idx += 1
                val vals2 = ArrayList(evaluateSteps(wrapInList(node), startIdx + 1, closingIdx - 1, false, idx, nodes.size, true, wrapInList(node))!!)
                if (vals2.size >= 1) {
                    val v: Any? = vals2[0]
                    // Only the first result decides: a Boolean keeps the node when true, an Int
                    // keeps it when it equals the position, any other value keeps it, and an empty
                    // result drops it. So "[2]" keeps the second node.
                    if (v is Boolean) {
                        if (v as Boolean) {
                            vals.add(node)
                        }
                    } else if (v is Int) {
                        if (v as Int == idx) {
                            vals.add(node)
                        }
                    } else {
                        vals.add(node)
                    }
                }
            }
            return evaluateSteps(vals, closingIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
        } else if (tokenEquals(startIdx, "\"") || tokenEquals(startIdx, "'")) {
            val closingIdx = findClosingIndex(startIdx, endIdx)
            if (closingIdx <= startIdx) {
                throwXPathError()
            }
            var str = ""
            // Tokens between the quotes are joined without separators; empty quotes give the empty
            // string.
            if (startIdx + 1 <= closingIdx - 1) {
                val builder = StringBuffer()
                for (i in startIdx + 1..closingIdx - 1) {
                    builder.append(steps[i])
                }
                str = builder.toString()
            }
            return evaluateSteps(wrapInList(str), closingIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
        } else if ((tokenEquals(startIdx, "=") || tokenEquals(startIdx, "<") || tokenEquals(startIdx, ">")) && predOn) {
            // "<" or ">" followed by an "=" token is read as one two-token operator and consumes
            // both.
            return if (tokenEquals(startIdx + 1, "=") && (tokenEquals(startIdx, "<") || tokenEquals(startIdx, ">"))) {
                val list = evaluateSteps(parent, startIdx + 2, endIdx, false, curPos, lastPos, predOn, parent)
                wrapInList(compareValues(nodes, list, steps[startIdx] + steps[startIdx + 1]))
            } else {
                val list = evaluateSteps(parent, startIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
                wrapInList(compareValues(nodes, list, steps[startIdx]))
            }
        } else if (tokenEquals(startIdx, "/")) {
            val nextIdx = startIdx + 1
            // "//" selects among all descendants
            val searchDescendants = tokenEquals(nextIdx, "/")
            var startAt = startIdx
            if (searchDescendants) {
                startAt = nextIdx
            }
            // A slash that is the last token of the range has no step to apply.
            if (startAt >= endIdx) {
                throwXPathError()
            }
            // The segment runs to just before the next top-level slash. With no such slash, -1
            // gives endAt -2, and endAt falls back to endIdx: in "/a/b" the first segment is "a"
            // and the second is "b".
            val nextFound = findClosingIndex(startAt, endIdx)
            var endAt = nextFound - 1
            if (endAt <= startAt) {
                endAt = endIdx
            }
            // The segment gets the descendant flag and position 1; the remainder, starting at the
            // next slash, is evaluated on its result.
            return evaluateSteps(evaluateSteps(nodes, startAt + 1, endAt, searchDescendants, 1, lastPos, predOn, parent), endAt + 1, endIdx, false, 1, lastPos, predOn, parent)
        } else if (tokenEquals(startIdx + 1, "(") && findClosingIndex(startIdx + 1, endIdx) > startIdx + 1) {
            val closingIdx = findClosingIndex(startIdx + 1, endIdx)
            val function: String = steps[startIdx].trim()
            val result = ArrayList<Any?>()
            var idx = 0
            for (node in nodes!!) {
                idx += 1
                // Inside a predicate, last() and position() report the context passed by the
                // predicate step rather than this list's size and index.
                if ("last" == function) {
                    result.add(if (predOn) lastPos else nodes.size)
                } else if ("position" == function) {
                    result.add(if (predOn) curPos else idx)
                } else if ("text" == function) {
                    if (node is TagNode) {
                        result.add(node.getText())
                    } else if (node is String) {
                        result.add(node)
                    }
                } else if ("count" == function) {
                    // count() and data() evaluate their argument against the whole node list, with
                    // lastPos 0 and no parent, once for each input node.
                    result.add(evaluateSteps(nodes, startIdx + 2, endIdx - 1, false, curPos, 0, predOn, null)!!.size)
                } else if ("data" == function) {
                    for (data in evaluateSteps(nodes, startIdx + 2, endIdx - 1, false, curPos, 0, predOn, null)!!) {
                        if (data is TagNode) {
                            result.add(data.getText())
                        } else if (data is String) {
                            result.add(data)
                        }
                    }
                } else {
                    throw XPathException("Unknown function $function!")
                }
            }
            // The call's results feed the tokens after its closing ")" with position reset to 1.
            return evaluateSteps(result, closingIdx + 1, endIdx, false, 1, lastPos, predOn, parent)
        } else {
            val step: String = steps[startIdx]
            // A sign or digit followed only by digits is an Int literal; toInt throws
            // NumberFormatException for a lone sign or a value beyond Int range.
            var turnToNumber: Boolean = step.length > 0 && (step.get(0) == '+' || step.get(0) == '-' || step.get(0) >= '0' && step.get(0) <= '9')
            if (turnToNumber) {
                var d = 1
                while (d < step.length) {
                    if (step.get(d) < '0' || step.get(d) > '9') {
                        turnToNumber = false
                        break
                    }
                    d += 1
                }
                if (turnToNumber) {
                    return evaluateSteps(wrapInList(steps[startIdx].toInt()), startIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
                }
            }
            // The untrimmed token is checked here, so a leading space passes; digits and dots
            // after the first character make a Double, such as "2.5".
            turnToNumber = step.length > 0 && (step.get(0) == '+' || step.get(0) == '-' || step.get(0) == ' ' || step.get(0) >= '0' && step.get(0) <= '9')
            if (turnToNumber) {
                var d = 1
                while (d < step.length) {
                    if (!(step.get(d) == '.' || step.get(d) >= '0' && step.get(d) <= '9')) {
                        turnToNumber = false
                        break
                    }
                    d += 1
                }
                if (turnToNumber) {
                    return evaluateSteps(wrapInList(steps[startIdx].toDouble()), startIdx + 1, endIdx, false, curPos, lastPos, predOn, parent)
                }
            }
            // Any other token is a node test resolved against the current nodes.
            return selectDescendants(nodes, startIdx, endIdx, descendants, predOn)
        }
    }

    /**
     * Resolves the step at stepIdx for each node, then evaluates the tokens after it on that
     * node's matches; the results form an insertion-ordered set with no duplicates.
     */
    fun selectDescendants(nodes: Collection<Any?>?, stepIdx: Int, endIdx: Int, descendants: Boolean, predOn: Boolean): Collection<Any?> {
        var pos = 0
        val step: String = steps[stepIdx].trim()
        val results = LinkedHashSet<Any?>()
        // An attribute step: "@*" takes every attribute value and "@name" a single value; the rest
        // of the range runs with position and last both 1 and no parent.
        if (step.length > 1 && step.startsWith("@")) {
            val attName: String = step.substring(1)
            val attributes = ArrayList<Any?>()
            var newNodes: Collection<Any?>? = nodes
            // With the descendant flag, the nodes are replaced by what findElements(TagFilter(1),
            // true) returns from each TagNode; other values are skipped.
            if (descendants) {
                newNodes = LinkedHashSet<Any?>()
                for (node in nodes!!) {
                    if (node is TagNode) {
                        (newNodes as LinkedHashSet<Any?>).addAll(node.findElements(TagFilter(1), true))
                    }
                }
            }
            // Every node must be a TagNode, or evaluation fails with XPathException.
            for (node in newNodes!!) {
                if (node !is TagNode) {
                    throwXPathError()
                }
                val n: TagNode? = node as TagNode?
                if ("*" == attName) {
                    attributes.addAll(evaluateSteps(n!!.getAttributes().values, stepIdx + 1, endIdx, false, 1, 1, predOn, null)!!)
                } else {
                    // A node without the attribute adds nothing; values go to a list, so repeats
                    // are kept.
                    val value = n!!.getAttributeIgnoreCase(attName)
                    if (value != null) {
                        attributes.addAll(evaluateSteps(wrapInList(value), stepIdx + 1, endIdx, false, 1, 1, predOn, null)!!)
                    }
                }
            }
            return attributes
        } else {
            for (node in nodes!!) {
                if (node !is TagNode) {
                    throwXPathError()
                }
                val n: TagNode? = node as TagNode?
                pos += 1
                // "." selects the node itself, ".." its parent if it has one, "*" its child tags,
                // and any other name goes through TagNameFilter.
                val self = "." == step
                val parent = ".." == step
                val keepSelf = "*" == step
                var matches: Collection<Any?> = ArrayList()
                if (self) {
                    matches = wrapInList(n)
                } else if (parent) {
                    val root: TagNode? = n!!.getParentNode()
                    if (root != null) {
                        matches = wrapInList(root)
                    }
                } else if (keepSelf) {
                    matches = n!!.getChildTagList() as Collection<Any?>
                } else {
                    matches = n!!.findElements(TagNameFilter().also({ it.tagName = step }), false)!!
                }
                matches = LinkedHashSet(matches)
                // The following tokens, such as predicates, see this node's 1-based position and
                // the count of its own matches.
                matches = evaluateSteps(matches, stepIdx + 1, endIdx, false, pos, matches.size, predOn, null)!!
                // For a named step, only direct children found among the filtered matches are
                // added; the search then recurses into every child with the same step, so results
                // come in depth-first document order. "." with the flag yields the node and all
                // its descendants.
                if (descendants) {
                    val children: MutableList<TagNode?>? = n!!.getChildTagList()
                    if (self || parent || keepSelf) {
                        results.addAll(matches)
                    }
                    for (child in children!!) {
                        val newResults = selectDescendants(wrapInList(child), stepIdx, endIdx, descendants, predOn)
                        if (!self && !parent && !keepSelf) {
                            if (matches.contains(child)) {
                                results.add(child)
                            }
                        }
                        if (newResults != null) {
                            results.addAll(newResults)
                        }
                    }
                } else {
                    if (matches != null) results.addAll(matches)
                }
            }
        }
        return results
    }

    /**
     * Out-of-range indexes give false, so callers can look ahead past the end; both sides are
     * trimmed, and a null expected value throws.
     */
    fun tokenEquals(idx: Int, expected: String?): Boolean {
        val len = steps.size
        return if (idx >= 0 && idx < len) steps[idx].trim() == expected!!.trim() else false
    }
}
