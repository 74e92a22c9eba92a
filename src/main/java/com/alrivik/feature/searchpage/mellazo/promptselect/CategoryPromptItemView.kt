/*
 * A vertical view that shows a category title above a wrapping, row-direction flexbox list of
 * prompt chips and tracks which chips are selected. The constructor builds the title and list in
 * initView, then styles the title in onThemeChange. Clicks from PromptItemAdapter go to
 * handleItemClick, which updates selectStatMap and the adapter's selected state and reports each
 * change through PromptItemOptCallBack. bindData, addPrompt, changePrompt and delPrompt replace
 * the adapter's prompt list and notify it of the change.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.bririlin.browser.R
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.dpInt
import com.alrivik.ui.resource.ResHelper
import unnamed.FlexboxItemDecoration

class CategoryPromptItemView(

  val mContext: Context?,

  attributeSet: AttributeSet? = null,

  defStyleAttr: Int = 0,

  val isNeedHScroll: Boolean = true,

  val promptItemOptCallBack: PromptItemOptCallBack? = null,

  /**** 是否是单选模式 默认false ******/
  val isSingleSelect: Boolean = false,

) : LinearLayout(mContext, attributeSet, defStyleAttr) {

  /** 分类标题*/
  var mCategoryTitle: TextView = TextView(context)

  /** 提示词选项*/
  private var mPromptRv: RecyclerView? = null

  /** 适配器*/
  var mPromptItemAdapter: PromptItemAdapter? = null

  /***保存每个位置的选中状态**/
  private val selectStatMap: MutableMap<Int, Boolean> = mutableMapOf()

  /**
   * Position of the most recent selection in either mode, set to null when an item is deselected.
   * Only the single-select path reads it, to clear the earlier choice.
   */
  private var mLastSingleSelectIndex: Int? = null

  /**
   * Prompt text of the latest selection, or null after a deselect.
   */
  private var mCurrentSelectPrompt: String? = null

  init {
    orientation = LinearLayout.VERTICAL
    initView()
    onThemeChange()
  }

  fun initView() {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    mCategoryTitle.apply {
      layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
      ).apply {
        setMargins(0f.dp, 26f.dp, 0f.dp, 9f.dp)
      }
    }

    mPromptItemAdapter = PromptItemAdapter(mutableListOf()) { position ->
      handleItemClick(position)
    }

    mPromptRv = RecyclerView(context).apply {
      layoutManager = object : FlexboxLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
          // When isNeedHScroll is false the flexbox list never scrolls vertically itself.
          if (!isNeedHScroll) return false
          return super.canScrollVertically()
        }
      }.apply {
        flexWrap = FlexWrap.WRAP
        flexDirection = FlexDirection.ROW
      }
      adapter = mPromptItemAdapter
      addItemDecoration(FlexboxItemDecoration(8.dpInt, 8.dpInt))
      layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT
      )
      setPadding(-4f.dp, -4f.dp, -4f.dp, -4f.dp)
    }

    this.addView(mCategoryTitle)
    this.addView(mPromptRv)
  }

  /**
   * Returns false only in the single-select swap branch and true otherwise. A position missing
   * from selectStatMap counts as unselected. Example in single-select mode: with item 2 selected,
   * clicking item 5 clears 2, reports onItemChange with the prompts of 2 and 5, and stores 5.
   * Clicking 5 again skips the swap and takes the deselect branch. The first click in either mode,
   * with nothing selected yet, takes the plain select branch and fires onItemSelect.
   */
  private fun handleItemClick(position: Int): Boolean {
    // 若被选中 再次点击则取消选中
    if (!selectStatMap.containsKey(position) || selectStatMap[position] != true) {
      // 单选模式需要取消之前选中的item
      mLastSingleSelectIndex?.let { lastIndex ->
        if (isSingleSelect) {
          mPromptItemAdapter?.setItemSelected(lastIndex, false)
          selectStatMap[lastIndex] = false
          promptItemOptCallBack?.onItemChange(
            mPromptItemAdapter?.getPrompt(lastIndex),
            mPromptItemAdapter?.getPrompt(position)
          )
          selectStatMap[position] = true
          mLastSingleSelectIndex = position
          mCurrentSelectPrompt = mPromptItemAdapter?.getPrompt(position)
          // In single-select mode with an earlier selection, this clears that item, reports the
          // old and clicked prompts through onItemChange, records the clicked position as selected
          // and returns false.
          return false
        }
      }
    }

    // 改变当前item选中状态
    if (selectStatMap[position] == true) {
      // Clearing mLastSingleSelectIndex here means the next click in single-select mode fires
      // onItemSelect rather than onItemChange.
      selectStatMap[position] = false
      mPromptItemAdapter?.setItemSelected(position, false)
      mLastSingleSelectIndex = null
      mCurrentSelectPrompt = null
      promptItemOptCallBack?.onItemUnSelect(mPromptItemAdapter?.getPrompt(position))
    } else {
      selectStatMap[position] = true
      mLastSingleSelectIndex = position
      mCurrentSelectPrompt = mPromptItemAdapter?.getPrompt(position)
      promptItemOptCallBack?.onItemSelect(mCurrentSelectPrompt)
    }

    return true
  }

  /**
   * 数据绑定
   *
   * @param title 分类标题
   * @param data  数据
   */
  fun bindData(
    title: String?,
    data: List<String>?,
  ) {
    try {
      mCategoryTitle.text = title
      // A null list leaves the current prompts in place, so only the title changes.
      data?.let {
        mPromptItemAdapter?.updatePrompts(it)
      }
    } catch (e: Exception) {
    }
  }

  /**** 外部可以让新加进来的提示词变成选中状态 ******/
  fun addPrompt(
    prompt: String,
    isSelect: Boolean = true,
  ) {
    // The bind callback is registered before the list grows and the insert is notified. Example:
    // with three prompts the list grows to four, and position 3 is reported as inserted.
    mPromptItemAdapter?.let { adapter ->
      adapter.addBindCallback { holder ->
        holder.selected = isSelect
      }
      adapter.setPrompts(adapter.getPrompts() + prompt)
      val insertPosition =
        adapter.getPrompts().size
      adapter.notifyItemInserted(insertPosition - 1)
    }
  }

  /**** 获取当前是否没有任何提示词 ******/
  fun isEmpty(): Boolean {
    // Also reports empty when no adapter exists.
    mPromptItemAdapter?.let {
      return it.getPrompts().isEmpty()
    }

    return true
  }

  /**** 更改提示词 ******/
  fun changePrompt(old: String, new: String) {
    mPromptItemAdapter?.let { adapter ->
      val index = adapter.getPrompts().indexOf(old)
      if (index != -1) {
        adapter.setPrompts(adapter.getPrompts().toMutableList().also { it[index] = new })
        adapter.notifyItemChanged(index)
      }
    }
  }

  /**** 删除提示词 ******/
  fun delPrompt(prompt: String) {
    mPromptItemAdapter?.let { adapter ->
      adapter.setPrompts(adapter.getPrompts() - prompt)
      adapter.notifyDataSetChanged()
    }
  }

  /**** 主题获取 ******/
  private fun onThemeChange() {
    // In this class onThemeChange is called only from init, so the title's size and colour are set
    // once from ResHelper resources.
    mCategoryTitle.apply {
      setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        ResHelper.getDimen(R.dimen.search_input_size_evo_ai_pic_title).toFloat()
      )
      setTextColor(ResHelper.getColor("Text_Grey2", 1.0f))
    }
  }

  interface PromptItemOptCallBack {
    /**** 选中 ******/
    fun onItemSelect(prompt: String?)

    /**** 不选中 ******/
    fun onItemUnSelect(prompt: String?)

    /**** 某些时候 选中状态在改变 ******/
    fun onItemChange(oldPrompt: String?, newPrompt: String?)
  }
}
