package app.descriptors

import app.chat.model.Assignment
import app.net.probe.Logger2

/**
 * A message view's listener: links go to the link opener; retry (approve) and clear (reject) of a
 * failed message go where the subclass sends them.
 */
open class AuthClient(@JvmField val linkOpener: Logger2) : MessageListener {
    override fun onLinkClicked(url: String?): Boolean = url != null && linkOpener.openLink(url)

    open fun onApproveClicked(assignment: Assignment) {}

    open fun onRejectClicked(assignment: Assignment) {}
}
