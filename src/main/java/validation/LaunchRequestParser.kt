package validation

import app.channel.ActionContext
import app.retry.Result2

/** Reads what to launch from a launch request (LaunchHandlers kind 2). */
typealias LaunchRequestParser = (ActionContext) -> Result2
