/*
 * Wraps the home page's endpoints as suspend functions that switch to the IO dispatcher, call
 * NetworkManager and unwrap the data only when the response reports success. Tags and welcome
 * texts are both GET requests to the same tags path, with the welcome texts read from its
 * welcomeTexts field. The robot lists are POSTs whose JSON body carries the page and a fixed page
 * size, plus tag ids for a category.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The home page's server calls: the categories (tags) with the welcome texts, and a page of bots
 * per tag or of the bots the user chatted with lately. Each returns null when the request fails.
 */
object HomeRepository {
    /**
     * Sent as pageSize with every list request, so each page request asks for 20 bots.
     */
    private const val PAGE_SIZE = 20

    suspend fun requestTags(): TagListBean? = withContext(Dispatchers.IO) {
        NetworkManager.getJson<BaseResp2<TagListBean>>("/v1/api/robot/tags")
            ?.takeIf { it.isSuccess() }?.dataValue
    }

    suspend fun requestWelcomeTexts(): List<String>? = withContext(Dispatchers.IO) {
        NetworkManager.getJson<BaseResp2<WelcomeTextsBean>>("/v1/api/robot/tags")
            ?.takeIf { it.isSuccess() }?.dataValue?.welcomeTexts
    }

    suspend fun requestRobotList(page: Int, tagIds: List<Long>): RobotListBean? =
        requestRobots("/v1/api/robot/list", jsonObjectOf("tagIds" to tagIds.toJsonArray(), "page" to page, "pageSize" to PAGE_SIZE))

    suspend fun requestLatestRobotList(page: Int): RobotListBean? =
        requestRobots("/v1/api/robot/latest", jsonObjectOf("page" to page, "pageSize" to PAGE_SIZE))

    private suspend fun requestRobots(path: String, params: com.google.gson.JsonObject) = withContext(Dispatchers.IO) {
        NetworkManager.postJson<BaseResp2<RobotListBean>>(path, data = params)
            ?.takeIf { it.isSuccess() }?.dataValue
    }

    class WelcomeTextsBean(@SerializedName("welcomeTexts") val welcomeTexts: List<String>? = null)
}
