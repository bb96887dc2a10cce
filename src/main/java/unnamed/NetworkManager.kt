/*
 * A singleton network entry point that is configured once through init and then serves blocking
 * HTTP calls through one ApiService. After init, lazily created values read the stored config: the
 * base URL, chosen by the online flag, plus the Gson instance, the context and the config service
 * registry. The ServiceCreator is built over the shared interceptor list, and the ApiService is
 * created from that ServiceCreator for the base URL. The typed helpers execute a call, take the
 * body or else the error body as a JSON string, and parse it with Gson into the reified type. Raw
 * variants return the Response itself. init must run before baseUrl, gson, context, configService
 * or api is read, because config is lateinit.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * 网络模块入口
 */
@Suppress("unused")
object NetworkManager {
  private lateinit var config: NetworkConfig
  /**
   * Guards init, so only the first config passed in is kept.
   */
  private var initialized = false

  /**
   * Filled by init in this order: account configs, then ConfigInterceptor, then
   * DefaultInterceptor; the list is handed to ServiceCreator.
   */
  private val interceptors = mutableListOf<RequestInterceptor>()

  /* 懒加载 */
  private val clientLazy = lazy { ServiceCreator(interceptors) }
  /**
   * Computed on first read and fixed afterwards: isOnlineEnv false selects testBaseUrl, true
   * selects onlineBaseUrl.
   */
  private val baseUrlLazy = lazy { if (!config.isOnlineEnv) config.testBaseUrl else config.onlineBaseUrl }
  private val gsonLazy = lazy { config.gson }
  private val contextLazy = lazy { config.context }
  /**
   * First access also creates the ServiceCreator and resolves baseUrl.
   */
  private val apiLazy = lazy { client.create(baseUrl, ApiService::class.java) }
  private val configServiceLazy = lazy { ConfigServiceRegistry(config) }

  private val client: ServiceCreator get() = clientLazy.value
  val api: ApiService get() = apiLazy.value
  val service: ApiService get() = api
  val context: Context get() = contextLazy.value
  val baseUrl: String get() = baseUrlLazy.value
  val gson: Gson get() = gsonLazy.value
  val configService: ConfigServiceRegistry get() = configServiceLazy.value
  /**
   * Values of serviceMap in the map's iteration order.
   */
  val services: List<ConfigService> get() = configService.serviceMap().map { it.value }

  /* Http 请求方式封装 */
  inline fun <reified T> deleteJson(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    headers: Map<String, String>? = emptyMap(),
  ): T? {
    return try {
      // The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, which
      // works because T is reified through inline.
      val type = object : TypeToken<T>() {}.type
      // Query values are turned into strings, so 1 becomes "1"; a null queryMap is passed on as
      // null.
      val response = api.delete(url, queryMap?.mapValues { it.value.toString() }, headers).execute()
      // Non-2xx responses are parsed from the error body into the same T; if both bodies are null,
      // Gson returns null.
      val jsonStr = response.body() ?: response.errorBody()?.string()
      gson.fromJson(jsonStr, type)
    } catch (e: Exception) {
      // Network and parse errors are printed and swallowed, so a null result does not tell failure
      // apart from an empty body.
      e.printStackTrace()
      null
    }
  }

  inline fun <reified T> getJson(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    headers: Map<String, String>? = emptyMap(),
  ): T? {
    return try {
      val type = object : TypeToken<T>() {}.type
      val response = api.get(url, queryMap?.mapValues { it.value.toString() }, headers).execute()
      val jsonStr = response.body() ?: response.errorBody()?.string()
      gson.fromJson(jsonStr, type)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * 同步|阻塞|Get
   * 返回完整的 ApiResponse<String>
   */
  fun getRaw(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    headers: Map<String, String>? = emptyMap(),
  ): Response<String>? {
    return try {
      // The response is returned unparsed, so the caller checks the status code and body itself.
      api.get(url, queryMap?.mapValues { it.value.toString() }, headers).execute()
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  inline fun <reified T> postForm(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    params: Map<String, String>? = emptyMap(),
    headers: Map<String, String>? = emptyMap(),
  ): T? {
    return try {
      val type = object : TypeToken<T>() {}.type
      // params are sent as form fields, separate from the query map.
      val response = api.postForm(url, queryMap?.mapValues { it.value.toString() }, params, headers).execute()
      val jsonStr = response.body() ?: response.errorBody()?.string()
      gson.fromJson(jsonStr, type)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * Post请求 JSON
   */
  inline fun <reified T : Any> postJson(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    data: JsonObject = JsonObject(),
    headers: Map<String, String>? = emptyMap(),
  ): T? {
    return try {
      val type = object : TypeToken<T>() {}.type
      val response = api.postJson(url, queryMap?.mapValues { it.value.toString() }, data, headers).execute()
      val json = response.body() ?: response.errorBody()?.string()
      gson.fromJson(json, type)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * 上传多个文件
   */
  inline fun <reified T> postMultipart(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    partMap: Map<String, RequestBody> = emptyMap(),
    vararg files: MultipartBody.Part,
  ): T? {
    return try {
      val type = object : TypeToken<T>() {}.type
      // Unlike the other helpers, there is no headers argument here; the parts are spread from the
      // vararg.
      api.postMultipart(url, queryMap?.mapValues { it.value.toString() }, partMap, *files)
        .execute()
        .let { it.body() ?: it.errorBody()?.string() }
        .let { gson.fromJson(it, type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * 上传多个文件|同步|阻塞|返回 ApiResponse<String>
   */
  fun postMultipartRaw(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    partMap: Map<String, RequestBody> = emptyMap(),
    vararg files: MultipartBody.Part,
  ): Response<String>? {
    return try {
      // Same call as postMultipart, but the Response is returned without parsing.
      api.postMultipart(url, queryMap?.mapValues { it.value.toString() }, partMap, *files).execute()
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  inline fun <reified T> putJson(
    url: String?,
    queryMap: Map<String, Any>? = emptyMap(),
    params: Map<String, Any>? = emptyMap(),
    headers: Map<String, String>? = emptyMap(),
  ): T? {
    return try {
      val type = object : TypeToken<T>() {}.type
      // The values in params are passed unchanged, without the string conversion that is applied
      // to queryMap.
      api.put(url, queryMap?.mapValues { it.value.toString() }, params, headers)
        .execute()
        .let { it.body() ?: it.errorBody()?.string() }
        .let { gson.fromJson(it, type) }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  fun init(config: NetworkConfig) {
    // Repeated calls return at once, leaving the first config and interceptors in place.
    if (initialized) return
    this.config = config
    this.config.log(Log.DEBUG, "NetworkManager", "Init network onlineEnv:${config.isOnlineEnv}")

    // Account configs go first in the interceptor list.
    this.interceptors.addAll(config.accountConfigs)
    this.interceptors.add(ConfigInterceptor(config))
    this.interceptors.add(DefaultInterceptor())
    // Set only after the interceptors are added.
    initialized = true
  }
}
