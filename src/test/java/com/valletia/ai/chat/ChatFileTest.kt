/*
 * Drives the chat screen's PDF features against the server behind BackendRule: a PDF shared from
 * another app, the upload size limit, choosing an earlier file from the history dialog, a file
 * choice made offline, and a share that carries no PDF. Helpers make files of an exact size in the
 * app cache, send an ACTION_SEND through the package manager, read the server's file list and
 * collect the question rows. Each test logs in, opens the chat, waits on view-model state or shown
 * text with waitFor, and then checks the rows, the server's list or the toolbar.
 */
package com.valletia.ai.chat

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ChatHistoryFileDialog
import unnamed.ChatMessageItem
import unnamed.ChatHistoryFileItemBinding
import unnamed.ChatRepository
import unnamed.FileBean
import unnamed.FileToolbarBinding
import unnamed.HistoryRepository
import unnamed.UserMessageItemBinder
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ChatFileTest {
    @get:Rule
    val backend = BackendRule()

    private fun pdf(name: String, size: Long): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // setLength creates or extends the file to the requested size without writing any bytes,
        // so even the 10 MB cases cost no real writing.
        RandomAccessFile(file, "rw").use { it.setLength(size) }
        return Uri.fromFile(file)
    }

    /** Another app shares a PDF with Valletia (ACTION_SEND of application/pdf). */
    private fun share(uri: Uri): ActivityController<ChatActivity> {
        // A started HomeActivity supplies the package manager that resolves the implicit intent
        // below.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
        // Resolved as the system does for the other app: to the chat, exported with its filter.
        val target = home.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertTrue(target.exported)
        // setClassName turns the intent into an explicit one for the resolved activity, so
        // ChatActivity receives exactly what the system would deliver, including the EXTRA_STREAM
        // Uri.
        return Robolectric.buildActivity(ChatActivity::class.java, intent.setClassName(target.packageName, target.name)).setup()
    }

    /**
     * runBlocking lets the test call the repository's suspend query directly; the !! fails the
     * test if the server returns no list.
     */
    private fun files() = runBlocking { HistoryRepository.getChatHistoryFileList()!!.files }

    /**
     * Only the user's own rows (UserMessageItemBinder.Item) count as questions; replies and
     * loading rows are left out.
     */
    private fun questions(page: com.valletia.ai.business.chat.impl.ui.list.ChatListFragment) =
        page.viewModel.adapter.items.filterIsInstance<UserMessageItemBinder.Item>().map { it.getChatMessage() }

    @Test
    fun aSharedPdfIsUploadedToThePdfBotAndItsSummaryPolledThroughParsing() {
        logIn(backend, "13900000801")
        val page = share(pdf("notes.pdf", 3000)).page
        // A shared PDF opens the chat for bot "11", the bot that the other tests open for file
        // uploads.
        assertEquals("11", page.viewModel.characterId)
        waitFor("parsing") { page.shownTexts().contains("Reading the file…") }
        val question = questions(page).single()
        assertEquals("notes.pdf", question.content)
        assertEquals("File uploaded", question.extra.label)
        // 3000 bytes appear as "3 KB" in the summary; sendingState must also be false, so the
        // reply has finished and is not still being typed out.
        waitFor("summary") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.startsWith("Summary of “notes.pdf”, a PDF of 3 KB.") } }
        assertEquals(listOf("notes.pdf"), files().map { it.fileName })
        // The file toolbar now offers the earlier files.
        waitFor("history button") { FileToolbarBinding.bind(page.binding.toolbarContainer.getChildAt(0)).historyButton.visibility == View.VISIBLE }
    }

    @Test
    fun onlyAPdfOverTenMegabytesIsRefused() {
        logIn(backend, "13900000802")
        val page = openChat("11", bot(11)).page
        waitFor("history") { page.viewModel.hasLoaded() }
        var refused = false
        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over the limit, so only the refusal
        // callback may run.
        page.viewModel.uploadPdf(pdf("big.pdf", 10L * 1024 * 1024 + 1)) { refused = true }
        waitFor("refused") { refused }
        // Nothing was sent: no question, no failed upload, no file on the server.
        assertTrue(page.viewModel.adapter.items.none { it is UserMessageItemBinder.Item || it is ChatMessageItem })
        assertTrue(files().isEmpty())

        // Exactly 10,485,760 bytes is accepted: the limit refuses only sizes above it, and this
        // callback runs only on refusal, which is why refused must still be true afterwards.
        page.viewModel.uploadPdf(pdf("exact.pdf", 10L * 1024 * 1024)) { refused = false }
        waitFor("uploaded") { questions(page).map { it.content } == listOf("exact.pdf") }
        assertTrue(refused)
        assertEquals(listOf("exact.pdf"), files().map { it.fileName })
    }

    @Test
    fun aFileChosenFromEarlierFilesStartsAChatAboutIt() {
        logIn(backend, "13900000803")
        // The upload runs on a worker thread and is joined, so report.pdf is on the server before
        // the chat opens and the history button can appear.
        Thread { ChatRepository.uploadFile(pdf("report.pdf", 5000), "report.pdf", 5000) }.apply { start(); join() }
        val chat = openChat("11", bot(11))
        val page = chat.page
        val toolbar = FileToolbarBinding.bind(page.binding.toolbarContainer.getChildAt(0))
        waitFor("history button") { toolbar.historyButton.visibility == View.VISIBLE }
        toolbar.historyButton.performClick()
        // The dialog is looked up again on every call because it leaves the fragment manager once
        // a file is chosen, which the last assertion relies on.
        val dialog = { page.childFragmentManager.findFragmentByTag(ChatHistoryFileDialog.TAG) as ChatHistoryFileDialog? }
        // One row, because this account uploaded only report.pdf.
        waitFor("files") { dialog()?.view != null && dialog()!!.binding.fileList.childCount == 1 }
        val list = dialog()!!.binding.fileList
        val row = ChatHistoryFileItemBinding.bind(list.getChildAt(0))
        assertEquals("report.pdf", row.fileName.text.toString())
        row.root.performClick()
        waitFor("summary") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.startsWith("Summary of “report.pdf”") } }
        // A file picked from the history labels its question "File chosen", unlike the "File
        // uploaded" label of a new upload.
        assertEquals("File chosen", questions(page).last().extra.label)
        assertTrue(dialog() == null)
    }

    @Test
    fun aFileChoiceThatFailsLetsTheUserSendAgain() {
        logIn(backend, "13900000804")
        val page = openChat("11", bot(11)).page
        waitFor("history") { page.viewModel.hasLoaded() }
        // Offline: the choice gets no answer.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the app see no connection, so the file choice below
        // fails.
        shadowOf(manager).setActiveNetworkInfo(null)
        page.viewModel.onChooseFile(FileBean(ID = "1", fileName = "gone.pdf"))
        // Passing means the failure leaves sendingState false again, so the user can send once
        // more.
        waitFor("released") { page.viewModel.sendingState.value == false }
    }

    @Test
    fun aLaunchWithNeitherAChatNorAPdfQuietlyFinishes() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello").setClass(home, ChatActivity::class.java)
        // An explicit launch with a text/plain share and no chat id must finish the activity
        // during setup.
        assertTrue(Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().isFinishing)
    }
}
