/*
 * Kinds of problem that markup validation can report, with Unknown for anything else.
 */
package app.markup.validation;

public enum ValidationErrorType{
    FatalTagMissing,
    NotAllowedTag,
    RequiredParentMissing,
    UnclosedTag,
    UniqueTagDuplicated,
    Deprecated,
    UnpermittedChild,
    Unknown
}
