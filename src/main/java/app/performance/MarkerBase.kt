package app.performance

import app.connectivity.ConnectivityInfo

abstract class MarkerBase : ConnectivityInfo()
