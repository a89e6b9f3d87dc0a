/*
 * Lists four kinds of network measurement, from ISP lookup to speed.
 */
package ai.milera.sdk.api

enum class HealthTech { IspInfo, DnsLatency, TcpConnection, NetworkSpeed }
