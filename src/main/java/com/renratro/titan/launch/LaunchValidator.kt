package com.renratro.titan.launch

/** Checks a launch before it is carried out (LaunchHandlers kind 2, joins with the start issue). */
typealias LaunchValidator = (KDDILaunchable) -> Any?
