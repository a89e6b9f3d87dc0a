package di

import modules.BridgeModule

/** Gives a host activity what it takes from the app's [core]: kind 0, the bridge intake for its page. */
class ModuleProvider(val core: BridgeModule, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = core.intake
}
