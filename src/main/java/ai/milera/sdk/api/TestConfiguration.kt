/*
 * Groups ISP, DNS latency and TCP connection test settings, mapped from JSON keys isp, dns_latency
 * and tcp_connection.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class TestConfiguration(
  @SerializedName("isp")
  val isp: IspInfoConfig,
  @SerializedName("dns_latency")
  val dnsLatencyConfig: DnsLatencyConfig,
  @SerializedName("tcp_connection")
  val tcpConnectionConfig: TcpConnectionConfig,
)
