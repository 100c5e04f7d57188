/*
 * Records which search result was clicked: the search uuid, the result position, and the object
 * type and id, sent under clicked_* keys.
 */
package com.garlano.mytuner.dataprovider.api

import json.JsonField

data class SearchFeedbackBody(
    @JsonField("app_codename") val appCodename: String,
    @JsonField("search_uuid") val searchUuid: String,
    @JsonField("clicked_result_number") val clickedPosition: Int,
    @JsonField("clicked_object_type") val clickedObjectType: String,
    @JsonField("clicked_object_id") val objectId: Long,
)
