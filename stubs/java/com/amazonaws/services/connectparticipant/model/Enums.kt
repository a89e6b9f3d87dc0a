// Stands in for aws-android-sdk-connectparticipant's transcript paging enums (not served).
package com.amazonaws.services.connectparticipant.model

enum class ScanDirection { FORWARD, BACKWARD }

enum class SortKey { DESCENDING, ASCENDING }
