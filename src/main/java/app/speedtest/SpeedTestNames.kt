package app.speedtest

/** The SDK's errors, as a speed-test Error event carries them. */
typealias SpeedTestError = SdkException

/** An event of an NDS run, as the services map it. */
typealias SpeedTestResponse = SpeedTestEvent

/** What an event of an NDS run gives the page, and whether the run ends with it. */
typealias TestUpdate = ServiceFeedback
