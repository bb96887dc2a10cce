/*
 * Fetches one page of the chat history file list from the server and parses the JSON reply into a
 * HistoryResult. The blocking call runs on the IO dispatcher, and any exception thrown inside the
 * try yields null.
 */
package unnamed

import com.valletia.ai.common.util.runSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ChatHistoryFileRepository {
    /**
     * 获取历史对话的文件列表
     * @param page 页码，默认为1
     * @param pageSize 每页条数，默认为20
     * @return 历史文件列表，如果获取失败则返回null
     */
    suspend fun getChatHistoryFileList(page: Int=1, pageSize: Int=20):HistoryResult? = withContext(Dispatchers.IO) {
        runSafely {
            // get takes string values, so page=2, pageSize=20 is sent as "2" and "20".
            val params = mapOf("page" to page, "pageSize" to pageSize)
            val stringParams = params.mapValues { it.value.toString() }

            try {
                val response = NetworkManager.api.get("/v1/api/chat/files", stringParams, emptyMap()).execute()
                // Falls back to the error body text, so a non-success reply is still handed to the
                // parser.
                val responseBody = response.body() ?: response.errorBody()?.string()

                // 使用正确的类型解析
                val historyResp = NetworkManager.gson.fromJson<BaseResp2<HistoryResult>>(responseBody,ChatHistoryFilesTypeToken().type)
                return@runSafely historyResp?.dataValue
            } catch (e: Exception) {
                e.printStackTrace()
                return@runSafely null
            }
        }
    }

}
