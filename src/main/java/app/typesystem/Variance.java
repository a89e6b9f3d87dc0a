/*
 * Variance of a type position, where each constant carries the text used when it is printed.
 */
package app.typesystem;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");


    private final String presentation;

    private static final EnumEntries<Variance> ENTRIES = CommonUtils.enumEntries(values());

    Variance(String type){
        presentation = type;
    }

    /**
     * Returns the text given to the constructor instead of the constant's name, e.g. OUT prints as
     * out.
     */
    @Override
    public String toString() {
        return presentation;
    }
}
