package links

/** Opens a link; true when it was handled. */
interface LinkHandler {
    fun onLinkClicked(url: String): Boolean
}
