package app.speedtest

/**
 * The status events of an NDS run under their names. A run ends on finished or timeout (the
 * terminal statuses of isTerminalEvent); running only says the run goes on.
 */
object SensorStatus {
    @JvmField val finished: StatusValue = StatusValue.first
    @JvmField val canceled: StatusValue = StatusValue.second
    @JvmField val timeout: StatusValue = StatusValue.third
    @JvmField val running: StatusValue = StatusValue.fourth
}
