/*
 * Places nutrition cards over a photo shown fit-centre, so that each card sits near the foods it
 * describes without leaving their region. buildCards runs a fixed pipeline. It splits the bitmap
 * into 2, 4 or 6 fractional grids by aspect ratio, puts each food into the first grid containing
 * its centre, sorts the foods top to bottom and averages their centres. It then positions one card
 * per non-empty grid, trying left, right, above and below that centre in order, and falls back to
 * hugging the grid edges. The grid and card lists are fields reused across calls, so each call
 * rebuilds them, and the returned list is the builder's own.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import com.aliyun.tongyi.camerax.data.model.food.SingleFood
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Keeps state between calls. The grid and card lists are cleared on each run, but the colour queue
 * is consumed and never refilled, so colours run out over the builder's lifetime.
 */
class PhotoFoodAnalyzeCardBuilder {
    // 网格列表
    private val mGridList: MutableList<PhotoFoodAnalyzeCardGrid> = mutableListOf()

    // 食物展示卡片列表
    private val mCardList: MutableList<PhotoFoodAnalyzeCard> = mutableListOf()

    // 卡片颜色
    private val mCardBgResList: MutableList<PhotoFoodAnalyzeCardColorEnum> = mutableListOf(
        PhotoFoodAnalyzeCardColorEnum.BLUE,
        PhotoFoodAnalyzeCardColorEnum.GREEN,
        PhotoFoodAnalyzeCardColorEnum.YELLOW,
        PhotoFoodAnalyzeCardColorEnum.BLUE,
        PhotoFoodAnalyzeCardColorEnum.GREEN,
        PhotoFoodAnalyzeCardColorEnum.YELLOW
    )

    fun buildCards(
        context: Context,
        resource: Bitmap,
        imageView: ImageView,
        foods: List<SingleFood>
    ): List<PhotoFoodAnalyzeCard> {
        // 如果食物信息非法，则直接返回空列表
        if (checkFoodInfoIllegal(foods)) {
            // Returns without touching mCardList, so cards from an earlier call stay in that list.
            return mutableListOf()
        }
        // 建立网格
        buildGrids(resource)
        // 将食物分配到网格中
        calculateFoodsGrid(foods)
        // 网格内食物展示卡片排序
        sortFoodsInGrid()
        // 计算网格内食物展示卡片的中心点
        calculateGridFoodsCenter()
        // 建立展示卡片
        buildGridCards(context, resource, imageView)
        // Returns the shared field, not a copy; the next buildCards call clears and refills this
        // same list.
        return mCardList
    }

    /**
     * Turns each non-empty grid into one card. Grid bounds and food centres are fractions of the
     * displayed image, so they are scaled by the real displayed width and height, then shifted by
     * the fit-centre padding to land in ImageView pixels.
     */
    private fun buildGridCards(
        context: Context,
        bitmap: Bitmap,
        imageView: ImageView
    ) {
        // 图片yi在imageview中完全显示，左右或者上下可能会有留白，需要获取真实显示的图片在ImageView中的左上角坐标
        // 真实显示的图片左上角坐标与ImageView左上角坐标有一个偏差，这个偏差就是padding值
        val paddingPair = calculateFitCenterPadding(imageView, bitmap)
        // Padding is truncated to whole pixels. It is subtracted twice below because fit-centre
        // splits the blank space equally between the two sides.
        val imageViewPaddingLeft = paddingPair.first.toInt()
        val imageViewPaddingTop = paddingPair.second.toInt()
        TLogger.debug(TAG, "imageViewPaddingLeft: $imageViewPaddingLeft, imageViewPaddingTop: $imageViewPaddingTop")
        // 真实展示的图片width
        val realBitmapWidth = imageView.width - imageViewPaddingLeft * 2
        // 真实展示的图片height
        val realBitmapHeight = imageView.height - imageViewPaddingTop * 2
        TLogger.debug(TAG, "imageViewWidth: ${imageView.width}, imageViewHeight: ${imageView.height}")
        TLogger.debug(TAG, "realBitmapWidth: $realBitmapWidth, realBitmapHeight: $realBitmapHeight")
        // 展示卡片宽度
        val cardWidth = dp2px(context, 140F)
        // 底部安全距离
        val extraBottom = (dp2px(context, 64F) - imageViewPaddingTop).coerceAtLeast(0)
        // 清空展示卡片列表, 避免重复添加
        mCardList.clear()
        // extraBottom is 64dp minus the top padding, floored at 0. At density 3 with no padding it
        // is 192px, but with 420px of top padding it is 0, since the blank band below the image is
        // already taller than 64dp. Only the grid marked isLeftBottom reserves it.
        mGridList.forEach { grid ->
            // 如果网格内没有食物，则不展示卡片
            if (grid.foods.isEmpty()) {
                // Empty grids produce no card, which also means their averaged centre is never
                // read.
                return@forEach
            }
            // 计算安全距离
            val safeArea = dp2px(context, 12F)
            // 计算设置extraBottom
            grid.extraBottom = if (grid.isLeftBottom) extraBottom else 0
            // 卡片最大高度 = padding 7dp上下 + 每个食物信息的高度48dp * 食物数量
            val cardMaxHeight = dp2px(context, 14F) + grid.foods.size * dp2px(context, 48F)
            // 网格实际高度
            val gridActualHeight = ((grid.bottom - grid.top) * realBitmapHeight).toInt()
            // 最终展示卡片高度
            var cardHeight = if (cardMaxHeight > gridActualHeight - safeArea * 2 - grid.extraBottom) {
                gridActualHeight - safeArea * 2 - grid.extraBottom
            } else {
                cardMaxHeight
            }
            // 卡片摆放规则：
            // 1. 先在左边区域安放卡片
            // 2. 如果左边区域没有空间，则在右边区域安放卡片
            // 3. 如果右边区域没有空间，则在上方区域安放卡片
            // 4. 如果上方区域没有空间，则在下方区域安放卡片
            // 5. 以上都没有空间，则贴靠网格边缘放置
            // 左边区域
            var viewData = calculateLeftArea(
                grid,
                realBitmapWidth,
                realBitmapHeight,
                cardWidth,
                safeArea,
                cardHeight,
                imageViewPaddingLeft,
                imageViewPaddingTop
            )
            // The first placement that returns non-null wins, and later areas are not tried.
            if (viewData != null) {
                mCardList.add(finalBuildSingleCard(context, viewData))
                return@forEach
            }
            // 右边区域
            viewData = calculateRightArea(
                grid,
                realBitmapWidth,
                realBitmapHeight,
                cardWidth,
                safeArea,
                cardHeight,
                imageViewPaddingLeft,
                imageViewPaddingTop
            )
            if (viewData != null) {
                mCardList.add(finalBuildSingleCard(context, viewData))
                return@forEach
            }
            // 上方区域
            viewData = calculateTopArea(
                grid,
                realBitmapWidth,
                realBitmapHeight,
                cardWidth,
                safeArea,
                cardHeight,
                imageViewPaddingLeft,
                imageViewPaddingTop
            )
            if (viewData != null) {
                mCardList.add(finalBuildSingleCard(context, viewData))
                return@forEach
            }
            // 下方区域
            viewData = calculateBottomArea(
                grid,
                realBitmapWidth,
                realBitmapHeight,
                cardWidth,
                safeArea,
                cardHeight,
                imageViewPaddingLeft,
                imageViewPaddingTop
            )
            if (viewData != null) {
                mCardList.add(finalBuildSingleCard(context, viewData))
                return@forEach
            }
            // 兜底区域
            viewData = calculateFinalArea(
                grid,
                realBitmapWidth,
                realBitmapHeight,
                cardWidth,
                safeArea,
                cardHeight,
                imageViewPaddingLeft,
                imageViewPaddingTop
            )
            // calculateFinalArea never returns null, so every non-empty grid ends with exactly one
            // card.
            mCardList.add(finalBuildSingleCard(context, viewData))
        }
    }

    /**
     * Tries a card whose right edge sits one safe margin left of the foods' centre, vertically
     * centred on it. It succeeds only if the left edge stays inside the grid. If the vertical span
     * would cross the grid top or the reserved bottom, the card is pinned to the grid edge the
     * centre is nearer and given cardHeight; otherwise it is centred and given 0 in the height
     * slot. Example: centre x 0.6 in 1080px with a 420px card and a 36px margin gives 648 - 420 -
     * 36 = 192, which is below a right-column grid's 540, so this returns null.
     */
    private fun calculateLeftArea(
        grid: PhotoFoodAnalyzeCardGrid,
        realBitmapWidth: Int,
        realBitmapHeight: Int,
        cardWidth: Int,
        safeArea: Int,
        cardHeight: Int,
        imageViewPaddingLeft: Int,
        imageViewPaddingTop: Int
    ): PhotoFoodAnalyzeCardViewData? {
        // left坐标轴 = (grid的中心点的X坐标百分比 * realBitmapWidth - 展示卡片宽度 - 安全距离)
        val left = grid.foodsCenterX * realBitmapWidth - cardWidth - safeArea
        // top坐标轴 = grid的中心点的Y坐标百分比 * realBitmapHeight - 展示卡片高度/2 - 安全距离
        val top = grid.foodsCenterY * realBitmapHeight - (cardHeight / 2) - safeArea
        // Both vertical bounds include a safe margin, so the fit test keeps at least safeArea
        // clear above and below the card.
        val bottom = grid.foodsCenterY * realBitmapHeight + (cardHeight / 2) + safeArea
        // 判断展示卡片是否在左边区域有空间
        if (left >= grid.left * realBitmapWidth) {
            val cardViewData: PhotoFoodAnalyzeCardViewData
            // 判断展示卡片是否在上下可以展示完整
            if (top < grid.top * realBitmapHeight || bottom > (grid.bottom * realBitmapHeight - grid.extraBottom)) {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    left.toInt() + safeArea + imageViewPaddingLeft,
                    (if (grid.foodsCenterY - grid.top > grid.bottom - grid.foodsCenterY) {
                        // 判断靠左上找到safeArea还是左下找到safeArea
                        (grid.bottom * realBitmapHeight).toInt() - safeArea - cardHeight - grid.extraBottom
                    } else {
                        (grid.top * realBitmapHeight).toInt() + safeArea
                    }) + imageViewPaddingTop,
                    cardHeight
                )
            } else {
                // Adding safeArea back cancels the margin subtracted in top, so the card's top
                // edge is the centre minus half the card height.
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    left.toInt() + safeArea + imageViewPaddingLeft,
                    top.toInt() + safeArea + imageViewPaddingTop,
                    0
                )
            }
            return cardViewData
        }
        return null
    }

    /**
     * Mirrors calculateLeftArea, but the card's left edge starts exactly at the foods' centre X.
     * It fits when that edge plus the card width plus one margin stays within the grid's right
     * bound. Vertical handling is the same: pinned top or bottom with cardHeight when the centred
     * span would leave the grid, and centred with 0 otherwise.
     */
    private fun calculateRightArea(
        grid: PhotoFoodAnalyzeCardGrid,
        realBitmapWidth: Int,
        realBitmapHeight: Int,
        cardWidth: Int,
        safeArea: Int,
        cardHeight: Int,
        imageViewPaddingLeft: Int,
        imageViewPaddingTop: Int
    ): PhotoFoodAnalyzeCardViewData? {
        // left坐标轴 = grid中心点的X坐标百分比 * realBitmapWidth
        val left = grid.foodsCenterX * realBitmapWidth
        // top坐标轴 = grid的中心点的Y坐标百分比 * realBitmapHeight - 展示卡片高度/2 - 安全距离
        val top = grid.foodsCenterY * realBitmapHeight - (cardHeight / 2) - safeArea
        val bottom = grid.foodsCenterY * realBitmapHeight + (cardHeight / 2) + safeArea
        // 判断展示卡片是否在右边区域有空间
        if (left + cardWidth + safeArea <= grid.right * realBitmapWidth) {
            val cardViewData: PhotoFoodAnalyzeCardViewData
            // 判断展示卡片是否在上下可以展示完整
            if (top < grid.top * realBitmapHeight || bottom > (grid.bottom * realBitmapHeight - grid.extraBottom)) {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(),
                    grid.foods,
                    (grid.foodsCenterX * realBitmapWidth).toInt() + imageViewPaddingLeft,
                    (if (grid.foodsCenterY - grid.top > grid.bottom - grid.foodsCenterY) {
                        // 判断靠右上找到safeArea还是右下找到safeArea
                        (grid.bottom * realBitmapHeight).toInt() - safeArea - cardHeight - grid.extraBottom
                    } else {
                        (grid.top * realBitmapHeight).toInt() + safeArea
                    }) + imageViewPaddingTop,
                    cardHeight
                )
            } else {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(),
                    grid.foods,
                    (grid.foodsCenterX * realBitmapWidth).toInt() + imageViewPaddingLeft,
                    top.toInt() + safeArea + imageViewPaddingTop,
                    0
                )
            }
            return cardViewData
        }
        return null
    }

    /**
     * Places the card above the foods, with its bottom one margin above the centre and its width
     * centred on it. The whole card plus margin must stay below the grid top. If the centred width
     * would cross a side, the card hugs the nearer side when the grid is wide enough. If even the
     * grid is too narrow, the card goes flush right in a grid whose left bound is 0 and flush left
     * otherwise.
     */
    private fun calculateTopArea(
        grid: PhotoFoodAnalyzeCardGrid,
        realBitmapWidth: Int,
        realBitmapHeight: Int,
        cardWidth: Int,
        safeArea: Int,
        cardHeight: Int,
        imageViewPaddingLeft: Int,
        imageViewPaddingTop: Int
    ): PhotoFoodAnalyzeCardViewData? {
        // left坐标轴 = grid的中心点的X坐标百分比 * realBitmapWidth - 展示卡片宽度/2 - 安全距离
        val left = grid.foodsCenterX * realBitmapWidth - (cardWidth / 2) - safeArea
        val right = grid.foodsCenterX * realBitmapWidth + (cardWidth / 2) + safeArea
        // top坐标轴 = grid的中心点的Y坐标百分比 * realBitmapHeight - 展示卡片高度 - 安全距离
        val top = grid.foodsCenterY * realBitmapHeight - cardHeight - safeArea
        // 判断展示卡片是否在上方区域有空间
        if (top >= grid.top * realBitmapHeight) {
            val cardViewData: PhotoFoodAnalyzeCardViewData
            // 判断展示卡片是否在左右可以展示完整
            if (left < grid.left * realBitmapWidth || right > grid.right * realBitmapWidth) {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    if (cardWidth <= ((grid.right - grid.left) * realBitmapWidth) - safeArea * 2) {
                        // The test picks the edge the centre is nearer to. For example, centre 0.4
                        // in a 0 to 0.5 grid is 0.1 from the right and 0.4 from the left, so the
                        // card aligns to the right edge.
                        if (grid.foodsCenterX - grid.left > grid.right - grid.foodsCenterX) {
                            // 判断靠左找到safeArea还是右边找到safeArea
                            (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                        } else {
                            (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                        }
                    } else if (grid.left == 0f) {
                        (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                    } else {
                        (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                    },
                    top.toInt() + safeArea + imageViewPaddingTop,
                    0
                )
            } else {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    left.toInt() + safeArea + imageViewPaddingLeft,
                    top.toInt() + safeArea + imageViewPaddingTop,
                    0
                )
            }
            return cardViewData
        }
        return null
    }

    /**
     * Places the card below the foods with its top exactly at the centre Y, not one margin below
     * it. The value named top is really the card's lower edge plus a margin, and it must stay
     * above the grid bottom minus extraBottom. The horizontal fallback matches calculateTopArea.
     */
    private fun calculateBottomArea(
        grid: PhotoFoodAnalyzeCardGrid,
        realBitmapWidth: Int,
        realBitmapHeight: Int,
        cardWidth: Int,
        safeArea: Int,
        cardHeight: Int,
        imageViewPaddingLeft: Int,
        imageViewPaddingTop: Int
    ): PhotoFoodAnalyzeCardViewData? {
        // left坐标轴 = grid的中心点的X坐标百分比 * realBitmapWidth - 展示卡片宽度/2 - 安全距离
        val left = grid.foodsCenterX * realBitmapWidth - (cardWidth / 2) - safeArea
        val right = grid.foodsCenterX * realBitmapWidth + (cardWidth / 2) + safeArea
        // 卡片底部坐标 = grid的中心点的Y坐标百分比 * realBitmapHeight + 展示卡片高度 + 安全距离
        val top = grid.foodsCenterY * realBitmapHeight + cardHeight + safeArea
        // 判断展示卡片是否在下方区域有空间
        if (top <= (grid.bottom * realBitmapHeight)-grid.extraBottom) {
            val cardViewData: PhotoFoodAnalyzeCardViewData
            // 判断展示卡片是否在左右可以展示完整
            if (left < grid.left * realBitmapWidth || right > grid.right * realBitmapWidth) {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    if (cardWidth <= ((grid.right - grid.left) * realBitmapWidth) - safeArea * 2) {
                        if (grid.foodsCenterX - grid.left > grid.right - grid.foodsCenterX) {
                            // 判断紧靠左找到safeArea 还是紧靠右边找到safe area
                            (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                        } else {
                            (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                        }
                    } else if (grid.left == 0f) {
                        (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                    } else {
                        (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                    },
                    (grid.foodsCenterY * realBitmapHeight).toInt() + imageViewPaddingTop,
                    0
                )
            } else {
                cardViewData = PhotoFoodAnalyzeCardViewData(
                    getCardBgRes(), grid.foods,
                    left.toInt() + safeArea + imageViewPaddingLeft,
                    (grid.foodsCenterY * realBitmapHeight).toInt() + imageViewPaddingTop,
                    0
                )
            }
            return cardViewData
        }
        return null
    }

    /**
     * Last resort when no side has room. The card is pinned, on both axes, to the grid edges
     * nearer the foods' centre, inset by safeArea and clear of extraBottom, and it always carries
     * cardHeight. Because cardHeight was clamped to the grid height minus both margins and
     * extraBottom, the vertical pin stays inside the grid. If the grid is narrower than the card
     * plus two margins, the horizontal choice uses the same left-bound-is-0 rule as the top and
     * bottom areas.
     */
    private fun calculateFinalArea(
        grid: PhotoFoodAnalyzeCardGrid,
        realBitmapWidth: Int,
        realBitmapHeight: Int,
        cardWidth: Int,
        safeArea: Int,
        cardHeight: Int,
        imageViewPaddingLeft: Int,
        imageViewPaddingTop: Int
    ): PhotoFoodAnalyzeCardViewData {
        val cardViewData: PhotoFoodAnalyzeCardViewData
        // 判断展示卡片是否在左右可以展示完整
        if (cardWidth <= ((grid.right - grid.left) * realBitmapWidth) - safeArea * 2) {
            cardViewData = PhotoFoodAnalyzeCardViewData(
                getCardBgRes(), grid.foods,
                if (grid.foodsCenterX - grid.left > grid.right - grid.foodsCenterX) {
                    // 判断紧靠左找到safeArea 还是 紧靠右找到 safe area
                    (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                } else {
                    (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                },
                (if (grid.foodsCenterY - grid.top > grid.bottom - grid.foodsCenterY) {
                    // 判断靠上找到safe area 还是靠下找到 safe area
                    (grid.bottom * realBitmapHeight).toInt() - safeArea - cardHeight - grid.extraBottom
                } else {
                    (grid.top * realBitmapHeight).toInt() + safeArea
                }) + imageViewPaddingTop,
                cardHeight
            )
        } else {
            cardViewData = PhotoFoodAnalyzeCardViewData(
                getCardBgRes(), grid.foods,
                if (grid.left == 0f) {
                    // 卡片左右放不下时，靠左的网格靠最右放置
                    (grid.right * realBitmapWidth).toInt() - safeArea - cardWidth + imageViewPaddingLeft
                } else {
                    (grid.left * realBitmapWidth).toInt() + safeArea + imageViewPaddingLeft
                },
                (if (grid.foodsCenterY - grid.top > grid.bottom - grid.foodsCenterY) {
                    // 判断靠上找到safe area 还是靠下找到 safe area
                    (grid.bottom * realBitmapHeight).toInt() - safeArea - cardHeight - grid.extraBottom
                } else {
                    (grid.top * realBitmapHeight).toInt() + safeArea
                }) + imageViewPaddingTop,
                cardHeight
            )
        }
        return cardViewData
    }

    /**
     * Pops the head of the queue, one colour per card. It is called only on branches that return a
     * card, so failed placement attempts do not consume a colour.
     */
    private fun getCardBgRes(): PhotoFoodAnalyzeCardColorEnum {
        return if (mCardBgResList.size > 0) {
            mCardBgResList.removeAt(0)
        } else {
            PhotoFoodAnalyzeCardColorEnum.BLUE
        }
    }

    /**
     * Rejects only an empty list, or one where no food has exactly four position values. A list
     * with some bad entries passes, and calculateFoodsGrid skips those entries later.
     */
    private fun checkFoodInfoIllegal(foods: List<SingleFood>): Boolean {
        if (foods.isEmpty()) {
            TLogger.debug(TAG, "食物信息为空")
            return true
        }
        if (foods.none { it.position.size == 4 }) {
            TLogger.debug(TAG, "所有食物的位置信息不正确")
            return true
        }
        return false
    }

    /**
     * Averages the centres of each grid's foods to get the point that cards are placed around; two
     * foods at y 0.2 and 0.3 give foodsCenterY 0.25. calculateFoodsGrid has already skipped foods
     * without four positions, so size matches the number of summed entries.
     */
    private fun calculateGridFoodsCenter() {
        mGridList.forEach { grid ->
            val size = grid.foods.size
            var sumX = 0f;
            var sumY = 0f;
            grid.foods.forEach {
                if (it.position.size != 4) {
                    TLogger.debug(TAG, "存在食物的位置信息不正确，${it.type}")
                    return@forEach
                }
                sumX += it.foodCenterX
                sumY += it.foodCenterY
            }
            grid.foodsCenterX = sumX / size
            grid.foodsCenterY = sumY / size
        }
    }

    /**
     * Assigns each valid food to the first grid whose closed bounds contain its centre. Centres
     * are compared directly with the fractional bounds, so they are on the same 0 to 1 scale. A
     * centre on a shared edge, such as x 0.5, goes to the earlier grid in list order, and break
     * stops it from being added twice.
     */
    private fun calculateFoodsGrid(foods: List<SingleFood>) {
        foods.forEach { food ->
            if (food.position.size != 4) {
                TLogger.debug(TAG, "食物的位置信息不正确，${food.type}")
                return@forEach
            }
            TLogger.debug(
                TAG,
                "食物信息：${food.type}, 位置：${food.position[0]}, ${food.position[1]}, ${food.position[2]}, ${food.position[3]}"
            )
            for (grid in mGridList) {
                if (food.foodCenterX >= grid.left && food.foodCenterY >= grid.top
                    && food.foodCenterX <= grid.right && food.foodCenterY <= grid.bottom
                ) {
                    grid.foods.add(food)
                    break
                }
            }
        }
    }

    /**
     * Orders each grid's foods by centre Y, topmost first, so the list handed to the card runs top
     * to bottom as in the photo.
     */
    private fun sortFoodsInGrid() {
        mGridList.forEach { grid ->
            val foods = grid.foods
            if (foods.size > 1) {
                foods.sortBy { it.foodCenterY }
            }
        }
    }

    /**
     * Splits the image into fractional regions by its height-to-width ratio. For example,
     * 1000x2500 gives 2.5 and two full-width halves, 1000x1500 gives 1.5 and two columns by three
     * rows, and 1500x1000 gives about 0.67 and a 2x2 grid. The bottom-left region is marked
     * isLeftBottom, so it alone reserves extraBottom.
     */
    private fun buildGrids(bitmap: Bitmap) {
        val proportion = bitmap.height.toFloat() / bitmap.width
        // Clearing is needed first; otherwise old grids, still holding their foods, would stay
        // ahead of the new ones and capture foods first in calculateFoodsGrid.
        mGridList.clear()
        if (proportion >= 2) {
            val grid1 = PhotoFoodAnalyzeCardGrid(0f, 0f, 1f, 1f / 2)
            val grid2 = PhotoFoodAnalyzeCardGrid(0f, 1f / 2, 1f, 1f / 2 * 2)
            grid2.isLeftBottom = true
            mGridList.add(grid1)
            mGridList.add(grid2)
        } else if (proportion >= 1) {
            val grid1 = PhotoFoodAnalyzeCardGrid(0f, 0f, 1f / 2, 0.33f)
            val grid2 = PhotoFoodAnalyzeCardGrid(1f / 2, 0f, 1f, 0.33f)
            val grid3 = PhotoFoodAnalyzeCardGrid(0f, 0.33f, 1f / 2, 0.66f)
            val grid4 = PhotoFoodAnalyzeCardGrid(1f / 2, 0.33f, 1f, 0.66f)
            val grid5 = PhotoFoodAnalyzeCardGrid(0f, 0.66f, 1f / 2, 1f)
            grid5.isLeftBottom = true
            val grid6 = PhotoFoodAnalyzeCardGrid(1f / 2, 0.66f, 1f, 1f)
            mGridList.add(grid1)
            mGridList.add(grid2)
            mGridList.add(grid3)
            mGridList.add(grid4)
            mGridList.add(grid5)
            mGridList.add(grid6)
        } else {
            val grid1 = PhotoFoodAnalyzeCardGrid(0f, 0f, 1f / 2, 1f / 2)
            val grid2 = PhotoFoodAnalyzeCardGrid(1f / 2, 0f, 1f, 1f / 2)
            val grid3 = PhotoFoodAnalyzeCardGrid(0f, 1f / 2, 1f / 2, 1f)
            grid3.isLeftBottom = true
            val grid4 = PhotoFoodAnalyzeCardGrid(1f / 2, 1f / 2, 1f, 1f)
            mGridList.add(grid1)
            mGridList.add(grid2)
            mGridList.add(grid3)
            mGridList.add(grid4)
        }
    }

    /**
     * Computes the blank bands that a fit-centre scaled image leaves inside the view, so at most
     * one of the two values is non-zero. Example: a 1000x1000 bitmap in a 1080x1920 view has ratio
     * 1 against 0.5625, so it is shown 1080 tall, and the top band is (1920 - 1080) / 2 = 420.
     */
    private fun calculateFitCenterPadding(imageView: ImageView, bitmap: Bitmap): Pair<Float, Float> {
        val imageViewWidth = imageView.width.toFloat()
        val imageViewHeight = imageView.height.toFloat()

        // A view that has not been measured reports 0 size, and returning zero padding here keeps
        // the ratio below from dividing by zero.
        if (imageViewWidth <= 0 || imageViewHeight <= 0) {
            return Pair(0f, 0f)
        }

        val imageWidth = bitmap.width.toFloat()
        val imageHeight = bitmap.height.toFloat()

        if (imageWidth <= 0 || imageHeight <= 0) {
            return Pair(0f, 0f)
        }

        val imageViewRatio = imageViewWidth / imageViewHeight
        val imageRatio = imageWidth / imageHeight

        return when {
            // 图片更宽，上下会有留白
            imageRatio > imageViewRatio -> {
                // 在ImageView范围内显示的真实图片的高度计算
                val displayedHeight = imageViewWidth / imageRatio
                val top = (imageViewHeight - displayedHeight) / 2
                Pair(0F, top)
            }
            // 图片更高，左右会有留白
            imageRatio < imageViewRatio -> {
                // 在ImageView范围内显示的真实图片的宽度计算
                val displayedWidth = imageViewHeight * imageRatio
                val left = (imageViewWidth - displayedWidth) / 2
                Pair(left, 0F)
            }
            // 比例相同，图片刚好铺满
            else -> {
                Pair(0F, 0F)
            }
        }
    }

    private fun finalBuildSingleCard(
        context: Context,
        data: PhotoFoodAnalyzeCardViewData
    ): PhotoFoodAnalyzeCard {
        val card = PhotoFoodAnalyzeCard(context)
        // Each card reads PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex() as it stands when
        // buildCards runs.
        card.initView(data, PhotoFoodDataCenter.getSelectedFoodFileBeanWrapIndex())
        return card
    }

    companion object {
        private const val TAG: String = "PhotoFoodAnalyzeCardBuilder"
    }
}
