/*
 * Declares the MVP contract for the directory picker that chooses the download storage path. The
 * view renders breadcrumb path data, the entries of the current directory and a title. The
 * presenter receives user actions: going up, picking the directory, creating a folder, tapping an
 * entry and leaving the page.
 */
package com.alrivik.feature.downloadpage.dirselect;

import android.content.Context;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.downloadpage.dirselect.pathindicator.PathIndicatorData;

import java.util.List;

/**
 * 设置下载存储路径的选择目录界面的 mvp 交互规约
 *
 */
public class DirPageContract {
    public interface View extends MvpView {
        /**
         * 更新地址面包屑信息
         *
         * @param newData 地址面包屑数据
         */
        void updateAddressData(List<PathIndicatorData> newData);

        /**
         * 更新数据
         *
         * @param list 文件数据
         */
        void updateData(List<String> list);

        /**
         * 为不同路径设置标题样式
         */
        void setTitle(String title);

        Context getContext();
    }

    /**
     * The presenter is handed the view it should fill through loadData, and each user action on
     * the page maps to one method here.
     */
    public interface Presenter extends MvpPresenter {
        /**
         * 加载数据
         *
         * @param view 页面视图
         */
        void loadData(View view);

        /**
         * 回到上一级目录事件
         */
        void goBack();

        /**
         * 选择下载目录事件
         */
        void selectDir();

        /**
         * 新建目录事件
         */
        void addFolder();

        /**
         * 选择上一级目录事件
         */
        void onItemClick(int position);

        /**
         * 退出设置目录界面事件
         */
        void removePage(boolean isReturn);
    }
}
