/*
 * Captures BaseResp2<HistoryResult> as a runtime type so Gson can parse it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ChatHistoryFilesTypeToken : TypeToken<BaseResp2<HistoryResult>>() {}
