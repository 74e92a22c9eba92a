/*
 * Defines the contract between the AI-writing view and its presenter. The view interface extends
 * IAiFuncView and exposes the query, category, second-category, third and more-category recycler
 * views, a middle line view and a function overlay layer, and any of them may be null. The
 * abstract presenter declares a loading switch and a refresh operation. Loading either class
 * reports its initialisation to the code-tracking utility.
 */
package com.alrivik.chat_native.input.tools.aiwrite;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class ChatAiWriteContract {

    static {
        ReportUtil.addClassCallTime(804837274);
    }

    public interface IAiWriteView extends IAiFuncView {
        @Nullable
        RecyclerView getQueriesRv();

        @Nullable
        RecyclerView getCategoryRv();

        @Nullable
        RecyclerView getSecondCategoryRv();

        @Nullable
        RecyclerView getThirdRv();

        @Nullable
        View getMMiddleLineView();

        @Nullable
        FrameLayout getPageFunctionLayer();

        @Nullable
        RecyclerView getCategoryMoreRv();
    }

    public static abstract class Presenter {

        static {
            ReportUtil.addClassCallTime(2033811929);
        }

        public abstract void setLoading(boolean isLoading);

        public abstract void refresh();

    }

}
