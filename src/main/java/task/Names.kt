package task

typealias Outcome = app.channel.Outcome
typealias Router = app.channel.ActionContext
