/*
 * Stand-in for Umeng push's (com.umeng.message) message: the fields the app reads, from the message's
 * JSON ({"msg_id", "body":{"after_open"}, "extra":{...}}).
 */
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(val raw: JSONObject) {
    val msg_id: String = raw.optString("msg_id")
    val after_open: String = raw.optJSONObject("body")?.optString("after_open").orEmpty()
    val extra: Map<String, String> = raw.optJSONObject("extra")?.let { e -> e.keys().asSequence().associateWith { e.optString(it) } }.orEmpty()
}
