/*
 * Six states that pair a login certainty with whether the device is provisioned; @Keep stops
 * shrinkers from renaming them.
 */
package com.renratro.titan.user

import androidx.annotation.Keep

@Keep
enum class ProvisionStatus {
    NotLoggedInAndNotProvisioned,
    MaybeLoggedInAndNotProvisioned,
    LoggedInAndProvisioned,
    NotLoggedInButProvisioned,
    MaybeLoggedInButProvisioned,
    LoggedInAndProvisionedButUserChange,
}
