package app.connectivity

/**
 * The connectivity reported to the page: no network and wifi (the two app.performance.Marker
 * instances) or a mobile network (app.performance.MobileNetwork).
 */
abstract class ConnectivityInfo
