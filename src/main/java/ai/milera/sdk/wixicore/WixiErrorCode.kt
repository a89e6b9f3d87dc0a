/*
 * Each error has a numeric code, a type string and a description. Codes are grouped by thousands:
 * 1xxx network, 2xxx and 3xxx enroll, 4xxx health tests, 5001 unknown, and 0 for no error.
 */
package ai.milera.sdk.wixicore

enum class WixiErrorCode(val code: Int, val type: String, val description: String) {

    NoError(0, "noError", "No Error"),

    //Enroll Errors
    PartnerInfoJsonFileMissing(
        2001,
        "partnerInfoJsonFileFailure",
        "Partner Info is not present in the info json file"
    ),
    EnrollRequestFailure(3001, "enrollRequestFailure", "Enroll request failure"),

    // Health Test Error
    DownloadThroughputFailure(4001, "downloadThroughputFailure", "Download Throughput test failure"),
    UploadThroughputFailure(4002, "uploadThroughputFailure", "Upload Throughput test failure"),

    // Network Related Errors
    RequestTimeout(
        1001,
        "requestTimeout",
        "Request Timeout. WixiCore couldn't send data to Backend for analysis"
    ),
    RequestFailure(
        1002,
        "requestFailure",
        "Request Failure. WixiCore couldn't make the request to Backend"
    ),

    UnknownError(5001, "unknownError", "Unknown error")
}
