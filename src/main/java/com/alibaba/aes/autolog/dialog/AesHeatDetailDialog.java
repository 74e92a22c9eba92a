/*
 * Builds an Android dialog that shows a heat item's title, count and content, can list child
 * items, and opens AutoLogHeatDetailActivity with a generated URL when the main block or a child
 * row is tapped. Callers get a Dialog from build, chain the setters (each returns the same
 * instance), then call confirm to show it. All views are looked up once in the constructor, and
 * the setters fill them or attach listeners. The child section is touched only when a non-empty
 * list is passed.
 */
package com.alibaba.aes.autolog.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aes.R;
import com.alibaba.aes.autolog.activity.AutoLogHeatDetailActivity;
import com.alibaba.aes.autolog.adpater.AesHeatChildAdapter;
import com.alibaba.aes.autolog.bean.AesHeatBean;
import com.alibaba.aes.autolog.util.AESUtil;

import java.util.List;

public class AesHeatDetailDialog {
    /**
     * Each call inflates a fresh layout and creates a new underlying dialog.
     */
    public static Dialog build(Context context) {
        return new Dialog(context);
    }

    static public class Dialog {
        private Context context;
        private android.app.Dialog mDialog;
        private View mRoot;

        private LinearLayout  llModuleMain;
        private TextView tvModuleTitle;
        private TextView tvModuleCount;
        private TextView tvModuleContent;
        private LinearLayout  llModuleChild;
        private TextView tvModuleChildTitle;
        private ListView lvALlModule;
        /**
         * Replaced on every setModuleAlChild call that gets a non-empty list.
         */
        private AesHeatChildAdapter aesHeatChildAdapter;

        public Dialog(Context context) {
            this.context = context;
            // 加载自定义dialog样式
            mDialog = new android.app.Dialog(context, R.style.AesDialog);
            // 加载布局
            mRoot = View.inflate(context, R.layout.aes_dialog_heat_detail, null);
            //设置布局
            mDialog.setContentView(mRoot);
            // Lets the back key or a tap outside the window dismiss the dialog.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // Stores the creating context's hash code as a tag on the dialog window's root view.
            mDialog.getWindow().getDecorView().setTag(R.id.aes_tag_view_float_name, this.context.hashCode());

            llModuleMain= (LinearLayout) mRoot.findViewById(R.id.aes_ll_module_main);
            tvModuleTitle= (TextView) mRoot.findViewById(R.id.aes_tv_module_title);
            tvModuleCount= (TextView) mRoot.findViewById(R.id.aes_tv_module_count);
            tvModuleContent= (TextView) mRoot.findViewById(R.id.aes_tv_module_content);
            llModuleChild= (LinearLayout) mRoot.findViewById(R.id.aes_ll_module_child);
            tvModuleChildTitle= (TextView) mRoot.findViewById(R.id.aes_tv_module_child_title);
            lvALlModule= (ListView) mRoot.findViewById(R.id.lv_content);
        }

        public Dialog setModuleTitle(String title) {
            tvModuleTitle.setText(title);
            return this;
        }

        public Dialog setModuleCount(String title) {
            tvModuleCount.setText(title);
            return this;
        }

        public Dialog setModuleContent(String title) {
            tvModuleContent.setText(title);
            return this;
        }

        /**
         * Shows the child section and sets an adapter only for a non-empty list. An empty list
         * leaves the section as inflated, and a null list throws on size(). Unlike the
         * three-argument overload, this one sets no child title and no click handlers, so tapping
         * rows opens nothing.
         */
        public Dialog setModuleAlChild(List<AesHeatBean> aesHeatBeanList) {
            if(aesHeatBeanList.size()>0){
                llModuleChild.setVisibility(View.VISIBLE);
                aesHeatChildAdapter = new AesHeatChildAdapter(context, R.layout.aes_item_params, aesHeatBeanList);
                lvALlModule.setAdapter(aesHeatChildAdapter);
            }

            return this;
        }

        /**
         * Makes the main block clickable for aesHeatBean whatever the list size. aesHeatBean is
         * captured by the listener and read only on click, so it must be non-null by then.
         */
        public Dialog setModuleAlChild(String title,List<AesHeatBean> aesHeatBeanList, final AesHeatBean aesHeatBean) {
            llModuleMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four %s slots take pid, pageId, autolog_xpath_st and dataRange in that
                    // order. The result goes to the activity under the "url" extra.
                    String url = AESUtil.buildAEMHeatDetailUrl("pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s",
                            aesHeatBean.pid, aesHeatBean.pageId, aesHeatBean.autolog_xpath_st,
                            aesHeatBean.dataRange);
                    Intent intent = new Intent(context, AutoLogHeatDetailActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
            // The child title is set only here, so with an empty list the title argument is
            // ignored.
            if(aesHeatBeanList.size()>0){
                llModuleChild.setVisibility(View.VISIBLE);
                tvModuleChildTitle.setText(title);
                aesHeatChildAdapter = new AesHeatChildAdapter(context, R.layout.aes_item_params, aesHeatBeanList);
                // Gives the adapter both the list and the parent bean, in addition to the list
                // passed to the constructor.
                aesHeatChildAdapter.setClickData(aesHeatBeanList,aesHeatBean);
                lvALlModule.setAdapter(aesHeatChildAdapter);
                lvALlModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the row's own bean from the adapter, so each row opens details for
                        // that child rather than for the parent.
                        AesHeatBean itemAtPosition = (AesHeatBean) parent.getItemAtPosition(position);
                        String url = AESUtil.buildAEMHeatDetailUrl("pid=%s&page_id=%s&autolog_xpath_st=%s&dataRange=%s",
                                itemAtPosition.pid, itemAtPosition.pageId, itemAtPosition.autolog_xpath_st,
                                itemAtPosition.dataRange);
                        Intent intent = new Intent(context, AutoLogHeatDetailActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }

            return this;
        }

        /**
         * Only shows the dialog. It does not reset anything, so calling it again shows the same
         * instance with its current contents.
         */
        public void confirm() {
            mDialog.show();
        }
    }

}
