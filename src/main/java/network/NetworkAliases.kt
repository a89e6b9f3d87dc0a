package network

/** The provisioning transport's names for the request model, the response and the client. */
typealias NetworkResponse = HttpResponse
typealias RequestExecutor = NetworkClient
