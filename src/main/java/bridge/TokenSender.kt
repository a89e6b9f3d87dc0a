package bridge

import java.util.concurrent.ExecutorService

/**
 * Carries the push tokens (MessagingTokenResponse) to the page's messaging subscription, queued
 * until it attaches.
 */
class TokenSender(executor: ExecutorService) : SerialDispatcher(executor)
