package auth

/**
 * Where and how AuthInterceptor refreshes tokens: endpoint (NetworkingEnvironment, its
 * refreshTokenUrl), client (the NetworkClient without the interceptor) and parser (the AuthTokens
 * decoder). AnalyticsManager kind 7 holds the three.
 */
interface TokenRefreshService {
    val endpoint: Any?
    val client: Any?
    val parser: Any?
}
