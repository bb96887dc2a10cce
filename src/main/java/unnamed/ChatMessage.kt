/*
 * Holds one chat message as read by Gson and turns its raw integer codes into enums: requestStatus
 * becomes a RequestState and isEnd becomes an ExtendStatus. The derived flags (finished, complete,
 * actionable, extending) all go through getRequestState, so any unrecognised status code counts as
 * FAILED_OTHER. The message crosses Parcel boundaries field by field. createFromParcel must read
 * in exactly the order writeToParcel writes, with an int presence marker before each nullable
 * field and the extra object last.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The chat screens' name for the message ([ChatMessage]). */
typealias ChatMessage3 = ChatMessage

/**
 * One chat message as the server sends it (history, send and poll replies). The view model and
 * the list items read it under shorter names (chatId, msgId, content, replyId, parentId, status)
 * and the item binders under the ...Value names; both are views of the same wire fields.
 */
data class ChatMessage(
  @SerializedName(value = "chatID")
  val chatID: String = "",

  @SerializedName(value = "createTime")
  val createTime: Long?=null,

  @SerializedName(value = "msgID")
  var msgID: String = "-1",

  @SerializedName(value = "feedback", alternate = ["feadbackType"])
  var feedback: Int? = null,

  @SerializedName(value = "fetchInterval")
  val fetchInterval: Long = 1500,

  @SerializedName(value = "msgContent", alternate = ["content"])
  val msgContent: String = "",

  @SerializedName(value = "msgContentHistory")
  val msgContentHistory: String = "",

  @SerializedName(value = "isEnd")
  var isEnd: Int = -1,

  @SerializedName(value = "canRetry")
  val canRetry: Boolean = false,

  @SerializedName(value = "msgType")
  val msgType: String = "",

  @SerializedName(value = "requestStatus")
  var requestStatus: Int = -1,

  @SerializedName(value = "wordSpreadRate")
  val wordSpreadRate: Int = 10,

  @SerializedName(value = "systemMsgID")
  var systemMsgID: String = "",

  @SerializedName(value = "userMsgID")
  val userMsgID: String = "",

  @SerializedName(value = "msgSubtype")
  val msgSubtype: Int = 0,

  @SerializedName(value = "extra")
  val extra: ChatMessageExtra = ChatMessageExtra()

): Parcelable {
  companion object{
    const val STATE_ONE = 1
    const val STATE_TWO = 2

    @JvmField
    val CREATOR: Parcelable.Creator<ChatMessage> = ChatMessageCreator()
  }

  /**
   * The && binds tighter than ||, so this is true when the state itself is actionable, or when the
   * request is not yet finished and MessageStatusUtil.canExtend accepts the message.
   */
  val isActionable: Boolean
    get() = MessageStatusUtil.isActionableState(getRequestState()) || !isRequestFinished && MessageStatusUtil.canExtend(this)

  /**
   * The three extend states count as finished too. An extension in progress or a failed extension
   * still means the first answer arrived; ON_REQUEST and the failure states are not finished.
   */
  val isRequestFinished: Boolean
    get() = getRequestState() == RequestState.SUCCESS ||
        getRequestState() == RequestState.EXTENDING ||
        getRequestState() == RequestState.EXTEND_SUCCESS ||
        getRequestState() == RequestState.EXTEND_FAILED

  /**
   * Any isEnd code that matches none of the five listed values falls back to NO_EXTEND, so an
   * unknown code is treated as nothing more to fetch.
   */
  val extendStatus: ExtendStatus
    get() = when(isEnd){
      ExtendStatus.NO_EXTEND.value -> ExtendStatus.NO_EXTEND
      ExtendStatus.POLL_FOR_MORE.value -> ExtendStatus.POLL_FOR_MORE
      ExtendStatus.HAS_MORE_TO_EXTEND.value -> ExtendStatus.HAS_MORE_TO_EXTEND
      ExtendStatus.FAILED_TO_EXTEND.value -> ExtendStatus.FAILED_TO_EXTEND
      ExtendStatus.FAILED_TO_EXTEND_WITH_EMPTY_CONTENT.value -> ExtendStatus.FAILED_TO_EXTEND_WITH_EMPTY_CONTENT
      else -> ExtendStatus.NO_EXTEND
    }

  val isExtending: Boolean
    get() = getRequestState() == RequestState.EXTENDING

  /** The list's form of a message it builds itself; statusCode is the isEnd code, displayType the subtype. */
  constructor(
    chatId: String,
    createTime: Long? = null,
    msgId: String = "",
    content: String = "",
    type: String = "",
    statusCode: Int = -1,
    isError: Boolean = false,
    displayType: Int = 0,
  ) : this(chatID = chatId, createTime = createTime, msgID = msgId, msgContent = content, msgType = type,
    isEnd = statusCode, msgSubtype = displayType,
    requestStatus = if (isError) RequestState.FAILED_OTHER.value else RequestState.SUCCESS.value)

  /**
   * Every field not passed keeps its default. requestStatus and isEnd stay -1, and they are
   * interpreted later through getRequestState and extendStatus.
   */
  constructor(chatIdAlias: String, msgIdValue: String, msgContent: String, msgTypeValue: String) :
    this(chatID = chatIdAlias, msgID = msgIdValue, msgContent = msgContent, msgType = msgTypeValue)

  /** An id the list gives a message that has none from the server. */
  var localId: String = ""

  /**
   * These aliases are getters, not copies: msgID is a var, so msgId reflects any later assignment
   * to it.
   */
  val chatId: String get() = chatID
  val msgId: String get() = msgID
  val content: String get() = msgContent
  val type: String get() = msgType
  val status: RequestState get() = getRequestState()
  /** The reply polled for this message (the system message's own id on a reply). */
  val replyId: String get() = systemMsgID
  /** The question this message answers (the user message's own id on a question). */
  val parentId: String get() = userMsgID
  val timestamp: Long? get() = createTime
  val pollInterval: Long get() = fetchInterval
  /**
   * This is narrower than isRequestFinished: EXTENDING and EXTEND_FAILED are finished but not
   * complete.
   */
  val isComplete: Boolean
    get() = getRequestState() == RequestState.SUCCESS || getRequestState() == RequestState.EXTEND_SUCCESS
  /** Still handing out text: the server polls it further. */
  val isPending: Boolean get() = extendStatus == ExtendStatus.POLL_FOR_MORE

  fun isNewChat(): Boolean = msgType == MessageType.TYPE_NEW_SESSION.value

  /** A message of a chat (question, reply or new-chat mark), as opposed to a card. */
  fun isChatRecord(): Boolean = msgType != MessageType.TYPE_CARD.value && chatID.isNotEmpty()

  val chatIdAlias: String get() = chatID
  val msgIdValue: String get() = msgID
  val msgContentValue: String get() = msgContent
  val msgContentHistoryValue: String get() = msgContentHistory
  val msgTypeValue: String get() = msgType
  val msgSubtypeValue: Int get() = msgSubtype
  val systemMsgIdValue: String get() = systemMsgID
  val requestStatusValue: Int get() = requestStatus
  val createTimeValue: Long? get() = createTime
  val extraValue: ChatMessageExtra get() = extra
  /**
   * A missing feedback value reads as 0 here, while the nullable field keeps null.
   */
  val feedbackValue: Int get() = feedback ?: 0
  val wordSpreadRateValue: Int get() = wordSpreadRate
  val requestState: RequestState @JvmName("requestStateValue") get() = getRequestState()

  /**
   * Maps the stored int to its enum entry; codes no entry uses become FAILED_OTHER. Example: if
   * requestStatus is left at a code no entry uses, the state is FAILED_OTHER, so isRequestFinished
   * and isComplete are both false.
   */
  fun getRequestState():RequestState{
    return when(requestStatus){
      RequestState.ON_REQUEST.value -> RequestState.ON_REQUEST
      RequestState.SUCCESS.value -> RequestState.SUCCESS
      RequestState.FAILED_TIMEOUT.value -> RequestState.FAILED_TIMEOUT
      RequestState.FAILED_OTHER.value -> RequestState.FAILED_OTHER
      RequestState.SENSITIVE_WORDS.value -> RequestState.SENSITIVE_WORDS
      RequestState.EXTENDING.value -> RequestState.EXTENDING
      RequestState.EXTEND_FAILED.value -> RequestState.EXTEND_FAILED
      RequestState.EXTEND_SUCCESS.value -> RequestState.EXTEND_SUCCESS
      RequestState.ParseFileFailed.value -> RequestState.ParseFileFailed
      RequestState.ParseFileEmpty.value -> RequestState.ParseFileEmpty
      RequestState.SummaryFileFailed.value -> RequestState.SummaryFileFailed
      else -> RequestState.FAILED_OTHER
    }
  }



  /**
   * Each nullable field is written as a 0/1 marker followed by the value only when present, so
   * absent values take one int instead of two slots.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(chatID)
    if (createTime == null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(createTime)
    }
    out.writeString(msgID)
    if (feedback == null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      // feedback is a var, so it cannot be smart-cast after the null check and needs the
      // assertion. createTime above is a val and smart-casts.
      out.writeInt(feedback!!)
    }
    out.writeLong(fetchInterval)
    out.writeString(msgContent)
    out.writeString(msgContentHistory)
    out.writeInt(isEnd)
    // The Boolean travels as 1 or 0; the reader treats any non-zero int as true.
    out.writeInt(if(canRetry) 1 else 0)
    out.writeString(msgType)
    out.writeInt(requestStatus)
    out.writeInt(wordSpreadRate)
    out.writeString(systemMsgID)
    out.writeString(userMsgID)
    out.writeInt(msgSubtype)
    // The nested object writes itself into the same parcel, so it must stay the last item to match
    // the reader.
    extra.writeToParcel(out,flags)
  }



  override fun describeContents(): Int {
    return 0
  }

  class ChatMessageCreator : Parcelable.Creator<ChatMessage>{
    override fun createFromParcel(parcel: Parcel): ChatMessage {
      // Arguments bind positionally to the primary constructor and Kotlin evaluates them left to
      // right, so the reads run in write order. Each run block reads the marker first and reads
      // the value only when the marker is non-zero.
      return ChatMessage(
        parcel.readString()!!,
        parcel.readInt().run { if (this == 0) null else parcel.readLong() },
        parcel.readString()!!,
        parcel.readInt().run{if (this == 0) null else parcel.readInt()},
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(), parcel.readInt()!=0,
        parcel.readString()!!,
        parcel.readInt(), parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!, parcel.readInt(),
        ChatMessageExtra.CREATOR.createFromParcel(parcel)
        )
    }

    /**
     * Returns an array of nulls that the platform fills in itself.
     */
    override fun newArray(size: Int): Array<ChatMessage?> {
      return arrayOfNulls<ChatMessage>(size)
    }
  }

}
