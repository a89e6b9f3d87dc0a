package bridge

/** The sender of replies to the page: the dispatcher that queues them until the page's sink attaches. */
typealias BridgeSender = SerialDispatcher
