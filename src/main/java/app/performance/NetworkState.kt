package app.performance

import app.connectivity.ConnectivityInfo

abstract class NetworkState : ConnectivityInfo()
