/*
 * Wraps the chat backend's HTTP endpoints in blocking calls and keeps a few chat counters in a
 * multi-process MMKV store through MmkvProperty delegates. Each request method follows the same
 * path: build a query map or JSON body, call NetworkManager.api, block on execute(), take the
 * success body or else the error body text, and let Gson parse it into a typed wrapper. Any
 * exception thrown along that path is printed and turned into a null result. Most methods first
 * check connectivity and, when offline, show a toast and return null without sending. The send,
 * retry, history and continue calls also pass non-success responses to handleRequestError before
 * returning them.
 */
package unnamed

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.executeBlocking
import com.valletia.ai.common.util.isNetworkConnected
import com.valletia.ai.common.util.showAppResToast
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * 聊天仓储类
 *
 * 提供聊天相关的网络请求和本地数据管理
 * 包括消息发送、接收、历史记录管理等功能
 */
object ChatRepository {
    /** MMKV存储标识 */
    private const val REPOSITORY_NAME = "ChatRepository"

    /** 日志标签 */
    private const val LOG_TAG = "ChatRepository"

    /** PDF文件MIME类型 */
    private const val PDF_MIME_TYPE = "application/pdf"

    /** 发送消息计数存储键名 */
    private const val SEND_MESSAGE_COUNT_KEY = "sendMessageCount"

    /** 回复消息计数存储键名 */
    private const val REPLY_MESSAGE_COUNT_KEY = "replyMessageCount"

    /** 是否已显示分享应用弹窗存储键名 */
    private const val HAS_SHOWN_SHARE_APP_KEY = "hasShownShareApp"

    /** 聊天数据MMKV存储实例 */
    private val chatStore = MMKV.mmkvWithID(
        REPOSITORY_NAME,
        MMKV.MULTI_PROCESS_MODE,
    )

    /** 用户主动发送消息的次数 */
    var sendMessageCount: Int by MmkvProperty(Int::class, chatStore, SEND_MESSAGE_COUNT_KEY, 0)

    /** 收到回复消息的次数 */
    var replyMessageCount: Int by MmkvProperty(Int::class, chatStore, REPLY_MESSAGE_COUNT_KEY, 0)

    /** 是否已显示过分享应用弹窗 */
    var hasShownShareApp: Boolean by MmkvProperty(Boolean::class, chatStore, HAS_SHOWN_SHARE_APP_KEY, false)

    /**
     * 搜索提示词建议
     * @param keywords 搜索关键词
     * @return 建议结果，失败时返回null
     */
    fun searchPrompts(keywords: String): ChatSugBean? {
        // The keywords are sent as a query parameter, and mapValues turns every value into the
        // string map that api.get takes.
        val params = mapOf("keywords" to keywords)
        val response: BaseResp2<ChatSugBean>? = try {
            val result = NetworkManager.api.get(
                "/v1/api/sug/prompt/search",
                params.mapValues { it.value.toString() },
                emptyMap(),
            ).execute()
            // When the status is not successful, body() is null, so the error body text is parsed
            // instead; this lets a server error envelope still decode into the same wrapper. If
            // both are null, Gson's fromJson receives null and returns null.
            val json = result.body() ?: result.errorBody()?.string()
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds BaseResp2<ChatSugBean> rather than a raw wrapper with untyped data.
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatSugBean>>() {}.type)
        } catch (e: Exception) {
            // Network, HTTP and parse failures all become null here, so callers cannot tell an
            // offline error from malformed JSON.
            e.printStackTrace()
            null
        }
        return response?.dataValue
    }

    /**
     * 查询机器人信息
     * @param robotId 机器人ID
     * @return 机器人信息
     */
    fun fetchRobotBean(robotId: Long) = executeBlocking {
        // The filter holds one id and asks for page 1 with a page size of 1, so at most one robot
        // is expected back.
        val params = jsonObjectOf(
            "idFilter" to listOf(robotId).toJsonArray(),
            "page" to 1,
            "pageSize" to 1,
            "needIcon" to true,
        )

        val response: BaseResp2<RobotListBean>? = try {
            val result = NetworkManager.api.postJson(
                "/v1/api/robot/find_robot",
                emptyMap(),
                params,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<RobotListBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // This is the value of the executeBlocking block; it is null when the request failed, the
        // data is missing or the list is empty.
        response?.dataValue?.list?.firstOrNull()
    }

    /**
     * 获取话题列表
     * @return 话题列表，失败时返回null
     */
    fun fetchTopics(): List<TopicBean>? {
        // This connectivity guard skips the request entirely, so a null result can mean either
        // "offline" or "request failed".
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }

        // The topics endpoint takes no query parameters, so an empty map yields a bare GET.
        val params = emptyMap<String, Any>()
        val response: ApiListResponse<TopicBean>? = try {
            val result = NetworkManager.api.get(
                "/public/api/chat/topics",
                params.mapValues { it.value.toString() },
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<ApiListResponse<TopicBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // The value comes from an ApiListResponse envelope rather than BaseResp2, so dataValue
        // here is that type's list payload.
        return response?.dataValue
    }

    /**
     * 重试发送消息
     * @param characterID 角色ID
     * @param userMsgID 用户消息ID
     * @param systemMsgID 系统消息ID
     * @param chatId 聊天ID
     * @return 消息响应，失败时返回null
     */
    fun retryMessage(characterID: String, userMsgID: String, systemMsgID: String, chatId: String): BaseResp2<ChatMessage3>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }

        // The Kotlin parameter chatId is sent under the JSON key chatID, and the other keys keep
        // the names of their parameters.
        val params = jsonObjectOf(
            "characterID" to characterID,
            "userMsgID" to userMsgID,
            "systemMsgID" to systemMsgID,
            "chatID" to chatId,
        )

        val response: BaseResp2<ChatMessage3>? = try {
            val result = NetworkManager.api.postJson(
                "/v1/api/chat/retry_msg",
                emptyMap(),
                params,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatMessage3>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // 检查请求是否成功，如果失败则处理错误
        if (response != null && !response.isSuccess) {
            // handleRequestError runs only for its side effects, and the failed response is still
            // returned, so callers must check isSuccess themselves.
            response.handleRequestError()
        }

        return response
    }

    /**
     * Posts a new user message to the v2 chat endpoint. Apart from the endpoint and body, it
     * follows the same offline, parse and error-handling steps as retryMessage.
     */
    fun sendMessage(characterID: String, chatId: String, msgContent: String): BaseResp2<ChatMessage3>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        // The body holds the role id, the raw text and the chat id; the message content is sent
        // exactly as given.
        val paramBody = jsonObjectOf(
            "characterID" to characterID,
            "msgContent" to msgContent,
            "chatID" to chatId,
        )
        val response: BaseResp2<ChatMessage3>? = try {
            val result = NetworkManager.api.postJson(
                "/v2/api/chat/msg",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatMessage3>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // As in retryMessage, a parsed non-success response is reported through handleRequestError
        // and then still handed back.
        if (response != null && !response.isSuccess) {
            response.handleRequestError()
        }
        return response
    }

    /**
     * 拉取最近的聊天记录
     *
     * @param characterID 角色ID
     * @param lastID 上一条消息ID
     * @param lastCreateTime 上一条消息的创建时间
     * @param limit 返回数量限制
     * @return 聊天历史记录响应，失败时返回null
     */
    fun fetchChatHistory(characterID: String, lastID: String, lastCreateTime: Long, limit: Int): BaseResp2<ChatHistoryBean>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }

        // lastCreateTime goes out under the key lastTime. mapValues converts the Int and Long
        // values to decimal strings, so a limit of 20 is sent as "20", and together lastID and
        // lastTime mark where the page starts.
        val params = mapOf(
            "characterID" to characterID,
            "lastID" to lastID,
            "limit" to limit,
            "lastTime" to lastCreateTime
        )

        val response: BaseResp2<ChatHistoryBean>? = try {
            val result = NetworkManager.api.get(
                "/v3/api/chat/history",
                params.mapValues { it.value.toString() },
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatHistoryBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // 检查请求是否成功，如果失败则处理错误
        if (response != null && !response.isSuccess) {
            // Null responses (offline, exception or empty body) skip this branch; only a parsed
            // response that is not a success is reported.
            response.handleRequestError()
        }

        return response
    }

    /**
     * 提交消息反馈
     *
     * @param dislikeReason 不喜欢的原因列表
     * @param feedbackType 反馈类型
     * @param msgID 消息ID
     * @return 操作结果响应，失败时返回null
     */
    fun submitFeedback(dislikeReason: List<String>, feedbackType: Int, msgID: String): BaseResp2<Any>? {
        // The feedback call is guarded like the others, so offline feedback is dropped after the
        // toast.
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        // The body is a plain Map rather than a jsonObjectOf object, and the reason list stays a
        // Kotlin List inside it for putJson to serialize.
        val paramBody = mapOf(
            "dislikeReason" to dislikeReason,
            "feedbackType" to feedbackType,
            "msgID" to msgID
        )

        // There is no isSuccess check here; a failed response is returned as is, without
        // handleRequestError.
        return try {
            val result = NetworkManager.api.putJson(
                "/v1/api/chat/feedback",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 删除多条消息
     *
     * @param messageIdList 消息ID列表
     * @return 操作结果响应，失败时返回null
     */
    fun deleteMessages(messageIdList: List<String>) : BaseResp2<String>? {
        // The ids go out as a JSON array under msgIDs. This method has no connectivity guard, so
        // being offline shows up only as an exception caught below, which returns null.
        val paramBody = jsonObjectOf(
            "msgIDs" to messageIdList.toJsonArray()
        )

        return try {
            val result = NetworkManager.api.postJson(
                "/v1/api/chat/delete_messages",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 继续消息生成
     *
     * @param systemMsgID 系统消息ID
     * @return 操作结果响应，失败时返回null
     */
    fun continueMessage(systemMsgID: String): BaseResp2<ContinueResult>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        // The system message id is sent under the plain key msgID.
        val paramBody = jsonObjectOf(
            "msgID" to systemMsgID
        )

        val response: BaseResp2<ContinueResult>? = try {
            val result = NetworkManager.api.postJson(
                "/v1/api/chat/msg_continue",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ContinueResult>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // 检查请求是否成功，如果失败则处理错误
        if (response != null && !response.isSuccess) {
            // Same reporting rule as the other message calls: a parsed response is reported only
            // when it is not a success, and it is still returned.
            response.handleRequestError()
        }

        return response
    }

    /**
     * 选择消息选项
     *
     * @param chatID 聊天ID
     * @param parentID 父消息ID
     * @param systemMsgID 系统消息ID
     * @return 操作结果响应，失败时返回null
     */
    fun selectMessageChoice(chatID: String, parentID: String, systemMsgID: String): BaseResp2<Any>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        // Like submitFeedback, this sends a plain Map with PUT, and its result is not passed to
        // handleRequestError.
        val paramBody = mapOf(
            "chatID" to chatID,
            "parentID" to parentID,
            "systemMsgID" to systemMsgID
        )

        return try {
            val result = NetworkManager.api.putJson(
                "/v1/api/chat/msg_choice",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Selects an existing file by its id and returns the server's ChatFile for it; offline calls
     * return null after the toast.
     */
    fun chooseFile(fileID: String): BaseResp2<ChatFile>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }

        // The file id is sent under the short key fid.
        val paramBody = jsonObjectOf(
            "fid" to fileID
        )

        return try {
            val result = NetworkManager.api.postJson(
                "/v1/api/chat/choose_file",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatFile>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 以PDF类型上传文件
     * @param file 文件Uri
     * @param fileName 文件名
     * @param fileLength 文件长度，不大于0时按未知长度处理
     */
    fun uploadFile(file: Uri, fileName: String, fileLength: Long): BaseResp2<ChatFile>? {
        // This streaming body reads the file from the content Uri only when OkHttp writes the
        // request, so the file is never fully loaded into memory.
        val part = object : RequestBody() {
            // -1 tells OkHttp the length is unknown, which also makes the whole multipart body's
            // length unknown. For example, fileLength 0 gives -1 and 2048 gives 2048.
            override fun contentLength(): Long = if (fileLength <= 0L) {
                -1L
            } else {
                fileLength
            }

            // The part is always labelled application/pdf, whatever the Uri actually points to.
            override fun contentType(): MediaType = PDF_MIME_TYPE.toMediaType()

            // Each call opens a new stream, so the body can be written more than once, for example
            // by an interceptor or a retry.
            override fun writeTo(sink: BufferedSink) {
                // If the resolver returns null, !! throws inside execute(), and the catch below
                // turns that into a null result.
                val readStream = AppHolder.instance.context.contentResolver.openInputStream(file)!!
                // use closes the Okio source, and with it the input stream, after writeAll has
                // copied every byte to the sink.
                readStream.source().use { src ->
                    sink.writeAll(src)
                }
            }
        }

        // The file goes in the multipart form field chat_file, and fileName is sent as the part's
        // filename.
        val body = MultipartBody.Part.createFormData("chat_file", fileName, part)
        return try {
            // The one part is spread into the vararg parameter, and the empty map means no extra
            // text fields are sent.
            val result = NetworkManager.api.postMultipart(
                "/v1/api/chat/create_file", emptyMap(), emptyMap<String, RequestBody>(), *arrayOf(body)
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatFile>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads one message by chat id and system message id with a GET on the same v2 path that
     * sendMessage posts to. Failed responses are returned without handleRequestError.
     */
    fun fetchMessage(chatId: String, systemMsgID: String): BaseResp2<ChatMessage3>? {
        if (!AppHolder.instance.context.isNetworkConnected) {
            showAppResToast(R.string.network_error_retry)
            return null
        }

        // Both values are already strings, so the mapValues below leaves them unchanged apart from
        // the map's type.
        val params = mapOf(
            "systemMsgID" to systemMsgID,
            "chatID" to chatId,
        )

        return try {
            val result = NetworkManager.api.get(
                "/v2/api/chat/msg",
                params.mapValues { it.value.toString() },
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<ChatMessage3>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 调用接口检查文本是否包含屏蔽词。
     * @param content 要检查的文本。
     * @return 包含 [WordCheck] 检查结果的响应，失败时返回null
     */
    fun checkWord(content: String): BaseResp2<WordCheck>? {
        // The text is sent under the key word. There is no connectivity guard, so offline checks
        // end in the catch below and return null.
        val paramBody = jsonObjectOf(
            "word" to content
        )

        // The WordCheck result is returned whether or not isSuccess holds; callers decide how to
        // treat a failed check.
        return try {
            val result = NetworkManager.api.postJson(
                "/v1/api/chat/word_check",
                emptyMap(),
                paramBody,
                emptyMap(),
            ).execute()
            val json = result.body() ?: result.errorBody()?.string()
            NetworkManager.gson.fromJson(json, object : TypeToken<BaseResp2<WordCheck>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
