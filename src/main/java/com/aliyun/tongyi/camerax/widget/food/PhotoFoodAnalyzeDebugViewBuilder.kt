/*
 * Builds debug overlay views that show how detected foods fall into a grid laid over a photo shown
 * with fit-center scaling. buildDebugViews runs a fixed pipeline: it splits the image into
 * normalized grid cells by aspect ratio, draws each cell's outline, assigns each food center to a
 * cell, adds a dot per food, averages the food centers per cell, and adds a larger dot per
 * non-empty cell. Every placement turns a 0..1 coordinate into pixels using the displayed image
 * size plus the letterbox offset from calculateFitCenterPadding. The two lists are shared state,
 * refilled on every call.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.data.model.food.SingleFood
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 卡路里分析Debug视图
 */
class PhotoFoodAnalyzeDebugViewBuilder {
    /**
     * Grid cells in normalized 0..1 coordinates; buildGrids clears and refills it, so it must run
     * before any step that reads cells.
     */
    private val mGridList: MutableList<PhotoFoodAnalyzeCardGrid> = mutableListOf()
    /**
     * Collects the overlay views; the same list instance is returned, so a caller's reference is
     * cleared and refilled by the next call.
     */
    private val mViewList: MutableList<View> = mutableListOf()

    /**
     * 构建卡路里分析Debug视图
     */
    fun buildDebugViews(
        context: Context,
        resource: Bitmap,
        imageView: ImageView,
        foods: List<SingleFood>
    ): List<View> {
        // An invalid input returns a fresh empty list and leaves mViewList untouched.
        if(checkFoodInfoIllegal(foods)){
            return mutableListOf()
        }
        mViewList.clear()
        // Order matters: cells must exist before outlines and assignment, and assignment must
        // finish before per-cell averaging, whose results the last step reads.
        buildGrids(resource)
        buildGridLine(imageView, resource, context)
        calculateFoodsGrid(foods)
        buildSingleFoodCenterView(imageView, resource, context, foods)
        calculateGridFoodsCenter()
        buildGridFoodsCenterView(imageView, resource, context)
        return mViewList
    }
    /**
     * 食物信息是否不合法
     */
    private fun checkFoodInfoIllegal(foods: List<SingleFood>): Boolean{
        if(foods.isEmpty()){
            TLogger.debug(TAG, "食物信息为空")
            return true
        }
        // Rejects only when no food has four position values; a mixed list passes, and each later
        // step skips the bad entries one by one.
        if(foods.all { it.position.size != 4 }){
            TLogger.debug(TAG, "所有食物的位置信息不正确")
            return true
        }
        return false
    }

    /**
     * 计算每个网格内食物中心点的平均位置
     */
    private fun calculateGridFoodsCenter() {
        mGridList.forEach { grid ->
            val foodCount = grid.foods.size.toFloat()
            // Foods with wrong positions never reach grid.foods, because calculateFoodsGrid drops
            // them, so the sums and the count cover the same foods.
            var foodCenterXSum = 0F
            var foodCenterYSum = 0F
            grid.foods.forEach { food ->
                if (food.position.size != 4) {
                    TLogger.debug(TAG, "存在食物的位置信息不正确，${food.type}")
                } else {
                    foodCenterXSum += food.foodCenterX
                    foodCenterYSum += food.foodCenterY
                }
            }
            // Two foods with centers at x 0.2 and 0.4 give 0.3; an empty cell gives 0/0 = NaN, but
            // buildGridFoodsCenterView skips empty cells.
            grid.foodsCenterX = foodCenterXSum / foodCount
            grid.foodsCenterY = foodCenterYSum / foodCount
        }
    }

    /**
     * 分析所有食物信息所在的网格
     */
    private fun calculateFoodsGrid(foods: List<SingleFood>) {
        foods.forEach { food ->
            if (food.position.size != 4) {
                TLogger.debug(TAG, "食物的位置信息不正确，${food.type}")
            } else {
                // 找到食物所在的网格
                for (grid in mGridList) {
                    // Bounds are inclusive and the loop breaks on the first hit, so a center on a
                    // shared edge goes to the earlier cell in list order. In the 2x2 layout, x =
                    // 0.5 lands in a left cell. A center outside 0..1 matches no cell and is
                    // dropped.
                    if (food.foodCenterX >= grid.left &&
                        food.foodCenterY >= grid.top &&
                        food.foodCenterX <= grid.right &&
                        food.foodCenterY <= grid.bottom
                    ) {
                        // 将食物添加到对应网格的食物列表中
                        grid.foods.add(food)
                        break
                    }
                }
            }
        }
    }

    /**
     * 构建食物中心点view
     */
    private fun buildSingleFoodCenterView(
        imageView: ImageView,
        resource: Bitmap,
        context: Context,
        foods: List<SingleFood>
    ) {
        val (offsetX, offsetY) = calculateFitCenterPadding(imageView, resource)
        // Each offset is truncated to Int before doubling, so the displayed size can differ from
        // the exact value by a pixel.
        val imageDisplayWidth = imageView.width - offsetX.toInt() * 2
        val imageDisplayHeight = imageView.height - offsetY.toInt() * 2

        foods.forEach { food ->
            if (food.position.size != 4) {
                TLogger.debug(TAG, "食物的位置信息不正确，${food.type}")
            } else {
                val view = View(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        width = context.dp2px(5f)
                        height = context.dp2px(5f)
                        // Example: a 1080x1920 view showing a 1000x1000 bitmap has offsetY 420 and
                        // a display of 1080x1080, so a center at (0.5, 0.5) gets margins 540 and
                        // 960.
                        leftMargin = (imageDisplayWidth * food.foodCenterX).toInt() + offsetX.toInt()
                        topMargin = (imageDisplayHeight * food.foodCenterY).toInt() + offsetY.toInt()
                    }
                    background = ContextCompat.getDrawable(context, R.drawable.bg_oval_red)
                }
                mViewList.add(view)
            }
        }
    }

    /**
     * 构建网格中心点View
     */
    private fun buildGridFoodsCenterView(imageView: ImageView, resource: Bitmap, context: Context) {
        val (offsetX, offsetY) = calculateFitCenterPadding(imageView, resource)
        val imageDisplayWidth = imageView.width - offsetX.toInt() * 2
        val imageDisplayHeight = imageView.height - offsetY.toInt() * 2

        mGridList.forEach { grid ->
            if (grid.foods.isNotEmpty()) {
                val view = View(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Cell dots are 8dp against 5dp per-food dots, so the averaged point
                        // stands out from the individual ones.
                        width = context.dp2px(8f)
                        height = context.dp2px(8f)
                        leftMargin = (imageDisplayWidth * grid.foodsCenterX).toInt() + offsetX.toInt()
                        topMargin = (imageDisplayHeight * grid.foodsCenterY).toInt() + offsetY.toInt()
                    }
                    background = ContextCompat.getDrawable(context, R.drawable.bg_oval_yellow)
                }
                mViewList.add(view)
            }
        }
    }

    /**
     * 构建网格
     */
    private fun buildGrids(resource: Bitmap) {
        // Height over width. A 1080x2400 bitmap gives about 2.22 and two stacked halves. A square
        // gives 1 and three rows of two. Wider images get a 2x2 grid.
        val aspectRatio = resource.height.toFloat() / resource.width.toFloat()
        mGridList.clear()

        if (aspectRatio >= 2) {
            val top = PhotoFoodAnalyzeCardGrid(0f, 0f, 1f, 0.5f)
            val bottom = PhotoFoodAnalyzeCardGrid(0f, 0.5f, 1f, 1f)
            mGridList.add(top)
            mGridList.add(bottom)
        } else if (aspectRatio >= 1) {
            // Row boundaries are 0.33 and 0.66, so the top two rows are 0.33 tall and the bottom
            // row is 0.34.
            val topLeft = PhotoFoodAnalyzeCardGrid(0f, 0f, 0.5f, 0.33f)
            val topRight = PhotoFoodAnalyzeCardGrid(0.5f, 0f, 1f, 0.33f)
            val middleLeft = PhotoFoodAnalyzeCardGrid(0f, 0.33f, 0.5f, 0.66f)
            val middleRight = PhotoFoodAnalyzeCardGrid(0.5f, 0.33f, 1f, 0.66f)
            val bottomLeft = PhotoFoodAnalyzeCardGrid(0f, 0.66f, 0.5f, 1f)
            val bottomRight = PhotoFoodAnalyzeCardGrid(0.5f, 0.66f, 1f, 1f)
            mGridList.add(topLeft)
            mGridList.add(topRight)
            mGridList.add(middleLeft)
            mGridList.add(middleRight)
            mGridList.add(bottomLeft)
            mGridList.add(bottomRight)
        } else {
            val topLeft = PhotoFoodAnalyzeCardGrid(0f, 0f, 0.5f, 0.5f)
            val topRight = PhotoFoodAnalyzeCardGrid(0.5f, 0f, 1f, 0.5f)
            val bottomLeft = PhotoFoodAnalyzeCardGrid(0f, 0.5f, 0.5f, 1f)
            val bottomRight = PhotoFoodAnalyzeCardGrid(0.5f, 0.5f, 1f, 1f)
            mGridList.add(topLeft)
            mGridList.add(topRight)
            mGridList.add(bottomLeft)
            mGridList.add(bottomRight)
        }
    }

    /**
     * 构建网格线
     */
    private fun buildGridLine(
        imageView: ImageView,
        resource: Bitmap,
        context: Context
    ) {
        val (offsetX, offsetY) = calculateFitCenterPadding(imageView, resource)
        val imageDisplayWidth = imageView.width - offsetX.toInt() * 2
        val imageDisplayHeight = imageView.height - offsetY.toInt() * 2

        mGridList.forEach { grid ->
            val view = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The cell's width and height are its normalized span times the displayed
                    // image size, so the outlines tile only the visible image area and not the
                    // letterbox bands.
                    width = ((grid.right - grid.left) * imageDisplayWidth).toInt()
                    height = ((grid.bottom - grid.top) * imageDisplayHeight).toInt()
                    leftMargin = (imageDisplayWidth * grid.left).toInt() + offsetX.toInt()
                    topMargin = (imageDisplayHeight * grid.top).toInt() + offsetY.toInt()
                }
                background = ContextCompat.getDrawable(context, R.drawable.bg_rectangle_stroke_theme)
            }
            mViewList.add(view)
        }
    }

    /**
     * 计算图片在ImageView中的实际显示位置,图片中心适配
     * @return Pair(offsetX, offsetY) 返回图片左上角在ImageView中的偏移量
     */
    private fun calculateFitCenterPadding(imageView: ImageView, bitmap: Bitmap): Pair<Float, Float> {
        // Before layout, width and height are 0; the zero offsets that follow make the displayed
        // size 0 as well.
        val viewWidth = imageView.width.toFloat()
        val viewHeight = imageView.height.toFloat()
        // 如果任一尺寸不大于0，则返回0偏移
        if (viewWidth <= 0 || viewHeight <= 0) return Pair(0f, 0f)
        // 如果图片尺寸不大于0，则返回0偏移
        if (bitmap.width <= 0 || bitmap.height <= 0) return Pair(0f, 0f)

        val viewRatio = viewWidth / viewHeight
        val imageRatio = bitmap.width.toFloat() / bitmap.height.toFloat()

        // This assumes fit-center scaling and does not read the view's scale type. The
        // wider-than-view case scales by width and centers vertically; the taller case scales by
        // height and centers horizontally.
        return when {
            // 图片更宽，上下留白
            imageRatio > viewRatio -> {
                // Example: a 1080x1920 view has viewRatio 0.5625. A 2000x1000 bitmap has
                // imageRatio 2, so displayHeight is 540 and offsetY is (1920-540)/2 = 690.
                val displayHeight = viewWidth / imageRatio
                val offsetY = (viewHeight - displayHeight) / 2
                Pair(0f, offsetY)
            }
            // 图片更高，左右留白
            imageRatio < viewRatio -> {
                val displayWidth = viewHeight * imageRatio
                val offsetX = (viewWidth - displayWidth) / 2
                Pair(offsetX, 0f)
            }
            // 完全一致，无留白
            else -> {
                Pair(0f, 0f)
            }
        }
    }


    companion object {
        /**
         * Log tag for every TLogger.debug call here.
         */
        private const val TAG = "PhotoFoodAnalyzeCardBuilder"
    }
}
