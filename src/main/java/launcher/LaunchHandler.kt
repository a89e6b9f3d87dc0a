package launcher

import outcome.Promise

/** Carries out launches of [T] (KDDIMainActivity for KDDILaunchable). */
interface LaunchHandler<T> {
    fun launch(what: T): Promise
}
