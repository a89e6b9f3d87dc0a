package decoding

import app.retry.Result2

/** Decodes the page's parameters (a ModelJsonDecoder). */
typealias ParameterDecoder = (String) -> Result2
