package ai.milera.sdk.wixicore

import java.io.Serializable

/**
 * A WixiVenueId contains information on the status of the venueId and the venueId.
 * @param venueIdStatus Tells the app’s UI the status of the venue id operation in a single enum
 * @param venueId If a venue id is in the record, then it will be returned. Otherwise, null.
 */
class WixiVenueId(val venueIdStatus: VenueIdStatus, val venueId: String?): Serializable
