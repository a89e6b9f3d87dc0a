/*
 * Implements Account by holding a UserDataStore and adds no behaviour of its own.
 */
package com.renratro.titan.user

import provision.Account
import app.json.decode.UserDataStore

class UserAccount(val userData: UserDataStore) : Account
