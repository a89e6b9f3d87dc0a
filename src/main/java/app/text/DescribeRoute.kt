package app.text

import app.util4.Flows
import bridge.UriGenerator

/** For example: "W -> N: start op1 performance://START/load {}" (Flows.describeRoute). */
fun UriGenerator.describeRoute(): String = Flows.describeRoute(this)
