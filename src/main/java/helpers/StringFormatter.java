package helpers;

/**
 * StringBuilder helpers shared by the sign-in client's message and user-agent builders.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static StringBuilder appendParts(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder buildPrefix(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String joinWithSeparators(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d).toString();
    }
}
