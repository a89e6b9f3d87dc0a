package network

// Other names the tree gives the request model: each points at the one class that holds it.
typealias TargetInfo = HttpRequest
typealias Request = HttpRequest
typealias NetworkRequest = NetworkTarget
typealias Payload = ChainMapper
typealias RequestEncoding = ChainMapper
typealias Header = ContentTypeHeader
typealias ContentType = ContentTypeHeader
typealias Body = MethodOnlyRequest
typealias MethodPart = MethodOnlyRequest
typealias JsonBody = AsJsonLiteralRequest
typealias UrlEncodedBody = AsFormLiteralRequest
typealias MapBodyPart = AsJsonRequest
typealias FormPart = AsFormRequest
typealias PayloadSource = PercentEncodedRequest
typealias ResponseLogType = ResultFilter
typealias DataStore = LoggingRouter
