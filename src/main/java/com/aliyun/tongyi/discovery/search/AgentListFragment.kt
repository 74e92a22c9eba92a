/*
 * Shows one category's agent list, filled from the guessLike flow of a SearchViewModel shared by
 * every tab. newInstance stores the category in the arguments, and onCreate reads it back.
 * onViewCreated builds the adapter and list before it starts collecting, because the collector
 * writes straight into guessAdapter. Each instance ignores responses for other categories, so
 * several tabs can listen to the same flow.
 */
package com.aliyun.tongyi.discovery.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.SearchFragmentAgentListBinding
import com.aliyun.tongyi.discovery.adapter.CustomDividerItemDecoration
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter

import kotlinx.coroutines.launch

/**
 * 单个 Tab 对应的 Agent 列表 Fragment
 */
class AgentListFragment : TYBaseFragment() {

    /** The search window's own model when a window hosts this page; else the activity's. */
    internal var windowViewModel: SearchViewModel? = null
    private val activityViewModel: SearchViewModel by activityViewModels()
    /**
     * This is resolved on every access, so setting windowViewModel later redirects all later
     * calls. The activity-scoped model is only touched while windowViewModel is null.
     */
    private val viewModel: SearchViewModel
        get() = windowViewModel ?: activityViewModel

    private lateinit var binding: SearchFragmentAgentListBinding
    lateinit var guessAdapter: DiscoveryAgentAdapter
    private var category: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            category = args.getString(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchFragmentAgentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        observeViewModelData()
    }

    private fun setupRecyclerView() {
        // The adapter starts empty. Its first empty-state action reselects the activity's current
        // tab, and observeViewModelData replaces that action once an empty response arrives.
        guessAdapter = DiscoveryAgentAdapter(
            mutableListOf(),
            true
        ).apply {
            // 空数据时点击按钮，重新选中当前分类
            setEmptyConfig(
                actionClick = {
                    (activity as? SearchActivity)?.getCurrentSelectedCategory()?.let { selectedCategory ->
                        viewModel.onTabSelected(selectedCategory)
                    }
                }
            )
            enableFakeData(true)
        }

        binding.rvAgents.apply rv@{
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            addItemDecoration(CustomDividerItemDecoration(
                context,
                manager.orientation
            ).apply {
                // If the drawable cannot be loaded, setDrawable is skipped and the decoration is
                // left as constructed.
                ContextCompat.getDrawable(this@rv.context, R.drawable.bg_divider_height_1_line_parting_discovery)
                    ?.let { setDrawable(it) }
            })
            adapter = guessAdapter
        }
    }

    private fun observeViewModelData() {
        // Without a category argument, no collection starts and the list keeps the adapter's
        // initial state.
        val currentCategory = category ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and launched again when it
            // restarts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.guessLike.collect { response ->
                    if (response?.category != currentCategory) return@collect

                    val agents = response.data
                    if (agents.isEmpty()) {
                        // A new empty list clears the old items. The empty action is then switched
                        // to reloading this fragment's own category rather than reselecting the
                        // tab.
                        guessAdapter.updateData(mutableListOf())
                        guessAdapter.setEmptyConfig(
                            actionClick = {
                                viewModel.getAgentsForCategory(currentCategory)
                            }
                        )
                    } else {
                        guessAdapter.updateData(agents)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstVisible() {

    }

    companion object {
        private const val ARG_CATEGORY = "arg_category"

        @JvmStatic
        fun newInstance(category: String): AgentListFragment {
            return AgentListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY, category)
                }
            }
        }
    }
}
