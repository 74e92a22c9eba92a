/*
 * Idle task that only calls the model's getInstance and discards the result, so the singleton is
 * created early rather than at first use.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.IdleTask;
import com.alrivik.feature.setting.questsurvey.model.QuestSurveyCmsModel;

/**
 * 问卷调查 CMS 配置预加载任务
 * 确保 QuestSurveyCmsModel 单例在启动时初始化
 */
public class InitQuestSurveyCmsTask extends IdleTask {

    public InitQuestSurveyCmsTask(int index) {
        super(index, "QuestSurveyCms");
    }

    @Override
    public Void execute() {
        QuestSurveyCmsModel.getInstance();
        return null;
    }
}
