/*
 * Server calls made through NetworkManager. fetchChatRecords returns the response data only when
 * the response reports success, so a failed request and a non-success reply both give null. The
 * rename and delete calls return the whole response, so their callers check success themselves.
 */
package unnamed

/** The user centre's server calls: a page of chat records; each returns null when the request fails. */
object UserCenterRepository {
    fun fetchChatRecords(page: Int, pageSize: Int): ChatRecordsResp? =
        NetworkManager.getJson<BaseResp<ChatRecordsResp>>("/v1/api/chat/records", mapOf("page" to page, "pageSize" to pageSize))
            ?.takeIf { it.isSuccess() }?.dataValue
}

/** Renames a chat record. */
object RecordRepository {
    fun renameRecord(recordId: String, title: String): BaseResp<RecordBean>? =
        NetworkManager.postJson("/v1/api/chat/rename_record", data = jsonObjectOf("recordID" to recordId, "title" to title))
}

/** Deletes a chat record with its messages. */
object RecordApi {
    fun deleteRecord(recordId: String): BaseResp2<RecordBean>? =
        NetworkManager.postJson("/v1/api/chat/delete_record", data = jsonObjectOf("recordID" to recordId))
}
