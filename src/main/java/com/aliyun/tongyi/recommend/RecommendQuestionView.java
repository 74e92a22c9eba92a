/*
 * Shows a guided prompt: an optional icon, title and question, an HTML description in a read-only
 * rich editor, and a vertical list of option rows. Callers fill each part through the setters, and
 * an empty string hides the matching view. The description turns each {{label}} placeholder into
 * an inline chip with a colored dot. The list adapter holds the same option list as the view. On a
 * row click it passes the option to the ItemClick listener, then locks or unlocks every option
 * depending on whether the picked one has child guides.
 */
package com.aliyun.tongyi.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.GuideResponse.OptionBean;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

public class RecommendQuestionView extends LinearLayout {
    public List<OptionBean> guide;
    public RecyclerView question;
    private QuestionAdapter adapter;
    private ItemClick itemClick;

    private TextView tvGuideQuestion;
    private KAliyunImageView ivGuideIcon;
    private RichEditor tvGuideDescription;
    private TextView tvGuideTitle;

    /**
     * Non-greedy, so "{{a}} and {{b}}" yields two matches, a and b, rather than one match spanning
     * both; group 1 is the label without braces.
     */
    private Pattern pattern = Pattern.compile("\\{\\{(.*?)\\}\\}");

    /**
     * Chip dot colors are picked by match index modulo four, so the fifth chip reuses the first
     * color.
     */
    private final int[] colors = { R.color.quick_phrase_1, R.color.quick_phrase_2, R.color.quick_phrase_3, R.color.quick_phrase_4 };
    /**
     * Holds one placeholder match: its label and its start and end offsets in the HTML-encoded
     * description.
     */
    class MatchedGroup {
        String text;
        int startIndex;
        int endIndex;

        MatchedGroup(String text, int startIndex, int endIndex) {
            this.text = text;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }


    }
    public RecommendQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view, then sets up the list with a 6dp bottom gap under each
     * row, a vertical layout manager and an adapter that starts with no data.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_guide_question, this);
        question = findViewById(R.id.recycler_question);
        question.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = UiKitUtils.dp2px(context, 6);
            }
        });
        adapter = new QuestionAdapter(this);
        question.setLayoutManager(new LinearLayoutManager(context));
        question.setAdapter(adapter);
        tvGuideQuestion = findViewById(R.id.tv_guide_question);
        ivGuideIcon = findViewById(R.id.guide_icon);
        tvGuideDescription = findViewById(R.id.guide_description);
        tvGuideTitle = findViewById(R.id.guide_text);
    }

    public void setGuideQuestion(String question){
        tvGuideQuestion.setVisibility(TextUtils.isEmpty(question) ? GONE : VISIBLE);
        tvGuideQuestion.setText(question);
    }

    public void setGuideIcon(String icon){
        ivGuideIcon.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
        Glide.with(ivGuideIcon).load(icon).into(ivGuideIcon);
    }

    public void setGuideTitle(String title){
        tvGuideTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvGuideTitle.setText(title);
    }

    public void setTvGuideDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            tvGuideDescription.setVisibility(GONE);
            return;
        }
        tvGuideDescription.setVisibility(VISIBLE);
        // Input is disabled because the editor only displays the generated HTML.
        tvGuideDescription.setInputEnabled(false);

        // Encoding escapes characters such as < and & in the caller's text, so only the chip
        // markup added below acts as HTML; braces are left as they are, so the placeholders still
        // match.
        String encodedDescription = TextUtils.htmlEncode(description);
        Matcher matcher = pattern.matcher(encodedDescription);
        StringBuilder html = new StringBuilder();
        html.append("<div style=\"background-color: #F7F8FC; font-size: 14px; color: #26244C; line-height: 28px; letter-spacing: 0px;\">");
        // The encoded text sits after the wrapper div's opening tag, so each match now lies
        // further into html than its recorded offset; indexOf below searches from that smaller
        // offset.
        html.append(encodedDescription);

        List<MatchedGroup> matchedGroups = new ArrayList<>();
        while (matcher.find()){
            matchedGroups.add(new MatchedGroup(matcher.group(1), matcher.start(), matcher.end()));
        }

        // Replace each {{label}} with a styled chip, starting from the last match
        for(int i = matchedGroups.size() - 1; i >= 0; i--) {
            // Working from the last match back keeps the offsets of the earlier matches valid,
            // because each replacement only changes text after them.
            MatchedGroup matchedGroup = matchedGroups.get(i);
            int start = html.toString().indexOf("{{"+matchedGroup.text+"}}", matchedGroup.startIndex);
            // The span includes both brace pairs: for example, {{abc}} covers 3 + 2 + 2 = 7
            // characters.
            int end = start + 2 + matchedGroup.text.length() + 2;
            // Masking with 0xFFFFFF drops the alpha byte, so the resource color prints as a
            // six-digit CSS hex value.
            String dot = "<div style=\"position: absolute; height: 6px; width: 6px; background:"
                    + String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getContext(), this.colors[i % 4])))
                    +"; border-radius: 50%; left: 6px; top: 50%; transform: translateY(-50%);\"></div>";
            html.replace(start, end, "<div style=\"position: relative; display: inline-block; background: #FFFFFF; height: 22px; line-height :22px; font-size: 12px; margin: 0px 5px; align-items: center; padding: 2px 8px 2px 18px; border-radius: 8px;\">" + dot + matchedGroup.text + "</div>");
        }

        html.append("</div>");
        // A transparent editor background lets the wrapper div's own background color show
        // through.
        tvGuideDescription.setTextBackgroundColor(Color.TRANSPARENT);
        tvGuideDescription.setHtml(html.toString());
    }

    /**
     * The adapter keeps this same list reference, so canBeClick changes made by its click handler
     * are also visible through guide.
     */
    public void setGuideData(List<OptionBean> guide){
        this.guide = guide;
        adapter.setData(guide);
    }

    /**
     * Returns this so calls can be chained; the adapter calls the listener whenever a row is
     * tapped.
     */
    public RecommendQuestionView setonItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
        adapter.setItemClick(itemClick);
        return this;
    }

    public void styleTextWithIconAndBackground(TextView textView, String iconId) {
    }

    public static class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder>{
        private List<OptionBean> guide;
        private ItemClick itemClick;
        private RecommendQuestionView questionView;

        public QuestionAdapter(RecommendQuestionView questionView) {
            this.questionView = questionView;
        }

        @NonNull
        @Override
        public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false);

            return (new QuestionHolder(view));
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionHolder holder, @SuppressLint("RecyclerView") int position) {
            // guide is non-null here, since getItemCount reports zero rows while it is null.
            OptionBean optionBean = guide.get(position);
            holder.textView.setText(optionBean.getLabel());
            // An empty icon hides the image, so a recycled row never shows the previous option's
            // icon.
            if(TextUtils.isEmpty(optionBean.getIcon())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(holder.imageView).load(optionBean.getIcon()).into(holder.imageView);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once a pick with child guides has locked the list, taps do nothing until
                    // canBeClick is set true again.
                    if(!optionBean.canBeClick()) {
                        return;
                    }
                    // Relies on a listener having been passed in through setonItemClick before the
                    // first tap.
                    itemClick.onItemClick(optionBean);

                    // If the picked option has no child guides, every option stays clickable; if
                    // it has any, every option, including this one, is locked.
                    boolean canBeClick = optionBean.getChildGuilde() == null;
                    for(OptionBean option: guide) {
                        option.setCanBeClick(canBeClick);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return guide == null ? 0 : guide.size();
        }

        public void setData(List<OptionBean> guide) {
            this.guide = guide;
            // A full refresh is needed because the new list can differ from the old one in size
            // and content.
            notifyDataSetChanged();
        }

        public void setItemClick(ItemClick itemClick) {
            this.itemClick = itemClick;
        }
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder{
        TextView textView;
        KAliyunImageView imageView;
        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_guide);
            imageView = itemView.findViewById(R.id.icon_guide);
        }
    }
    public interface ItemClick {
        void onItemClick(OptionBean item);
    }

}
