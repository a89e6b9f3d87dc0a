package uitests

/** The two grid tests the page can ask for: every cell touched once, or the cells of a multi-touch grid. */
enum class UiTestType {
    TOUCH_SCREEN,
    MULTI_TOUCH
}
