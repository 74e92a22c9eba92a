/*
 * A bottom-sheet dialog fragment where the user confirms basic facts about a photographed meal:
 * before or after eating, appetite level, meal time and how many people shared it. onCreateView
 * inflates the binding and initView seeds every control from the info held by PhotoFoodDataCenter,
 * turning its type codes into selection indexes. The before/after tabs call updateEatHint, which
 * rebuilds levelItems and hands them to the ruler view, then updateEatLevel, which repaints the
 * level card from that list. On confirm, genResult turns the selected indexes and labels back into
 * type codes and a share count, reports a tracking event, and passes the result to the registered
 * ISureCallback before the dialog dismisses.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.bean.EatLevelBean
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import com.aliyun.tongyi.camerax.data.model.food.FoodAppetite
import com.aliyun.tongyi.camerax.data.model.food.FoodMealType
import com.aliyun.tongyi.camerax.data.model.food.FoodRecordType
import com.aliyun.tongyi.camerax.data.model.food.PhotoFoodBasicInfo
import com.aliyun.tongyi.databinding.DialogFoodMsgSureLayoutBinding
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.UTTrackerHelper

class FoodAddMsgDialog : DialogFragment(){

    companion object {
        const val TAG = "FoodAddMsgDialog"
        /**
         * Counts written to sharePeople by genResult and matched back to selection indexes 0–4 in
         * initView; a stored count equal to none of them selects index 0.
         */
        private const val PEO_NUM_1 = 1
        private const val PEO_NUM_2 = 2
        private const val PEO_NUM_3_TO_5 = 4
        private const val PEO_NUM_6_TO_10 = 8
        private const val PEO_NUM_10_PLUS = 12

        fun getInstance(): FoodAddMsgDialog {
            return FoodAddMsgDialog()
        }
    }

    private var listener:ISureCallback? = null
    private var isShowing = false
    /**
     * 0 means before meal, 1 means after meal; updateEatHint sets it and genResult reads it.
     */
    var recordTime = 0
    /**
     * Index into levelItems; updateEatLevel and genResult index the list with it, so it must stay
     * below the list size.
     */
    var eatLevel = 1//0，1，2，3
    /**
     * Rebuilt on every updateEatHint call, so its titles and descriptions always belong to the tab
     * selected last.
     */
    private val levelItems = ArrayList<EatLevelBean>()
    /**
     * genResult finds the chosen option by comparing the selected label text with these entries,
     * so the list order fixes which index maps to which value.
     */
    private val peoNumLabels = ArrayList<String>()
    private val mealTimeLabels = ArrayList<String>()

    /**
     * Assigned in onCreateView; reading it or any other lateinit view before then throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var binding:DialogFoodMsgSureLayoutBinding
    public lateinit var hintTv:TextView
    public lateinit var eatLevelIcon:ImageView
    public lateinit var eatLevelTitle:TextView
    public lateinit var eatLevelDesc:TextView
    public lateinit var backBut:TextView
    public lateinit var sureBut:TextView

    interface ISureCallback {
        fun onSureClick(result:PhotoFoodBasicInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the exposure, with the current number of food file wraps as c1.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.camera_food_result.add_info_page.0",
            "camera_food_result",
            "add_info_page_show",
            mapOf(
                "c1" to PhotoFoodDataCenter.getFoodFileBeanWraps().size.toString()
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        dialog.window?.setWindowAnimations(R.style.BottomDialogAnimation)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // requireDialog throws if the fragment has no dialog. The window attributes are edited on
        // a copy and only take effect when assigned back below.
        val dialogWindow = requireDialog().window
        if (null != dialogWindow) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val lp = dialogWindow.attributes
            dialogWindow.statusBarColor = requireContext().getColor(R.color.transparent)
            lp.gravity = Gravity.BOTTOM
            // Dims the content behind the bottom sheet to 60%.
            lp.dimAmount = 0.6f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
            TLogger.debug(TAG,"onStart============10")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; initView runs before the root is returned, so every listener
        // exists when the view is shown.
        binding = DialogFoodMsgSureLayoutBinding.inflate(inflater)
        initView()
        return binding.root
    }

    fun initView() {
        binding.cancelBut.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.camera_food_result.add_info_page_cancel.0",
                "camera_food_result",
                "add_info_page_cancel_click",
                null
            )
            dismiss()
        }
        sureBut = binding.sureBut
        sureBut!!.setOnClickListener {
            // The callback gets the result first, then the dialog closes; with no listener set,
            // the dialog only closes.
            listener?.onSureClick(genResult())
            dismiss()
        }
        peoNumLabels.clear()
        val peoNumArr = resources.getStringArray(R.array.food_peo_num)
        peoNumLabels.addAll(peoNumArr)

        mealTimeLabels.clear()
        val mealTimeArr = resources.getStringArray(R.array.meal_time_arr)
        mealTimeLabels.addAll(mealTimeArr)

        binding.tipTv.text = resources.getString(R.string.before_meal_hint)
        recordTime = 0
        // The stored info may be null. Then every field is null, and the checks below give
        // recordTime 1, eatLevel 3, meal time index 0 and share index 0.
        val foodBasicInfo = PhotoFoodDataCenter.getPhotoFoodBasicInfo()
        val recordType = foodBasicInfo?.recordType
        val appetite = foodBasicInfo?.appetite
        val mealType = foodBasicInfo?.mealType
        val shareNum = foodBasicInfo?.sharePeople
        recordTime = if(recordType == FoodRecordType.BEFORE_MEAL.type) 0 else 1
        // FEW→0, MEDIUM→1, MORE→2; any other appetite, including LOT or null, falls to 3.
        eatLevel = if(appetite == FoodAppetite.FEW.type) 0 else if(appetite == FoodAppetite.MEDIUM.type) 1
            else if(appetite == FoodAppetite.MORE.type) 2 else 3
        var mealTypeSel = 0
        if(mealType == FoodMealType.BREAKFAST.type) mealTypeSel = 0
        else if(mealType == FoodMealType.LUNCH.type) mealTypeSel = 1
        else if(mealType == FoodMealType.DINNER.type) mealTypeSel = 2
        else if(mealType == FoodMealType.SNACK.type) mealTypeSel = 3
        binding.mealTimeList.setLabels(mealTimeLabels, mealTypeSel, true)

        var peoNumSel = 0
        if(shareNum == PEO_NUM_1) peoNumSel = 0
        else if(shareNum == PEO_NUM_2) peoNumSel = 1
        else if(shareNum == PEO_NUM_3_TO_5) peoNumSel = 2
        else if(shareNum == PEO_NUM_6_TO_10) peoNumSel = 3
        else if(shareNum == PEO_NUM_10_PLUS) peoNumSel = 4
        // The share count is matched exactly, so for example a stored 4 selects index 2.
        binding.peoNumList.setLabels(peoNumLabels, peoNumSel, true)
        initMenuListener()
        // Builds levelItems for the restored tab and passes them to the ruler view with the
        // restored eatLevel.
        updateEatHint(recordTime)
    }

    public fun setListener(listener: ISureCallback) {
        this.listener = listener
    }

    fun initMenuListener() {
        // Alias so that the click lambdas below can call the dialog's methods.
        val dialog = this
        binding.beforeMeal.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.camera_food_result.add_info_page_tab.0",
                "camera_food_result",
                "add_info_page_tab_click",
                mapOf(
                    "c1" to "餐前记录"
                )
            )
            // updateEatHint must run first so that updateEatLevel reads the new tab's items. The
            // level index is kept across the switch.
            dialog.updateEatHint(0)
            dialog.updateEatLevel(eatLevel)
        }
        binding.afterMeal.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.camera_food_result.add_info_page_tab.0",
                "camera_food_result",
                "add_info_page_tab_click",
                mapOf(
                    "c1" to "餐后记录"
                )
            )
            dialog.updateEatHint(1)
            dialog.updateEatLevel(eatLevel)
        }
        binding.ruleView.setOnValueChangedListener {
            // The ruler value is truncated to an Int and used directly as a levelItems index, so
            // it must lie between 0 and the item count minus one.
            val index = it.toInt()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.camera_food_result.add_info_page_other.0",
                "camera_food_result",
                "add_info_page_other_click",
                mapOf(
                    "c1" to levelItems[index].title
                )
            )
            eatLevel = index
            dialog.updateEatLevel(eatLevel)
        }
    }

    /**
     * pos 0 selects the before-meal tab; any other value selects the after-meal tab and is stored
     * as recordTime unchanged.
     */
    fun updateEatHint(pos : Int) {
        if (pos == 0) {
            binding.beforeMeal.setTextColor(ContextCompat.getColor(SystemUtils.sApplication, R.color.text_primary))
            binding.beforeMeal.background = ContextCompat.getDrawable(SystemUtils.sApplication, R.drawable.before_meal_but_sel)
            binding.afterMeal.setTextColor(ContextCompat.getColor(SystemUtils.sApplication, R.color.text_caption))
            binding.afterMeal.background = null
            binding.tipTv.text = resources.getString(R.string.before_meal_hint)
        } else {
            binding.afterMeal.setTextColor(ContextCompat.getColor(SystemUtils.sApplication, R.color.text_primary))
            binding.afterMeal.background = ContextCompat.getDrawable(SystemUtils.sApplication, R.drawable.after_meal_but_sel)
            binding.beforeMeal.setTextColor(ContextCompat.getColor(SystemUtils.sApplication, R.color.text_caption))
            binding.beforeMeal.background = null
            binding.tipTv.text = resources.getString(R.string.after_meal_hint)
        }
        recordTime = pos
        // Parallel per-level arrays of four entries each. A title array with more than four
        // entries would make get(i) throw, and each description array needs at least as many
        // entries as its title array.
        val levelColors = arrayOf(Color.parseColor("#794817"), Color.parseColor("#187A5A"), Color.parseColor("#18587A"), Color.parseColor("#7A1818"))
        val levelIcons = arrayOf(R.drawable.food_level3_icon, R.drawable.food_level5_icon, R.drawable.food_level7_icon, R.drawable.food_level10_icon)
        val levelBg = arrayOf(R.drawable.dialog_food_msg_level1_bg, R.drawable.dialog_food_msg_level2_bg, R.drawable.dialog_food_msg_level3_bg, R.drawable.dialog_food_msg_level4_bg)
        if (pos == 0) {
            levelItems.clear()
            val titleArr = resources.getStringArray(R.array.before_meal_title)
            val descArr = resources.getStringArray(R.array.before_meal_desc)
            for (i in titleArr.indices) {
                val item = EatLevelBean()
                item.textColor = levelColors.get(i)
                item.iconResId = levelIcons.get(i)
                item.title = titleArr[i]
                item.desc = descArr[i]
                item.bg = levelBg[i]
                levelItems.add(item)
            }
        } else {
            levelItems.clear()
            val titleArr = resources.getStringArray(R.array.after_meal_title)
            val descArr = resources.getStringArray(R.array.after_meal_desc)
            for (i in titleArr.indices) {
                val item = EatLevelBean()
                item.textColor = levelColors.get(i)
                item.iconResId = levelIcons.get(i)
                item.title = titleArr[i]
                item.desc = descArr[i]
                item.bg = levelBg[i]
                levelItems.add(item)
            }
        }
        // The ruler view gets the fresh list together with the current eatLevel so that its
        // position survives a tab switch.
        binding.ruleView.updateItems(levelItems, eatLevel)
    }

    fun updateEatLevel(pos : Int) {
        // Throws IndexOutOfBoundsException if pos is outside levelItems.
        val item = levelItems[pos]
        binding.foodLevelIcon.setBackgroundResource(item.iconResId)
        binding.foodLevelTitle.text = item.title
        binding.foodLevelTitle.setTextColor(item.textColor)
        binding.foodLevelDesc.text = item.desc
        binding.foodLevelDesc.setTextColor(item.textColor)
        binding.suggestLayout.setBackgroundResource(item.bg)
    }

    /**
     * Builds the confirmed info from the dialog's current state. Nothing is stored here; the
     * caller receives the object through ISureCallback.
     */
    private fun genResult(): PhotoFoodBasicInfo {
        val result = PhotoFoodBasicInfo()
        val recordTimeType = if(recordTime==0) FoodRecordType.BEFORE_MEAL.type else FoodRecordType.AFTER_MEAL.type
        // eatLevel 0–3 maps to FEW, MEDIUM, MORE and LOT; any other value gives an empty appetite.
        val eatLevelType = when(eatLevel) {
            0 -> FoodAppetite.FEW.type
            1 -> FoodAppetite.MEDIUM.type
            2 -> FoodAppetite.MORE.type
            3 -> FoodAppetite.LOT.type
            else -> ""
        }
        var mealTimeType = ""
        // Only the first selected label is checked. If it equals mealTimeLabels[2], for example,
        // the type is DINNER. If no label matches, mealTimeType stays empty.
        for(i in mealTimeLabels.indices) {
            if(mealTimeLabels[i] == binding.mealTimeList.selLabels[0]) {
                when(i) {
                    0 -> {
                        mealTimeType = FoodMealType.BREAKFAST.type
                    }
                    1 -> {
                        mealTimeType = FoodMealType.LUNCH.type
                    }
                    2 -> {
                        mealTimeType = FoodMealType.DINNER.type
                    }
                    3 -> {
                        mealTimeType = FoodMealType.SNACK.type
                    }
                }
                break
            }
        }
        // Stays 0 when the selected label matches no entry in peoNumLabels. Index 2, for example,
        // yields 4.
        var peoNum = 0
        for (i in peoNumLabels.indices) {
            if (peoNumLabels[i] == binding.peoNumList.selLabels[0]) {
                when (i) {
                    0 -> {
                        peoNum = PEO_NUM_1
                    }
                    1 -> {
                        peoNum = PEO_NUM_2
                    }
                    2 -> {
                        peoNum = PEO_NUM_3_TO_5
                    }
                    3 -> {
                        peoNum = PEO_NUM_6_TO_10
                    }
                    4 -> {
                        peoNum = PEO_NUM_10_PLUS
                    }
                }
                break
            }
        }
        result.appetite = eatLevelType
        result.recordType = recordTimeType
        result.mealType = mealTimeType
        result.sharePeople = peoNum
        val recordTimeContent = if (recordTime == 0) "餐前记录" else "餐后记录"
        // The raw label text is reported alongside the mapped codes, so tracking shows exactly
        // what the user saw.
        val mealTimeTypeContent = binding.mealTimeList.selLabels[0] as String
        val eatPeoNumContent = binding.peoNumList.selLabels[0] as String
        // Uses the current tab's title, so the same eatLevel reports different text before and
        // after a meal.
        val eatLevelTypeContent = levelItems[eatLevel].title
        // c5 is "1" when the data center reports the result as different from the stored info; c6
        // joins the four readable choices with commas.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.add_info_page_confirm.0",
            "camera_food_result",
            "add_info_page_confirm_click",
            mapOf(
                "c1" to recordTimeContent,
                "c2" to mealTimeTypeContent,
                "c3" to eatPeoNumContent,
                "c4" to eatLevelTypeContent,
                "c5" to if(PhotoFoodDataCenter.isBasicInfoDifferent(result)) "1" else "0",
                "c6" to "$recordTimeContent,$mealTimeTypeContent,$eatPeoNumContent,$eatLevelTypeContent"
            )
        )
        return result
    }
}
