package app.descriptors

/** What a chat message's view reports: a link tapped in its text. */
interface MessageListener {
    fun onLinkClicked(url: String?): Boolean
}
