/*
 * STAND-IN for the Valletia app's backend (not the real service): a small HTTP/JSON server on 127.0.0.1,
 * our own code, state in memory, bots and categories from bots.json beside this file. The SMS code is
 * printed to stdout; the AI reply is made from the user's message and handed out over a few polls.
 * Start alone: mvn -B -ntp -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=stubs.backend.BackendServer
 *   -Dexec.classpathScope=test [-Dbackend.port=8086]; in tests: BackendServer().start() -> port, url, stop().
 *
 * Every reply: {"statusInfo":{"code":0,"message":""},"data":...}; an error has a non-zero code and a message.
 * A missing/expired/unknown `token` header gives HTTP 401 (code 401), so TokenInterceptor renews. Calls marked
 * [auth] need a token; the others also run logged out. Query, form and JSON body fields are all accepted.
 * requestStatus: 0 ON_REQUEST, 1 SUCCESS, 2 FAILED_TIMEOUT, 3 FAILED_OTHER, 4 SENSITIVE_WORDS, 5 EXTENDING,
 * 6 EXTEND_SUCCESS, 7 EXTEND_FAILED, 8 ParseFileFailed, 9 ParseFileEmpty, 10 SummaryFileFailed.
 * isEnd: 1 still polling, 0 complete, 2 cut at maxReplyChars (msg_continue gives the rest).
 * Message = {chatID, msgID, userMsgID, systemMsgID, parentID, characterID, msgType user|system|new_chat,
 *   msgContent, msgContentHistory, requestStatus, isEnd, fetchInterval, wordSpreadRate, canRetry, feedback,
 *   createTime, msgSubtype (1 = file), extra}.
 * Bot = {id, name, description, avatar, type (1 normal, 2 PDF "11", 3 feedback "12", 4 web link "13"),
 *   score, isOnline, isVerified, sendHint}.  Record = {recordID, id, title, content, characterID, chatID,
 *   updateTime, robotName, avatar} (one per bot the user chatted with; recordID = characterID).
 * Account
 *   POST /v1/api/user/login/sms/send {phone, inviteCode?} -> null          (code printed to the log)
 *   POST /v1/api/user/login/phone {code, phone?, inviteCode?} -> {status:1, isNewUser, token, refreshToken,
 *        expireTime, accountInfo:{uid, userId, phone, name, avatar, shareCode}}   (a new user whose inviteCode is
 *        another user's shareCode gives that user 7 days of VIP: vipInfo {vipLevel 1, expireTime ms})
 *   POST /v1/api/user/renewal  headers token, refreshToken -> {token, refreshToken, expireTime}
 *   GET /v1/api/user/check [auth] -> accountInfo;  POST /v1/api/user/logout [auth];  DELETE /v1/api/user/account [auth]
 * User and settings
 *   GET /v1/api/user/info [auth] -> {user:{name, avatar, vipInfo:{vipLevel, expireTime}}}
 *   PUT /v1/api/user/update [auth] {name?, avatar?} -> user;  GET /v1/api/user/avatar -> {urls:[...],
 *        icons:[{id, content (url)}], backgrounds:[{id, color (hex, no #)}]}   (what an avatar is composed of)
 *   POST /v1/api/files/upload [auth] multipart filePrefix, file -> {ossPath}   (served back by GET ossPath)
 *   GET /v1/api/push/switch_status [auth] -> {botSwitchStatus, versionSwitchStatus}
 *   PUT /v1/api/push/switch_status [auth] {type 1 bot | 2 app update, status} -> same
 *   GET /public/app/update_info -> {versionName, versionCode, isForceUpdate, downloadUrl, description,
 *        remindInterval (ms), isRemindEnabled}   (field `versionInfo`; reminders off unless a test turns them on)
 *   POST /v1/api/user/device/register form {androidID, uuid} -> {deviceID}
 * Bots (paths marked * are named by no code yet: the app side uses these)
 * * GET /v1/api/robot/tags -> {tagList:[{id, name, icon, isLatest}], welcomeTexts:[...]}  (id 0 = recent tab)
 * * POST /v1/api/robot/list {tagIds:[...], page, pageSize} -> {robotList:[Bot], total, page, pageSize}
 * * POST /v1/api/robot/latest {page, pageSize} -> same; the bots the user chatted with, latest first
 *   POST /v1/api/robot/find_robot {idFilter:[...], page, pageSize, needIcon} -> {list:[Bot], total}
 *   GET /v1/api/sug/prompt/search ?keywords -> {promptList:[{content}], botList:[Bot]}
 * Chat [auth, except history which is empty logged out]
 *   POST /v2/api/chat/msg {characterID, msgContent, chatID ("0" = new chat)} -> the reply (system, ON_REQUEST) with
 *        msgID = the question's id (systemMsgID is the reply to poll)
 *   GET /v2/api/chat/msg ?systemMsgID&chatID -> Message, one step further per poll (replySteps polls)
 *   GET /v3/api/chat/history ?characterID&lastID&limit&lastTime -> {items:[Message] oldest first, page,
 *        pageSize, total, hasMore}   (items before lastID, else before lastTime, else the newest)
 *   POST /v1/api/chat/retry_msg {characterID, userMsgID, systemMsgID, chatID} -> new Message (ON_REQUEST)
 *   PUT /v1/api/chat/msg_choice {chatID, parentID, systemMsgID} -> null   (which reply history shows)
 *   POST /v1/api/chat/msg_continue {msgID} -> {msgID, chatID, systemMsgID, requestStatus:5}; poll msgID (the text so far
 *        moves to msgContentHistory, the rest comes in msgContent)
 *   PUT /v1/api/chat/feedback {dislikeReason:[...], feedbackType 1|2, msgID} -> null
 *   POST /v1/api/chat/delete_messages {msgIDs:[...]} -> chatID still holding messages, or "0"
 *   POST /v1/api/chat/create_file multipart chat_file (PDF, <= 10 MB) -> {chatID, msgID, userMsgID,
 *        systemMsgID, fid, fileName, fileQuestionList}; then poll systemMsgID (the summary)
 *   POST /v1/api/chat/choose_file {fid} -> same;  GET /v1/api/chat/files ?page&pageSize -> {files:[FileBean], total, page, pageSize}
 *   POST /v1/api/chat/word_check {word} -> {pass, hitWords:[...]}; code 1010 when a word is blocked
 * * GET /v1/api/chat/records ?page&pageSize -> {records:[Record], total, page, pageSize}
 * * POST /v1/api/chat/rename_record {recordID, title} -> Record
 * * POST /v1/api/chat/delete_record {recordID} -> Record (its messages go too)
 */
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

class BackendServer(
    var tokenTtlMs: Long = 2 * 3600_000L,
    var refreshTtlMs: Long = 30 * 24 * 3600_000L,
    /** Polls a reply takes from ON_REQUEST / EXTENDING to its final state. */
    var replySteps: Int = 3,
    var fetchInterval: Long = 300,
    var maxReplyChars: Int = 160,
) {
    private class ApiError(val http: Int, val code: Int, msg: String) : Exception(msg)
    private class Tok(val phone: String, val token: String, val refreshToken: String, var expireAt: Long, val refreshExpireAt: Long)
    private class Part(val name: String, val fileName: String?, val bytes: ByteArray)

    private class User(val phone: String, val uid: String, val inviteCode: String?) {
        var name = "User" + phone.takeLast(4)
        var avatar = ""
        var botSwitchStatus = 1
        var versionSwitchStatus = 1
        var vipExpireTime = 0L
        val msgs = mutableListOf<Msg>()
        val chats = mutableMapOf<String, String>() // chatID -> characterID
        val records = mutableMapOf<String, JsonObject>() // characterID -> record
        val files = mutableListOf<JsonObject>()
        val chatFiles = mutableMapOf<String, JsonObject>() // chatID -> file
    }

    private class Msg(val chatID: String, val characterID: String, val msgType: String, var msgContent: String,
              var requestStatus: Int, val parentID: String, val msgID: String, val fetchInterval: Long) {
        val userMsgID = if (msgType == "user") msgID else parentID
        var systemMsgID = if (msgType == "system") msgID else ""
        val createTime = System.currentTimeMillis()
        var isEnd = 0
        var feedback: Int? = null
        var canRetry = false
        var msgContentHistory = ""
        var wordSpreadRate = 10
        var msgSubtype = 0
        var extra = JsonObject()
        @Transient var hidden = false
        @Transient var target = ""
        @Transient var rest = ""
        @Transient var from = 0
        @Transient var step = 0
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject = (javaClass.getResourceAsStream("/bots.json")?.reader() ?: File("stubs/backend/bots.json").reader())
        .use { JsonParser.parseReader(it).asJsonObject }
    private val bots = data.getAsJsonArray("bots").map { it.asJsonObject }
    private val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, Tok>()
    private val smsCodes = mutableMapOf<String, String>()
    private val blobs = mutableMapOf<String, ByteArray>()
    private val devices = mutableMapOf<String, String>()
    /** When set, a reply ends in this requestStatus (e.g. 2 FAILED_TIMEOUT) without text, as a failing model would. */
    var replyFailure: Int? = null
    /** How long POST /v2/api/chat/msg takes to answer (a slow network). */
    var sendDelayMs: Long = 0
    /** Every feedback: thumbs on messages and what users told the feedback bot "12". */
    val feedbacks = mutableListOf<Map<String, Any?>>()
    private var seq = 10000L
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    var url = ""
        private set
    /** What /public/app/update_info answers; downloadUrl defaults to a file this server serves. */
    val versionInfo = mutableMapOf<String, Any>("versionName" to "9.9.0", "versionCode" to 990, "isForceUpdate" to false,
        "description" to "New version: faster replies and bug fixes.", "remindInterval" to 86_400_000L, "isRemindEnabled" to false)

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { handle(it) }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        url = "http://127.0.0.1:${s.address.port}"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid), so renewal runs. */
    fun expireTokens() = synchronized(this) { tokens.values.forEach { it.expireAt = 0 } }

    /** The SMS code last sent to [phone] and not used yet. */
    fun smsCode(phone: String): String? = synchronized(this) { smsCodes[phone] }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.replace(Regex("/+"), "/").trimEnd('/')
            val blob = if (ex.requestMethod == "GET") synchronized(this) { blob(path) } else null
            if (blob != null) return write(ex, 200, if (path.endsWith(".png")) "image/png" else "application/octet-stream", blob)
            val body = ex.requestBody.readBytes()
            val ct = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val p = params(ex.requestURI.rawQuery, body, ct)
            val result = synchronized(this) { route("${ex.requestMethod} $path", ex, p) { multipart(body, ct) } }
            reply(ex, 200, 0, "", result)
        } catch (e: ApiError) {
            reply(ex, e.http, e.code, e.message ?: "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            reply(ex, 500, 500, e.toString(), null)
        }
    }

    private fun route(key: String, ex: HttpExchange, p: JsonObject, parts: () -> List<Part>): Any? = when (key) {
        "POST /v1/api/user/login/sms/send" -> {
            val phone = p.s("phone") ?: ""
            if (!phone.matches(Regex("\\+?\\d{5,15}"))) fail(1001, "invalid phone number")
            smsCodes[phone] = (100000 + Random.nextInt(900000)).toString()
            println("[backend] SMS code for $phone: ${smsCodes[phone]}")
            null
        }
        "POST /v1/api/user/login/phone" -> {
            val code = p.s("code") ?: ""
            val phone = p.s("phone") ?: smsCodes.entries.firstOrNull { it.value == code }?.key
            if (phone == null || code.isEmpty() || smsCodes[phone] != code) fail(1002, "wrong verification code")
            smsCodes.remove(phone)
            val isNew = phone !in users
            val u = users.getOrPut(phone) { User(phone, next(), p.s("inviteCode")) }
            if (isNew) users.values.firstOrNull { it.uid == u.inviteCode }?.let { it.vipExpireTime = now() + 7 * 86_400_000L }
            val t = issue(phone)
            mapOf("status" to 1, "isNewUser" to isNew, "token" to t.token, "refreshToken" to t.refreshToken,
                "expireTime" to t.expireAt, "accountInfo" to account(u))
        }
        "POST /v1/api/user/renewal" -> {
            val h = ex.requestHeaders
            val old = tokens.values.firstOrNull { it.refreshToken == h.getFirst("refreshToken") && it.token == h.getFirst("token") }
            if (old == null || old.refreshExpireAt < now() || old.phone !in users) throw ApiError(401, 401, "refresh token invalid")
            tokens.remove(old.token)
            val t = issue(old.phone)
            mapOf("token" to t.token, "refreshToken" to t.refreshToken, "expireTime" to t.expireAt)
        }
        "GET /v1/api/user/check" -> account(user(ex))
        "POST /v1/api/user/logout" -> { user(ex); tokens.remove(ex.requestHeaders.getFirst("token")); null }
        "DELETE /v1/api/user/account" -> {
            val u = user(ex)
            users.remove(u.phone)
            tokens.values.removeIf { it.phone == u.phone }
            null
        }
        "GET /v1/api/user/info" -> mapOf("user" to userInfo(user(ex)))
        "PUT /v1/api/user/update" -> {
            val u = user(ex)
            val name = p.s("name")
            val avatar = p.s("avatar")
            if (name == null && avatar == null) fail(1009, "nothing to update")
            if (name != null && (name.isBlank() || name.length > 20)) fail(1009, "name must be 1 to 20 characters")
            name?.let { u.name = it.trim() }
            avatar?.let { u.avatar = it }
            userInfo(u)
        }
        "GET /v1/api/user/avatar" -> data.getAsJsonArray("avatars").map { abs(it.asString) }.let { urls ->
            mapOf("urls" to urls, "icons" to urls.mapIndexed { i, u -> mapOf("id" to i + 1, "content" to u) },
                "backgrounds" to listOf("FFD54F", "81C784", "64B5F6", "E57373").mapIndexed { i, c -> mapOf("id" to i + 1, "color" to c) })
        }
        "POST /v1/api/files/upload" -> {
            user(ex)
            val all = parts()
            val file = all.firstOrNull { it.fileName != null } ?: fail(1011, "no file")
            mapOf("ossPath" to store(all.firstOrNull { it.name == "filePrefix" }?.let { String(it.bytes) } ?: "file", file))
        }
        "GET /v1/api/push/switch_status" -> push(user(ex))
        "PUT /v1/api/push/switch_status" -> {
            val u = user(ex)
            val status = p.s("status")?.toIntOrNull() ?: fail(1012, "status missing")
            when (p.s("type")) {
                "1" -> u.botSwitchStatus = status
                "2" -> u.versionSwitchStatus = status
                else -> fail(1012, "unknown push type")
            }
            push(u)
        }
        "GET /public/app/update_info" -> versionInfo + ("downloadUrl" to (versionInfo["downloadUrl"] ?: "$url/public/app/valletia.apk"))
        "POST /v1/api/user/device/register" -> {
            userOrNull(ex)
            val androidID = p.s("androidID")?.takeIf { it.isNotEmpty() } ?: fail(1013, "androidID missing")
            devices[androidID] = p.s("uuid") ?: ""
            mapOf("deviceID" to "d$androidID")
        }
        "GET /v1/api/robot/tags" -> mapOf("tagList" to data.getAsJsonArray("tagList").map { t ->
            t.asJsonObject.deepCopy().apply { addProperty("icon", abs(get("icon").asString)) } }, "welcomeTexts" to data.get("welcomeTexts"))
        "POST /v1/api/robot/list" -> {
            val tagIds = p.list("tagIds")
            botPage(p, bots.filter { b -> b.getAsJsonArray("tags").any { it.asString in tagIds } })
        }
        "POST /v1/api/robot/latest" -> botPage(p, userOrNull(ex)?.records?.values?.sortedByDescending { it.get("updateTime").asLong }
            ?.mapNotNull { bot(it.s("characterID")!!) }?.filter { it.s("id") !in setOf("1", "12") } ?: emptyList())
        "POST /v1/api/robot/find_robot" -> {
            val ids = p.list("idFilter")
            val all = if (ids.isEmpty()) bots else bots.filter { it.s("id") in ids }
            mapOf("list" to page(all, p, 20).map { botOut(it, p.s("needIcon") != "false") }, "total" to all.size)
        }
        "GET /v1/api/sug/prompt/search" -> {
            val kw = p.s("keywords")?.trim() ?: ""
            val prompts = data.getAsJsonArray("prompts").map { it.asString }
            if (kw.isEmpty()) mapOf("promptList" to prompts.take(6).map { mapOf("content" to it) }, "botList" to emptyList<Any>())
            else mapOf("promptList" to prompts.filter { it.contains(kw, true) }.map { mapOf("content" to it) },
                "botList" to bots.filter { it.s("id") != "12" && (it.s("name")!!.contains(kw, true) || it.s("description")!!.contains(kw, true)) }
                    .map { botOut(it) })
        }
        "POST /v2/api/chat/msg" -> {
            if (sendDelayMs > 0) Thread.sleep(sendDelayMs)
            val u = user(ex)
            val characterID = p.s("characterID") ?: ""
            val b = bot(characterID) ?: fail(1004, "no such robot: $characterID")
            val text = p.s("msgContent")?.trim() ?: ""
            if (text.isEmpty()) fail(1014, "empty message")
            val q = Msg(openChat(u, characterID, p.s("chatID") ?: "0"), characterID, "user", text, SUCCESS, "", next(), fetchInterval)
            u.msgs += q
            touch(u, q)
            // The app takes msgID as its question's id and polls systemMsgID.
            gson.toJsonTree(answer(u, q, replyText(u, b, q, 1))).asJsonObject.apply { addProperty("msgID", q.msgID) }
        }
        "GET /v2/api/chat/msg" -> {
            val u = user(ex)
            val m = sysMsg(u, p.s("systemMsgID"))
            advance(u, m)
            m
        }
        "GET /v3/api/chat/history" -> {
            val limit = p.s("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val all = userOrNull(ex)?.msgs?.filter { it.characterID == p.s("characterID") && !it.hidden } ?: emptyList()
            val lastID = p.s("lastID") ?: "0"
            val lastTime = p.s("lastTime")?.toLongOrNull() ?: 0
            val cut = all.indexOfFirst { it.msgID == lastID }
            val before = if (lastID != "0" && cut >= 0) all.take(cut) else if (lastTime > 0) all.filter { it.createTime < lastTime } else all
            val items = before.takeLast(limit)
            mapOf("items" to items, "page" to 1, "pageSize" to limit, "total" to all.size, "hasMore" to (before.size > items.size))
        }
        "POST /v1/api/chat/retry_msg" -> {
            val u = user(ex)
            val q = u.msgs.firstOrNull { it.msgType == "user" && it.msgID == p.s("userMsgID") } ?: fail(1005, "no such message")
            answer(u, q, replyText(u, bot(q.characterID)!!, q, u.msgs.count { it.parentID == q.msgID } + 1))
        }
        "PUT /v1/api/chat/msg_choice" -> {
            val u = user(ex)
            val replies = u.msgs.filter { it.parentID == p.s("parentID") }
            if (replies.none { it.msgID == p.s("systemMsgID") }) fail(1005, "no such message")
            replies.forEach { it.hidden = it.msgID != p.s("systemMsgID") }
            null
        }
        "POST /v1/api/chat/msg_continue" -> {
            val u = user(ex)
            val m = sysMsg(u, p.s("msgID"))
            if (m.isEnd != 2 || m.rest.isEmpty()) fail(1006, "nothing to continue")
            // The app shows msgContentHistory followed by msgContent: the rest comes in msgContent alone.
            m.msgContentHistory += m.msgContent
            m.msgContent = ""
            round(m, m.rest, EXTENDING)
            mapOf("msgID" to m.msgID, "chatID" to m.chatID, "systemMsgID" to m.msgID, "requestStatus" to m.requestStatus)
        }
        "PUT /v1/api/chat/feedback" -> {
            val u = user(ex)
            val m = u.msgs.firstOrNull { it.msgID == p.s("msgID") } ?: fail(1005, "no such message")
            val type = p.s("feedbackType")?.toIntOrNull()
            if (type != 1 && type != 2) fail(1008, "feedbackType must be 1 or 2")
            m.feedback = type
            feedbacks += mapOf("phone" to u.phone, "msgID" to m.msgID, "feedbackType" to type, "dislikeReason" to p.list("dislikeReason"))
            null
        }
        "POST /v1/api/chat/delete_messages" -> {
            val u = user(ex)
            val gone = u.msgs.filter { it.msgID in p.list("msgIDs") }
            if (gone.isEmpty()) fail(1005, "no such message")
            u.msgs.removeAll(gone)
            gone.map { it.characterID }.distinct().filter { c -> u.msgs.none { it.characterID == c } }.forEach { u.records.remove(it) }
            gone.first().chatID.takeIf { c -> u.msgs.any { it.chatID == c && it.msgType != "new_chat" } } ?: "0"
        }
        "POST /v1/api/chat/create_file" -> {
            val u = user(ex)
            val part = parts().firstOrNull { it.name == "chat_file" } ?: fail(1011, "no chat_file part")
            if (part.bytes.size > 10 * 1024 * 1024) fail(1015, "file larger than 10 MB")
            val name = part.fileName?.takeIf { it.isNotBlank() } ?: "file.pdf"
            val f = JsonObject()
            val path = store("chat_file", part)
            mapOf("ID" to next(), "fileName" to name, "fileSize" to size(part.bytes.size.toLong()), "fileSizeInt" to part.bytes.size,
                "fileType" to "pdf", "createTime" to now(), "updateTime" to now(), "fileCreateDate" to java.time.LocalDate.now().toString(),
                "ossPath" to path, "fileUrl" to path, "fileStatus" to 1, "processStatus" to 1,
                "fileSummary" to "“$name”, a PDF of ${size(part.bytes.size.toLong())}.").forEach { (k, v) -> f.add(k, gson.toJsonTree(v)) }
            f.add("fileQuestionList", gson.toJsonTree(listOf("What is “$name” about?", "List the key points of “$name”.")))
            u.files.add(0, f)
            fileChat(u, f)
        }
        "POST /v1/api/chat/choose_file" -> {
            val u = user(ex)
            fileChat(u, u.files.firstOrNull { it.s("ID") == p.s("fid") } ?: fail(1016, "no such file"))
        }
        "GET /v1/api/chat/files" -> {
            val u = user(ex)
            mapOf("files" to page(u.files, p, 20), "total" to u.files.size, "page" to p.int("page", 1), "pageSize" to p.int("pageSize", 20))
        }
        "POST /v1/api/chat/word_check" -> {
            val hits = blocked(p.s("word") ?: "")
            if (hits.isNotEmpty()) throw ApiError(200, 1010, "contains blocked words: ${hits.joinToString()}")
            mapOf("pass" to true, "hitWords" to hits)
        }
        "GET /v1/api/chat/records" -> {
            val all = user(ex).records.values.sortedByDescending { it.get("updateTime").asLong }
            mapOf("records" to page(all, p, 20), "total" to all.size, "page" to p.int("page", 1), "pageSize" to p.int("pageSize", 20))
        }
        "POST /v1/api/chat/rename_record" -> {
            val r = user(ex).records[p.s("recordID")] ?: fail(1018, "no such record")
            val title = p.s("title")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(1017, "title must not be empty")
            r.addProperty("title", title)
            r
        }
        "POST /v1/api/chat/delete_record" -> {
            val u = user(ex)
            val r = u.records.remove(p.s("recordID")) ?: fail(1018, "no such record")
            u.msgs.removeIf { it.characterID == r.s("characterID") }
            u.chats.values.removeIf { it == r.s("characterID") }
            r
        }
        else -> throw ApiError(404, 404, "no such endpoint: $key")
    }

    private fun now() = System.currentTimeMillis()
    private fun next() = (++seq).toString()
    private fun fail(code: Int, msg: String): Nothing = throw ApiError(200, code, msg)

    private fun issue(phone: String) = Tok(phone, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
        now() + tokenTtlMs, now() + refreshTtlMs).also { tokens[it.token] = it }

    private fun userOrNull(ex: HttpExchange): User? {
        val t = ex.requestHeaders.getFirst("token")?.takeIf { it.isNotEmpty() } ?: return null
        val tok = tokens[t] ?: throw ApiError(401, 401, "invalid token")
        if (tok.expireAt <= now()) throw ApiError(401, 401, "token expired")
        return users[tok.phone] ?: throw ApiError(401, 401, "invalid token")
    }

    private fun user(ex: HttpExchange) = userOrNull(ex) ?: throw ApiError(401, 401, "please log in")
    private fun account(u: User) = mapOf("uid" to u.uid, "userId" to u.uid, "phone" to u.phone, "name" to u.name, "avatar" to u.avatar, "shareCode" to u.uid)
    private fun userInfo(u: User) = mapOf("name" to u.name, "avatar" to u.avatar, "vipInfo" to mapOf("vipLevel" to (if (u.vipExpireTime > now()) 1 else 0), "expireTime" to u.vipExpireTime))
    private fun push(u: User) = mapOf("botSwitchStatus" to u.botSwitchStatus, "versionSwitchStatus" to u.versionSwitchStatus)
    private fun abs(path: String?) = if (path != null && path.startsWith("/")) url + path else path ?: ""
    private fun bot(id: String?) = bots.firstOrNull { it.s("id") == id }
    private fun blocked(text: String) = data.getAsJsonArray("sensitiveWords").map { it.asString }.filter { text.contains(it, true) }
    private fun size(n: Long) = if (n >= 1 shl 20) "%.1f MB".format(n / 1048576.0) else "${(n + 1023) / 1024} KB"
    private fun <T> page(all: List<T>, p: JsonObject, size: Int): List<T> {
        val n = p.int("pageSize", size)
        return all.drop((p.int("page", 1) - 1).coerceAtLeast(0) * n).take(n)
    }

    private fun botOut(b: JsonObject, icon: Boolean = true) = b.deepCopy().apply {
        remove("tags")
        val id = get("id").asString
        addProperty("avatar", if (icon) abs("/public/img/bot_$id.png") else "")
        if (!has("type")) addProperty("type", 1)
        addProperty("isOnline", true)
        addProperty("isVerified", get("score").asDouble >= 4.8)
        if (!has("sendHint")) addProperty("sendHint", "Message ${get("name").asString}")
    }

    private fun botPage(p: JsonObject, all: List<JsonObject>) = mapOf("robotList" to page(all, p, 20).map { botOut(it) },
        "total" to all.size, "page" to p.int("page", 1), "pageSize" to p.int("pageSize", 20))

    private fun openChat(u: User, characterID: String, chatID: String): String {
        if (chatID != "0" && chatID.isNotEmpty()) {
            if (u.chats[chatID] != characterID) fail(1007, "no such chat: $chatID")
            return chatID
        }
        val id = next()
        u.chats[id] = characterID
        u.msgs += Msg(id, characterID, "new_chat", "", SUCCESS, "", next(), fetchInterval)
        return id
    }

    /** Adds the system reply to [q]; it shows [text] over the next polls (earlier replies to q are hidden). */
    private fun answer(u: User, q: Msg, text: String): Msg {
        val m = Msg(q.chatID, q.characterID, "system", "", ON_REQUEST, q.msgID, next(), fetchInterval)
        u.msgs.filter { it.parentID == q.msgID }.forEach { it.hidden = true }
        q.systemMsgID = m.msgID
        u.msgs.add(u.msgs.indexOfLast { it === q || it.parentID == q.msgID } + 1, m)
        if (blocked(q.msgContent).isNotEmpty()) m.requestStatus = SENSITIVE_WORDS
        else round(m, text, ON_REQUEST).also { m.canRetry = true }
        return m
    }

    private fun round(m: Msg, text: String, status: Int) {
        m.from = m.msgContent.length
        m.target = m.msgContent + text.take(maxReplyChars)
        m.rest = text.drop(maxReplyChars)
        m.step = 0
        m.isEnd = 1
        m.requestStatus = status
    }

    private fun advance(u: User, m: Msg) {
        if (m.requestStatus != ON_REQUEST && m.requestStatus != EXTENDING) return
        m.step++
        m.msgContent = m.target.take(m.from + (m.target.length - m.from) * m.step / replySteps)
        if (m.step < replySteps) return
        replyFailure?.let {
            m.requestStatus = it
            m.msgContent = ""
            m.isEnd = 0
            return
        }
        m.requestStatus = if (m.requestStatus == EXTENDING) EXTEND_SUCCESS else SUCCESS
        m.isEnd = if (m.rest.isEmpty()) 0 else 2
        touch(u, m)
    }

    private fun sysMsg(u: User, id: String?) = u.msgs.firstOrNull { it.msgType == "system" && it.msgID == id } ?: fail(1005, "no such message")

    private fun replyText(u: User, b: JsonObject, q: Msg, take: Int): String {
        val text = q.msgContent
        val again = if (take > 1) "(answer $take) " else ""
        return again + when (b.get("type")?.asInt ?: 1) {
            2 -> u.chatFiles[q.chatID]?.let { "About “${it.s("fileName")}” (${it.s("fileSize")}): you asked “$text”. " +
                "This stand-in answers from the file's name and size only." } ?: "Please upload a PDF first, then ask about it."
            3 -> {
                feedbacks += mapOf("phone" to u.phone, "msgID" to q.msgID, "text" to text)
                "Thank you! Your feedback “$text” has been recorded as #${feedbacks.size}."
            }
            4 -> Regex("https?://[^\\s]+").find(text)?.value?.let { link ->
                "Link received: $link (site ${runCatching { URI(link).host }.getOrNull() ?: "unknown"}). " +
                    "The stand-in does not fetch pages; this summary is made from the address."
            } ?: "Please send a web link (http:// or https://) and I will read it for you."
            else -> "${b.s("name")}: you said “$text”. This is a stand-in reply made from your ${text.length}-character message."
        }
    }

    private fun fileChat(u: User, f: JsonObject): Map<String, Any?> {
        val chatID = openChat(u, "11", "0")
        u.chatFiles[chatID] = f
        val q = Msg(chatID, "11", "user", f.s("fileName")!!, SUCCESS, "", next(), fetchInterval)
        q.msgSubtype = 1
        q.extra = JsonObject().apply { addProperty("fileID", f.s("ID")); addProperty("fileName", f.s("fileName")) }
        u.msgs += q
        touch(u, q)
        val m = answer(u, q, "Summary of ${f.s("fileSummary")} You can ask: " +
            f.getAsJsonArray("fileQuestionList").joinToString(" ") { it.asString })
        return mapOf("chatID" to chatID, "msgID" to q.msgID, "userMsgID" to q.msgID, "systemMsgID" to m.msgID,
            "fid" to f.s("ID"), "fileName" to f.s("fileName"), "fileQuestionList" to f.getAsJsonArray("fileQuestionList").map { it.asString })
    }

    /** Keeps the record of q's bot up to date: created on the first message, then last content and time. */
    private fun touch(u: User, m: Msg) {
        val b = bot(m.characterID)!!
        val r = u.records.getOrPut(m.characterID) {
            JsonObject().apply {
                addProperty("recordID", m.characterID)
                addProperty("id", m.characterID)
                addProperty("characterID", m.characterID)
                addProperty("title", m.msgContent.take(20))
                addProperty("robotName", b.s("name"))
                addProperty("avatar", abs("/public/img/bot_${m.characterID}.png"))
            }
        }
        r.addProperty("chatID", m.chatID)
        r.addProperty("content", m.msgContent)
        r.addProperty("updateTime", now())
    }

    private fun store(prefix: String, part: Part): String {
        val path = "/public/files/${prefix.replace(Regex("[^\\w-]"), "_")}/${next()}_" +
            (part.fileName ?: "file").replace(Regex("[^\\w.-]"), "_")
        blobs[path] = part.bytes
        return url + path
    }

    private fun blob(path: String): ByteArray? = blobs[path] ?: when {
        path.startsWith("/public/img/") -> Base64.getDecoder().decode(PNG)
        path == "/public/app/valletia.apk" -> "Valletia stand-in apk".toByteArray()
        else -> null
    }

    private fun params(query: String?, body: ByteArray, ct: String): JsonObject {
        val p = JsonObject()
        fun form(s: String?) = s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            p.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
        form(query)
        val text = String(body)
        if (ct.contains("x-www-form-urlencoded")) form(text)
        else if (!ct.contains("multipart") && text.isNotBlank()) JsonParser.parseString(text).takeIf { it.isJsonObject }
            ?.asJsonObject?.entrySet()?.forEach { (k, v) -> p.add(k, v) }
        return p
    }

    private fun multipart(body: ByteArray, ct: String): List<Part> {
        val boundary = ("--" + ct.substringAfter("boundary=", "").substringBefore(';').trim('"')).toByteArray()
        val parts = mutableListOf<Part>()
        var i = find(body, boundary, 0)
        while (i >= 0) {
            val start = i + boundary.size
            val next = find(body, boundary, start)
            if (next < 0) break
            val headEnd = find(body, "\r\n\r\n".toByteArray(), start)
            val head = String(body, start, headEnd - start)
            fun attr(n: String) = Regex("\\b$n=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            parts += Part(attr("name") ?: "", attr("filename"), body.copyOfRange(headEnd + 4, next - 2))
            i = next
        }
        return parts
    }

    private fun find(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) {
            for (j in b.indices) if (a[i + j] != b[j]) continue@outer
            return i
        }
        return -1
    }

    private fun reply(ex: HttpExchange, http: Int, code: Int, msg: String, result: Any?) {
        val env = JsonObject()
        env.add("statusInfo", JsonObject().apply { addProperty("code", code); addProperty("message", msg) })
        env.add("data", gson.toJsonTree(result))
        write(ex, http, "application/json; charset=utf-8", gson.toJson(env).toByteArray())
    }

    private fun write(ex: HttpExchange, http: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(http, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    private fun JsonObject.int(k: String, d: Int) = s(k)?.toIntOrNull() ?: d
    private fun JsonObject.list(k: String): List<String> = get(k)?.takeIf { !it.isJsonNull }
        ?.let { e -> if (e.isJsonArray) e.asJsonArray.map { it.asString } else e.asString.split(',').filter { it.isNotEmpty() } } ?: emptyList()

    companion object {
        const val ON_REQUEST = 0
        const val SUCCESS = 1
        const val SENSITIVE_WORDS = 4
        const val EXTENDING = 5
        const val EXTEND_SUCCESS = 6
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("backend.port")?.toIntOrNull() ?: 8086
            val server = BackendServer()
            server.start(port)
            println("[backend] Valletia backend stand-in listening on ${server.url}")
            Thread.currentThread().join()
        }
    }
}
