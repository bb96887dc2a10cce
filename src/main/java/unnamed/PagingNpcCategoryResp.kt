/*
 * Gson-mapped paged category response with base_resp, a nullable has_more flag and a nullable
 * category_list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PagingNpcCategoryResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("category_list")
    val categories: List<CategoryItem>? = null
)
