/*
 * Callbacks for when recommendation or new-guide lists become ready, when an answer or guide
 * update arrives, and when a card action is clicked.
 */
package com.aliyun.tongyi.recommend;

import com.aliyun.tongyi.beans.CardBean;
import com.aliyun.tongyi.beans.CardType;
import com.aliyun.tongyi.beans.RecommendBean;

import java.util.Map;

public interface RecommendCallback {
    void onRecommendListReady();

    void onNewGuideListReady();

    void onRecommendAnswer(RecommendBean.DataBean answer);

    void onNewGuideAnswer(String id, boolean isDelete);

    void onCardsViewActionClick(CardType type, int index, CardBean bean, Map<String, Object> extraInfo);
}
