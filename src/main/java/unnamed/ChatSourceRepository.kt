package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface ChatSourceRepository {

    fun onLoad(context: ChatContext, name: ChatKey, entries: List<ChatEntry>)

    fun onAppend(context: ChatContext, name: ChatKey, fqName: Name, entries: Collection<SimpleFunctionDescriptor>)

    fun fetchFirst(context: ChatContext, name: ChatKey): List<Name>

    fun fetchNext(context: ChatContext, name: ChatKey): List<Name>

    fun onReplace(context: ChatContext, name: ChatKey, fqName: Name, entries: Collection<SimpleFunctionDescriptor>)

    fun onRemove(context: ChatContext, name: ChatKey, fqName: Name, entries: List<ChatKey>)

    fun fetchAll(context: ChatContext, name: ChatKey): List<Name>

    companion object {
        // A composite over no repositories, shared by every caller through the companion.
        val defaultContext: CompositeChatSourceRepository = CompositeChatSourceRepository(emptyList())
    }
}
