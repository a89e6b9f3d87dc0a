/*
 * Implements SessionSource by exposing a ProvisionClient, a LoginManager and a UserDataStore as
 * public properties, with no logic.
 */
package com.renratro.titan.user

import app.provision.LoginManager
import app.provision.ProvisionClient
import provision.SessionSource
import app.json.decode.UserDataStore

class UserSession(
    val authBackend: ProvisionClient,
    val authenticationManager: LoginManager,
    val userData: UserDataStore
) : SessionSource
