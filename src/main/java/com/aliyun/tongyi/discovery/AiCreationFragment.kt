/*
 * Shows AI creation items in a pull-to-refresh grid fed by AiCreationViewModel. onViewCreated runs
 * initView before viewModel.initData, so the page size and the agentLiveData observer are set
 * before the first load. Pull-down, the retry button and the error layout all lead to refreshData
 * on the view model. Each emission stops the refresh and load-more indicators, hides the error
 * layout and passes the list to the adapter. The adapter reports item exposure through contains
 * and add, which share one set of ids held by this fragment.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentAiCreationBinding
import com.aliyun.tongyi.discovery.adapter.DiscoveryAiCreationAdapter
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.mine.adapter.negativepage.GridSpacingItemDecoration
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter

class AiCreationFragment : TYBaseFragment(), OnExposedItemListener {

    private val viewModel: AiCreationViewModel by viewModels()
    private val tabViewModel: DiscoveryViewModel by activityViewModels()
    private lateinit var binding: FragmentAiCreationBinding
    private lateinit var adapter: DiscoveryAiCreationAdapter
    /**
     * initView replaces this with the column count times 7, so 20 only holds until then.
     */
    private var pageSize = 20
    /**
     * Holds ids already reported as exposed; the code only adds to it, so each id counts once per
     * fragment instance.
     */
    private val exposedItems: MutableSet<String> = mutableSetOf()

    companion object {
        private const val SQUARE_COLUMN_NUM = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiCreationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        viewModel.initData()
    }

    private fun initView() {
        val columnNum = resources.getInteger(R.integer.discovery_creation_column_num)
        // Seven rows per page, so 2 columns give 14 items per request.
        pageSize = columnNum * 7
        viewModel.pageSize = pageSize
        val condContext = context ?: return
        binding.rvAiCreation.apply {
            itemAnimator = null
            layoutManager = GridLayoutManager(condContext, columnNum)

            addItemDecoration(GridSpacingItemDecoration(
                columnNum,
                UiKitUtils.dp2px(condContext, 8f),
                false
            ))
            // The outer assignment sets the RecyclerView's adapter, and the inner one stores the
            // same instance in the fragment field that the observer and the error click use.
            adapter = DiscoveryAiCreationAdapter(condContext, columnNum, this@AiCreationFragment).apply {
                enableFakeData(true)
                this@AiCreationFragment.adapter = this
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    TLogger.info(TAG, "onScrollStateChanged newState=$newState")
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }

        val layoutNetError = binding.layoutNetError
        val tvErrorRetry = binding.tvErrorRetry
        ShapeUtils.setBackgroundWithShapeDrawable(
            tvErrorRetry,
            condContext.getColor(R.color.theme_color),
            UiKitUtils.dp2px(condContext, 16f),
        )

        tvErrorRetry.setOnClickListener {
            binding.refreshCreation.visibility = View.VISIBLE
            viewModel.refreshData()
        }
        // The indicators stop before the null check, so a null emission still ends the refresh and
        // load-more spinners.
        viewModel.agentLiveData.observe(viewLifecycleOwner) { data ->
            binding.refreshCreation.finishRefresh()
            binding.refreshCreation.finishLoadMore()
            data ?: return@observe

            if (layoutNetError.visibility == View.VISIBLE) {
                layoutNetError.visibility = View.GONE
            }
            adapter.updateData(data.list)
            // When the view model reports no next page, the footer is cast to
            // DiscoveryRefreshFooter and switched to its no-more-data state.
            if (!viewModel.hasNext) {
                binding.refreshCreation.refreshFooter?.let {
                    (it as DiscoveryRefreshFooter).setNoMoreData()
                }
            }
        }

        binding.refreshCreation.apply {
            header {
                refreshData()
            }
            // Load-more only closes the footer and requests no further page here.
            inspirationFooter {
                binding.refreshCreation.finishLoadMore()
            }
        }

        binding.layoutNetError.setOnClickListener {
            // Fake data is turned back on in the adapter before the reload starts.
            adapter.enableFakeData(true)
            refreshData()
        }
    }

    private fun refreshData() {
        viewModel.refreshData()
    }

    override fun contains(id: String) = exposedItems.contains(id)

    override fun add(id: String) {
        exposedItems.add(id)
    }

    override fun onFirstVisible() {
    }
}
