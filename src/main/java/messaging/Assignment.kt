package messaging

/**
 * A chat message placed for display.
 */
interface Assignment
