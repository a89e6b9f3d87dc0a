package app.boot

/** How this start relates to the data the app finds stored. */
enum class BootProfile {
    /** Nothing of the user is stored yet. */
    fresh,

    /** The app ran here before with the data it finds. */
    same,

    /** The user's data came back (a backup restored on this or another device) without the boot marker. */
    restored,

    /** The setup cannot tell. */
    unknown,
}
