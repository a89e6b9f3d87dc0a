package app.text

import bridge.UriGenerator

/** For example: "W -> N: start op1 performance://START/load {}". */
fun UriGenerator.describeRoute(): String = "W -> N: $name ${source.describe()}"
