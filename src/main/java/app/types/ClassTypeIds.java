/*
 * Fully qualified name constant for java.lang.Class, built once at class load.
 */
package app.types;

import wordsegment.FqName;

public abstract class ClassTypeIds {
    public static final FqName JAVA_LANG_CLASS = new FqName("java.lang.Class");
}
