/*
 * Keeps the files picked for an AI editor and shows them in a bar above the input bar. It also
 * drives their upload, retry and delete, and fetches suggestions for them. Picked files arrive in
 * onAiFilePick and may be changed by an AiFileBarDelegate. They are then added to both the file
 * list and the adapter list, and the files that need it are handed to the uploader. Uploader
 * callbacks may come from any thread, so they are moved to the main thread before they touch the
 * adapter and report status through the editor context. The layout owns the lists and adapters,
 * and apply must run with a BrareLor parent so the layout gets added to its container.
 */
package com.alrivik.brarelor.component.file

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpSearchAddFuncItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.AiFileListener
import com.alrivik.brarelor.anim.SingleLineAnimListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.editor.EditorConfirmListener
import com.alrivik.brarelor.component.input.AiInputBarComponent
import com.alrivik.brarelor.component.voice.AiVoiceBarComponent
import com.alrivik.brarelor.util.BrareLorULog
import com.alrivik.aiuploader.fileupload.factory.ImgSugItem
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers itself with the editor context from init, so building an instance is enough for it to
 * receive voice-mode, status, file, animation and confirm events.
 */
open class AiFileBarComponent(private val editorContext: BrareLorContext) : BaseComponent(),
    AiFileListener, EditorConfirmListener,
    BrareLorVoiceModeListener,
    BrareLorStatusListener,
    SingleLineAnimListener {

    companion object {
        private const val TAG = "AiFileBarComponent"
    }

    /**
     * Starts hidden and gets a generated id so constraints can refer to it; only updateVisibility
     * and removeFileItem change its visibility afterwards.
     */
    private val fileBarLayout = AiFileBarLayout(editorContext.context).apply {
        this.id = View.generateViewId()
        visibility = View.GONE
    }
    /**
     * These are the layout's own list and adapter instances, so edits made here show in its
     * RecyclerViews; fileItems holds only real files, while fileAdapterItems may also end with a
     * KmpSearchAddFuncItem.
     */
    private val fileItems: CopyOnWriteArrayList<KmpAiSearchFileItem> =
        fileBarLayout.getFileItems()
    private val fileAdapterItems: MutableList<KmpAiSearchFileItem> =
        fileBarLayout.getFileAdapterItems()
    private val fileAdapter: AiFileItemAdapter = fileBarLayout.getFileAdapter()
    private val fileSugItems: MutableList<ImgSugItem> = fileBarLayout.getFileSugItems()
    private val fileSugAdapter: AiFileSugAdapter = fileBarLayout.getFileSugAdapter()
    /**
     * Used by runOnMainThread to post work when a callback arrives off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once by updateVoiceBarrier; a non-null value means the barrier is already in the
     * container.
     */
    private var voiceBarrier: Barrier? = null

    //是否自动添加了查询更多入口
    private var showAddItem = false
    //最多可以添加的文件个数
    private var maxFileCount = -1

    init {
        initListeners()
    }

    /**
     * The provider is called again on every use, so each call site must handle a null uploader.
     */
    private fun getUploader(): IUploader<KmpAiSearchFileItem, *>? {
        return editorContext.uploaderProvider?.invoke()
    }

    private fun initListeners() {
        // Shares the same list instance with the context, so other components see every add and
        // remove made here.
        editorContext.fileItems = fileItems
        editorContext.addVoiceModeListener(this)
        editorContext.addStatusListener(this)
        editorContext.addFileListener(this)
        editorContext.addSingleLineAnimListener(this)
        fileAdapter.onRetryListener = {
            retryFileItem(it)
        }
        fileAdapter.onDeleteListener = {
            deleteFileItem(it)
        }
        //点击 ++ 触发
        fileAdapter.onAddClick = {
            editorContext.dispatchFileContinueIconClick()
        }
        // 点击sug 词触发, 将sug词发送出去
        fileSugAdapter.setOnItemClickListener {
            // The uploader's results for the current files go out together with the clicked
            // suggestion text, which becomes an empty string when the item is null.
            val fileResults = getUploader()?.getResult(fileItems)
            editorContext.dispatchFileSugClick(it?.text ?: "", fileResults)
        }

        editorContext.addConfirmListener(this)
    }

    /**
     * Does nothing unless showAddItem is set or the adapter list is empty. If the first adapter
     * item is the add entry, that entry is removed. Otherwise an add entry is appended when there
     * is no limit or fewer files than the limit and the list does not already end with one.
     * Example: with maxFileCount 3, two files give an entry at index 2, and three files give none.
     */
    private fun updateAddFuncItem() {
        if (!showAddItem) {
            return
        }
        val last = fileAdapterItems.firstOrNull() ?: return
        if (last is KmpSearchAddFuncItem) {
            fileAdapterItems.remove(last)
            fileAdapter.notifyItemRemoved(0)
        } else {
          val lastItem = fileAdapterItems.lastOrNull() ?: return
            if ((maxFileCount == -1 || fileItems.size < maxFileCount) && lastItem !is KmpSearchAddFuncItem) {
                val addItem = KmpSearchAddFuncItem()
                fileAdapterItems.add(addItem)
                fileAdapter.notifyItemInserted(fileAdapterItems.size - 1)
            }
        }
    }

    /**
     * The new size equals the removed entry's old position: with three items and the entry at
     * index 2, the size is 2 after removal.
     */
    private fun removeAddFuncItem() {
        val item = fileAdapterItems.lastOrNull()
        if (item is KmpSearchAddFuncItem) {
            fileAdapterItems.remove(item)
            fileAdapter.notifyItemRemoved(fileAdapterItems.size)
        }
    }

    /**
     * A delegate can take over the retry. Otherwise state -2 becomes -1 and the upload is
     * cancelled before retrying, while any other state becomes 0. The row is then redrawn at the
     * file's index and the click is reported.
     */
    private fun retryFileItem(item: KmpAiSearchFileItem) {
        //拦截文件重试点击
        val interceptor = editorContext.findDelegate(AiFileBarDelegate::class.java)
        if (interceptor?.interceptFileRetry(item) == true) {
            return
        }
        if (item.uploadState == -2) {
            item.uploadState = -1
        } else {
            item.uploadState = 0
        }
        if (item.uploadState == -1) {
            getUploader()?.cancel(item)
        }
        getUploader()?.retry(item)
        fileAdapter.notifyItemChanged(fileItems.indexOf(item))
        editorContext.dispatchFileItemRetryClick(item)
    }

    private fun runOnMainThread(runnable: () -> Unit) {
        // Runs the block at once on the main looper, else posts it to mainHandler.
        val isMain = Looper.getMainLooper() == Looper.myLooper()
        if (isMain) {
            runnable.invoke()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Can be called from any thread. A null result or list is ignored and null entries are
     * dropped. Nothing is shown once no files remain, so a late reply cannot bring suggestions
     * back.
     */
    fun handleSugResult(result: ImgSugResult?) {
        runOnMainThread {
            val sugItems = result?.sugList?.filterNotNull() ?: return@runOnMainThread
            if (fileItems.isEmpty()) {
                return@runOnMainThread
            }
            fileBarLayout.updateFileSug(sugItems)
            BrareLorULog.log(TAG, "setFileSuggestion() called with: sug = $sugItems")
        }
    }

    /**
     * Puts a TOP barrier over both the input and voice bars and anchors the file bar above it, so
     * the bar stays above whichever is higher. If a sibling or ConstraintLayout params are missing
     * it returns without setting voiceBarrier, so the next voice-mode change tries again. The cast
     * needs a BrareLor parent.
     */
    private fun updateVoiceBarrier() {
        if (voiceBarrier != null) {
            return
        }
        val voiceComponent = findSibling(AiVoiceBarComponent::class.java) ?: return
        val inputComponent = findSibling(AiInputBarComponent::class.java) ?: return
        val lp = fileBarLayout.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val barrier = Barrier(editorContext.context).apply {
            id = View.generateViewId()
            type = Barrier.TOP
            referencedIds = intArrayOf(inputComponent.view.id, voiceComponent.view.id)
        }
        val blp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        (parent as BrareLor).container.addView(barrier, blp)
        lp.bottomToTop = barrier.id
        fileBarLayout.layoutParams = lp
        voiceBarrier = barrier
    }

    /**
     * Adds the layout full width, anchored just above the input bar; nothing is added when there
     * is no input bar sibling.
     */
    private fun attachToEditor(editor: BrareLor) {
        val inputBarComponent = this.findSibling(
            AiInputBarComponent::class.java
        ) ?: return

        val flp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        flp.bottomToTop = inputBarComponent.view.id

        editor.container.addView(fileBarLayout, flp)
    }

    /**
     * A delegate can take over the delete; otherwise the upload is cancelled and the file is
     * removed locally at once, without waiting for a delete callback.
     */
    private fun deleteFileItem(item: KmpAiSearchFileItem) {
        //拦截文件删除点击
        val interceptor = editorContext.findDelegate(AiFileBarDelegate::class.java)
        if (interceptor?.interceptFileDelete(item) == true) {
            return
        }
        //取消上传
        getUploader()?.cancel(item)
        removeFileItem(item)
        editorContext.dispatchFileDeleteClick(item)
    }

    override fun getView(): View {
        return fileBarLayout
    }

    /**
     * Only read when updateAddFuncItem next runs, so changing it does not add or remove the entry
     * right away.
     */
    fun setShowAddItem(show: Boolean) {
        showAddItem = show
    }

    fun isShowAddItem(): Boolean {
        return showAddItem
    }

    fun setMaxFileCount(maxFileCount: Int) {
        this.maxFileCount = maxFileCount
    }

    fun getMaxFileCount(): Int {
        return maxFileCount
    }

    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        updateVisibility()
    }

    /**
     * Empty input, or an empty list returned by the delegate, stops here with no UI change.
     */
    override fun onAiFilePick(fileList: List<KmpAiSearchFileItem>) {
        if (fileList.isEmpty()) {
            return
        }
        val interceptor = editorContext.findDelegate(AiFileBarDelegate::class.java)
        val newList = interceptor?.interceptFileItemsReceived(fileList) ?: fileList
        if (newList.isEmpty()) {
            return
        }
        BrareLorULog.log(TAG, "onAiFilePick() called with: newFiles = " + newList.size)
        // The uploader listener is added whenever the list was empty before this batch.
        if (fileItems.isEmpty()) {
            //加监听 第一次落选文件
            getUploader()?.addListener(this)
        }
        // The add entry is taken off first so new files go after the real files, then put back at
        // the end. Example: two files plus the entry, one new file: the size drops to 2, the file
        // goes in at index 2, and the entry goes to index 3.
        removeAddFuncItem()
        val oldSize = fileAdapterItems.size
        fileItems.addAll(newList)
        fileAdapterItems.addAll(newList)
        fileAdapter.notifyItemRangeInserted(oldSize, newList.size)

        updateAddFuncItem()

        updateVisibility()

        // Posted so the RecyclerView has laid out the inserted rows before scrolling.
        fileBarLayout.rvFileList.post {
            scrollToPosition(oldSize)
        }
        editorContext.dispatchFileStatusChanged(fileItems, fileItems)

        //业务拦截文件上传
        if (interceptor?.interceptBeforeFileUpload(newList) == true) {
            return
        }
        // Only files marked isNeedUpload are sent, and the uploader is not called when there are
        // none.
        val waitingUploadFiles = mutableListOf<KmpAiSearchFileItem>()
        //开始上传
        newList.forEach { file ->
            if (file.isNeedUpload) {
                waitingUploadFiles.add(file)
            }
        }
        if (waitingUploadFiles.isNotEmpty()) {
            getUploader()?.upload(waitingUploadFiles)
        }
    }

    override fun onAiVoiceModeChange(voiceModeOn: Boolean) {
        updateVisibility()
        updateVoiceBarrier()
    }

    override fun onSingleLineAnimStart(status: BrareLorStatus) {
        updateVisibility()
    }

    override fun onSingleLineAnimEnd(status: BrareLorStatus) {
        updateVisibility()
    }

    /**
     * The file stays in the list; only its row is redrawn and its status reported.
     */
    override fun onDeleteFailed(
        fileItem: KmpAiSearchFileItem,
        code: String,
        msg: String,
        extra: Map<String, String>
    ) {
        BrareLorULog.log(TAG, "onDeleteFailed() called with: fileItem = " + fileItem.fileName)
        runOnMainThread {
            fileAdapter.notifyItemChanged(fileItems.indexOf(fileItem))
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)
        }
    }

    /**
     * Returns when the file is already gone, for example after deleteFileItem removed it, so
     * removal and reporting do not happen twice.
     */
    override fun onDeleteSucceed(fileItem: KmpAiSearchFileItem) {
        BrareLorULog.log(TAG, "onDeleteSucceed() called with: fileItem = " + fileItem.fileName)
        runOnMainThread {
            val index = fileItems.indexOf(fileItem)
            if (index < 0) {
                return@runOnMainThread
            }
            removeFileItem(fileItem)
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)
        }
    }

    override fun onDeleting(fileItem: KmpAiSearchFileItem) {
        runOnMainThread {
            fileAdapter.notifyItemChanged(this.fileItems.indexOf(fileItem))
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)
        }

    }

    /**
     * Marks the file with state 3 before redrawing its row.
     */
    override fun onUploadFailed(
        fileItem: KmpAiSearchFileItem,
        code: String,
        msg: String,
        extra: Map<String, String>
    ) {
        BrareLorULog.log(TAG, "onUploadFailed() called with: fileItem = ${fileItem.fileName}, code = $code, msg = $msg, extra = $extra")
        runOnMainThread {
            fileItem.uploadState = 3
            val index = this.fileItems.indexOf(fileItem)
            fileAdapter.notifyItemChanged(index)
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)

        }

    }

    override fun onUploadProgress(fileItem: KmpAiSearchFileItem, progress: Int) {
        runOnMainThread {
            fileItem.progress = progress
            val index = this.fileItems.indexOf(fileItem)
            fileAdapter.notifyItemChanged(index)
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)
        }
    }

    /**
     * The layout is attached only under a BrareLor parent; the file ability is registered either
     * way.
     */
    override fun apply() {
        super.apply()
        val p = parent
        if (p is BrareLor) {
            attachToEditor(p)
        }

        //添加文件能力
        editorContext.addAbility(AiFileBarAbilityImpl(editorContext, this))

    }

    /**
     * Sets state 8, which removeFileItem treats as success. A suggestion fetch starts after each
     * successful upload unless shouldFetchSug returns false.
     */
    override fun onUploadSucceed(
        fileItem: KmpAiSearchFileItem,
        cost: Long,
        fileSize: Long,
        ossUpload: Boolean,
        extra: Map<String, String>?
    ) {
        BrareLorULog.log(TAG, "onUploadSucceed() called with: fileItem = ${fileItem.fileName}, cost = $cost, fileSize = $fileSize, ossUpload = $ossUpload, extra = $extra")
        runOnMainThread {
            fileItem.uploadState = 8
            this.fileAdapter.notifyItemChanged(fileItems.indexOf(fileItem))
            editorContext.dispatchFileStatusChanged(listOf(fileItem), fileItems)
        }
        if (shouldFetchSug()) {
            fetchFileSuggestion()
        }
    }

    /**
     * Hook for subclasses to turn off suggestion fetching.
     */
    protected open fun shouldFetchSug(): Boolean {
        return true
    }

    /**
     * Visible only when files exist and the editor is neither single-line nor in voice mode.
     */
    protected open fun updateVisibility() {
        val visible =
            fileItems.isNotEmpty() && !editorContext.isSingleLine && !editorContext.voiceModeOn
        fileBarLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected open fun removeFileItem(item: KmpAiSearchFileItem) {
        BrareLorULog.log(TAG, "removeFileItem() called with: item = " + item.fileName)
        // The adapter index is read before removal, so the notified position is the file's old
        // row.
        fileAdapter.notifyItemRemoved(fileAdapterItems.indexOf(item))
        this.fileAdapterItems.remove(item)
        this.fileItems.remove(item)
        updateAddFuncItem()
        editorContext.dispatchFileItemDeleted(item, fileItems)
        editorContext.dispatchFileStatusChanged(listOf(item), fileItems)
        // 状态 8 表示上传成功
        val success = fileItems.isNotEmpty() && fileItems.any { it.uploadState == 8 }
        if (fileItems.isEmpty() || !success) {
            fileBarLayout.clearFileSug()
        }

        if (fileItems.isEmpty()) {
            fileBarLayout.visibility = View.GONE
        }
    }

    /**
     * A delegate can take over the fetch and reply through handleSugResult. Otherwise the sug
     * model from the provider is used, and nothing happens when neither is present.
     */
    protected open fun fetchFileSuggestion() {
        val interceptor = editorContext.findDelegate(AiFileBarDelegate::class.java)
        val intercept = interceptor?.interceptUploadingImgSug(fileItems) {
            handleSugResult(it)
        }
        if (intercept == true) {
            return
        }
        val sugModel = editorContext.fileSugModelProvider?.invoke() ?: return
        sugModel.getSug(fileItems) {
            handleSugResult(it)
        }
    }

    /**
     * The layout is cleared first, and then the context is told about the list as it stands
     * afterward.
     */
    override fun reset() {
        super.reset()
        fileBarLayout.clear()
        editorContext.dispatchFileStatusChanged(fileItems, fileItems)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        fileBarLayout.onThemeChanged()
    }

    /**
     * Cancels every file's upload before reset clears the bar.
     */
    fun cancelAllFiles() {
        BrareLorULog.log(TAG, "cancelAllFiles() called")
        fileItems.forEach {
            getUploader()?.cancel(it)
        }
        reset()
    }

    fun getEditorContext(): BrareLorContext = editorContext

    fun getFileBarLayout(): AiFileBarLayout = fileBarLayout

    /**
     * These getters return the live lists, not copies, so callers that change them change the bar.
     */
    fun getFileItems(): CopyOnWriteArrayList<KmpAiSearchFileItem> = fileItems

    fun getFileAdapterItems(): List<KmpAiSearchFileItem> = fileAdapterItems

    fun getFileItemAdapter(): AiFileItemAdapter = fileAdapter

    fun getFileSugItems(): List<ImgSugItem> = fileSugItems

    fun getFileSugAdapter(): AiFileSugAdapter = fileSugAdapter

    /**
     * With the add entry on, it scrolls to the last row, where the entry sits, instead of the
     * first new file: four items scroll to index 3. A negative position, as with an empty adapter,
     * is skipped.
     */
    private fun scrollToPosition(position: Int) {
        var pos = position
        if (showAddItem) pos = fileAdapter.itemCount - 1
        if (pos >= 0) {
            fileBarLayout.rvFileList.smoothScrollToPosition(pos)
        }
    }
}
