/*
 * A LinearLayout that inflates a guide-question layout and fills in its parts: a question line, an
 * icon, a title, an HTML description and a vertical list of clickable options. setGuideData stores
 * the option list and hands it to the nested OptionAdapter, which binds each option's label and
 * icon. setonItemClick passes the caller's listener to the adapter, and option taps reach the
 * caller through it. setTvGuideDescription turns {{label}} placeholders into coloured inline tags
 * inside a read-only RichEditor. The adapter calls its listener without checking for null, so
 * setonItemClick must run before any option can be tapped.
 */
package com.aliyun.tongyi.guide;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.GuideResponse;
import com.aliyun.tongyi.utils.DensityUtils;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

public class GuideQuestionView extends LinearLayout {

    /**
     * Caches the title and icon views found in one item_guide row.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        KAliyunImageView iconView;

        public OptionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_guide);
            iconView = view.findViewById(R.id.icon_guide);
        }
    }

    /**
     * Raw RecyclerView.Adapter whose create and bind overrides delegate to typed helpers that work
     * on OptionViewHolder.
     */
    public static class OptionAdapter extends RecyclerView.Adapter {

        private GuideQuestionView owner;
        private List<GuideResponse.OptionBean> options;
        private ItemClick itemClick;

        public OptionAdapter(GuideQuestionView owner) {
            this.owner = owner;
        }

        public OptionViewHolder createOptionHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            return new OptionViewHolder(layoutInflater.inflate(R.layout.item_guide, viewGroup, false));
        }

        /**
         * Binds by position into the current options list. It sets the icon's visibility on every
         * bind, so a recycled row whose new option has no icon does not keep the previous row's
         * image.
         */
        public void bindOption(OptionViewHolder holder, int pos) {
            GuideResponse.OptionBean option = options.get(pos);
            holder.titleView.setText(option.getLabel());
            if (TextUtils.isEmpty(option.getIcon())) {
                holder.iconView.setVisibility(GONE);
            } else {
                holder.iconView.setVisibility(VISIBLE);
                holder.iconView.setImageUrl(option.getIcon());
            }

            // A click is forwarded only while the option is clickable. Afterwards every option's
            // flag is reset: an option with a child guide disables the whole list, and any other
            // option keeps it enabled. A tap on a disabled option changes nothing.
            holder.itemView.setOnClickListener(v -> {
                if (!option.canBeClick()) {
                    return;
                }
                // itemClick is used without a null check, so a listener must be registered before
                // the first tap.
                itemClick.onItemClick(option);
                boolean enabled = (option.getChildGuilde() == null);
                for (GuideResponse.OptionBean optionBean : options) {
                    optionBean.setCanBeClick(enabled);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be attached in initView before
            // any options arrive.
            return options == null ? 0 : options.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createOptionHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder n, int pos) {
            // This cast holds because onCreateViewHolder only ever creates OptionViewHolder
            // instances.
            bindOption((OptionViewHolder) n, pos);
        }

        /**
         * Keeps the caller's list by reference. The click handler later rewrites canBeClick on
         * these same bean objects, so the caller sees those flag changes too.
         */
        public void setOptions(List<GuideResponse.OptionBean> items) {
            options = items;
            notifyDataSetChanged();
        }

        public void setOnItemClick(ItemClick click) {
            itemClick = click;
        }
    }

    public RecyclerView question;
    private OptionAdapter adapter;
    private TextView tvGuideQuestion;
    private KAliyunImageView ivGuideIcon;
    private RichEditor tvGuideDescription;
    private TextView tvGuideTitle;
    /**
     * Holds the same list reference that setGuideData hands to the adapter.
     */
    public List<GuideResponse.OptionBean> guide;
    public interface ItemClick {
        void onItemClick(GuideResponse.OptionBean option);
    }
    private ItemClick itemClick;

    public GuideQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public GuideQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Non-greedy match of {{...}}, with group 1 as the inner text: for "Pick {{A}} or {{B}}" it
     * yields "A" and then "B". The dot does not match line breaks, so a placeholder split across
     * lines stays plain text.
     */
    private Pattern pattern = Pattern.compile("\\{\\{(.*?)\\}\\}");

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_guide_question, this);
        question = findViewById(R.id.recycler_question);
        // Adds a 6dp gap below every option row, the last row included.
        question.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dpToPx(context, 6.0F);
            }
        });
        adapter = new OptionAdapter(this);
        question.setLayoutManager(new LinearLayoutManager(context));
        question.setAdapter(adapter);
        tvGuideQuestion = findViewById(R.id.tv_guide_question);
        ivGuideIcon = findViewById(R.id.guide_icon);
        tvGuideDescription= findViewById(R.id.guide_description);
        tvGuideTitle = findViewById(R.id.guide_text);
    }

    public void setGuideQuestion(String question) {
        // Null or empty hides the line, but the text is still assigned either way.
        tvGuideQuestion.setVisibility(TextUtils.isEmpty(question) ? GONE : VISIBLE);
        tvGuideQuestion.setText(question);
    }
    public void setGuideIcon(String url) {
        ivGuideIcon.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        ivGuideIcon.setImageUrl(url);
    }

    public void setGuideTitle(String title) {
        tvGuideTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvGuideTitle.setText(title);
    }
    public void styleTextWithIconAndBackground(TextView textView, String text) {

    }

    /**
     * Four colour resources that are cycled by index to tint the dot of each description
     * placeholder.
     */
    private final int[] colors = new int[] {
            R.color.quick_phrase_1,
            R.color.quick_phrase_2,
            R.color.quick_phrase_3,
            R.color.quick_phrase_4
    };

    class Placeholder {
        String text;
        int start;
        int end;

        Placeholder(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    public void setTvGuideDescription(String question) {
        // A null or empty description hides the editor. Otherwise the editor is made read-only and
        // given freshly built HTML.
        if (TextUtils.isEmpty(question)) {
            tvGuideDescription.setVisibility(GONE);
        } else {
            tvGuideDescription.setVisibility(VISIBLE);
            tvGuideDescription.setInputEnabled(false);
            Matcher matcher = pattern.matcher(question);
            StringBuilder sb = new StringBuilder();
            sb.append("<div style=\"background-color: #F7F8FC; font-size: 14px; color: #26244C; line-height: 28px; letter-spacing: 0px;\">");

            // Replace each {{label}} in order with a styled tag carrying a coloured dot
            int i = 0;
            // last marks the end of the previous match. The plain text between matches is
            // HTML-encoded, so characters like < or & in the description show as text instead of
            // markup.
            int last = 0;
            while (matcher.find()) {
                sb.append(TextUtils.htmlEncode(question.substring(last, matcher.start())));
                String matched = matcher.group(1);
                // The placeholder index wraps every four: the fifth tag (i = 4) reuses
                // quick_phrase_1.
                int color = ContextCompat.getColor(getContext(), colors[i % colors.length]);
                // Masking drops the alpha byte and leaves six hex digits: a resolved colour of
                // 0xFF26244C becomes "#26244C".
                String dotColor = String.format("#%06X", color & 0xFFFFFF);
                String dot = "<div style=\"position: absolute; height: 6px; width: 6px; background:" + dotColor + "; border-radius: 50%; left: 6px; top: 50%; transform: translateY(-50%);\"></div>";
                // The 18px left padding leaves room for the 6px dot, which is placed 6px from the
                // tag's left edge and centred vertically. The label is HTML-encoded like the rest
                // of the text.
                String newQuestion = "<div style=\"position: relative; display: inline-block; background: #FFFFFF; height: 22px; line-height :22px; font-size: 12px; margin: 0px 5px; align-items: center; padding: 2px 8px 2px 18px; border-radius: 8px;\">" + dot + TextUtils.htmlEncode(matched) + "</div>";
                sb.append(newQuestion);
                last = matcher.end();
                i++;
            }
            // Appends whatever follows the last match. With no placeholders, last stays 0 and the
            // whole description is encoded here in one piece.
            sb.append(TextUtils.htmlEncode(question.substring(last)));

            sb.append("</div>");
            tvGuideDescription.setTextBackgroundColor(Color.TRANSPARENT);
            tvGuideDescription.setHtml(sb.toString());
        }
    }

    public void setGuideData(List<GuideResponse.OptionBean> options) {
        guide = options;
        adapter.setOptions(options);
    }

    /**
     * Registers the listener for option taps and returns this so calls can be chained.
     */
    public GuideQuestionView setonItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
        adapter.setOnItemClick(itemClick);
        return this;
    }

}
