package app.lola.auth

import app.retry.Failure2
import app.retry.Success

object BypassChoiceAlerts {
    /**
     * Message pool for the "Failure with simple code" choice.
     */
    private val simpleErrorMessages = arrayOf(
        "\u30b7\u30b9\u30c6\u30e0\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002(LOLA02005100)",
        "\u30b5\u30fc\u30d0\u30fc\u306b\u63a5\u7d9a\u3067\u304d\u307e\u305b\u3093\u3002\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u901a\u4fe1\u306e\u8a2d\u5b9a\u304c ON \u306b\u306a\u3063\u3066\u3044\u308b\u3053\u3068\u3092\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002ON \u306b\u306a\u3063\u3066\u3044\u308b\u5834\u5408\u306b\u306f\u3001\u3057\u3070\u3089\u304f\u305f\u3063\u3066\u304b\u3089\u63a5\u7d9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002(LOLA03015301)",
        "\u30b7\u30b9\u30c6\u30e0\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002(HNY10239)",
        "\u6642\u523b\u304c\u5909\u66f4\u3055\u308c\u3066\u3044\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002\u6642\u523b\u8a2d\u5b9a\u3092\u5909\u66f4\u306e\u4e0a\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002(HNY50003)",
    )

    /**
     * Message pool for the "Failure with two codes" choice.
     */
    private val complexErrorMessages = arrayOf(
        "\u30b7\u30b9\u30c6\u30e0\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002(LOLA020251_invalid_scope_HNY41002)",
        "\u30b7\u30b9\u30c6\u30e0\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002(LOLA020251_access_denied_HNY31004)",
        "\u30b7\u30b9\u30c6\u30e0\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002(LOLA020251_503_HNY90000)",
    )

    /**
     * Message pool for the "Failure with no error code" choice; random picks either entry.
     */
    private val noErrorMessages = arrayOf(
        "auIdLoginLola is not initialized",
        ""
    )

    /**
     * The launcher maps this list to titles and ids in order, so index i in both arrays refers to
     * the same entry.
     */
    val alerts = listOf(
        BypassChoice("Success", Success(Unit), "BYPASS_CHOICE_ALERT.SUCCESS"),
        BypassChoice(
            "Failure with no error code",
            Failure2(ErrorFactory.createApiError(false, 5, noErrorMessages.random())),
            "BYPASS_CHOICE_ALERT.FAILURE_NO_ERROR"
        ),
        BypassChoice(
            "Failure with simple code",
            Failure2(ErrorFactory.createApiError(false, 5, simpleErrorMessages.random())),
            "BYPASS_CHOICE_ALERT.FAILURE_SIMPLE_ERROR"
        ),
        BypassChoice(
            "Failure with two codes",
            Failure2(ErrorFactory.createApiError(false, 5, complexErrorMessages.random())),
            "BYPASS_CHOICE_ALERT.FAILURE_COMPLEX_ERROR"
        )
    )
}
