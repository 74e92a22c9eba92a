/*
 * A guide card with a question, icon, title, an HTML description and a vertical list of tappable
 * options. initView inflates the layout and wires a RecyclerView to a QuestionAdapter that starts
 * with no data. The text and icon setters hide their view when given an empty value.
 * setTvGuideDescription turns each {{…}} marker into a coloured pill inside styled HTML shown by
 * the RichEditor. setGuideData and setonItemClick pass the option list and the listener to the
 * adapter. On a tap it calls the listener, then locks or unlocks every option depending on whether
 * the chosen one has a child guide.
 */
package com.aliyun.tongyi.agent.recommend;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.GuideResponse;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

public class RecommendQuestionView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public so callers can reach the list view directly.
     */
    public RecyclerView question;
    private QuestionAdapter adapter;
    /**
     * Holds the same list reference given to the adapter, so click-state changes made by the
     * adapter show up here too.
     */
    public List<GuideResponse.OptionBean> guide;
    private TextView tvGuideQuestion;
    private KAliyunImageView ivGuideIcon;
    private RichEditor tvGuideDescription;
    private TextView tvGuideTitle;
    private ItemClick itemClick;

    public RecommendQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Matches {{placeholder}} markers in the description
    private Pattern pattern = Pattern.compile("\\{\\{(.*?)\\}\\}");
    /**
     * Cycled per placeholder: match i uses colors[i % 4], so the fifth placeholder reuses the
     * first colour.
     */
    private final int[] colors = {
            R.color.quick_phrase_1,
            R.color.quick_phrase_2,
            R.color.quick_phrase_3,
            R.color.quick_phrase_4,
    };

    private void initView(Context context) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-612893592")) {
            $surgeon.surgeon$dispatch("-612893592", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.view_guide_question, this);
        question = findViewById(R.id.recycler_question);
        // Adds a 6dp gap under every row, including the last one.
        question.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "2128617629")) {
                    $surgeon.surgeon$dispatch("2128617629", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = UiKitUtils.dp2px(context, 6.0F);
            }
        });
        // The adapter starts with a null list, so getItemCount returns 0 until setGuideData is
        // called.
        adapter = new QuestionAdapter(this);
        question.setLayoutManager(new LinearLayoutManager(context));
        question.setAdapter(adapter);
        tvGuideQuestion = findViewById(R.id.tv_guide_question);
        ivGuideIcon = findViewById(R.id.guide_icon);
        tvGuideDescription = findViewById(R.id.guide_description);
        tvGuideTitle = findViewById(R.id.guide_text);
    }

    public void setGuideQuestion(String question) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1779664927")) {
            $surgeon.surgeon$dispatch("1779664927", new Object[]{this, question});
            return;
        }
        // Empty hides the view; a later non-empty value shows it again.
        tvGuideQuestion.setVisibility(TextUtils.isEmpty(question) ? GONE : VISIBLE);
        tvGuideQuestion.setText(question);
    }

    public void setGuideIcon(String icon) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-668416916")) {
            $surgeon.surgeon$dispatch("-668416916", new Object[]{this, icon});
            return;
        }
        // Glide is still asked to load an empty or null icon; only the visibility depends on
        // emptiness.
        ivGuideIcon.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
        Glide.with(ivGuideIcon).load(icon).into(ivGuideIcon);
    }

    public void setGuideTitle(String title) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1073707487")) {
            $surgeon.surgeon$dispatch("-1073707487", new Object[]{this, title});
            return;
        }
        // Same rule as the question: empty hides, non-empty shows.
        tvGuideTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvGuideTitle.setText(title);
    }

    public void setTvGuideDescription(String description) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "186669723")) {
            $surgeon.surgeon$dispatch("186669723", new Object[]{this, description});
            return;
        }
        if (TextUtils.isEmpty(description)) {
            tvGuideDescription.setVisibility(GONE);
            return;
        }
        tvGuideDescription.setVisibility(VISIBLE);
        // Input is turned off so the editor acts as a read-only HTML display.
        tvGuideDescription.setInputEnabled(false);
        Matcher matcher = pattern.matcher(description);
        StringBuilder descriptionBuilder = new StringBuilder();
        // This wrapper div sets the font, colour and line height for all text; it is closed after
        // the last fragment.
        descriptionBuilder.append("<div style=\"background-color: #F7F8FC; font-size: 14px; color: #26244C; line-height: 28px; letter-spacing: 0px;\">");

        List<MatchedGroup> matchedGroups = new ArrayList<>();
        // All matches are collected before any output is built. group(1) is the text inside the
        // braces, and the lazy .*? makes "{{a}} and {{b}}" two matches, "a" and "b", rather than
        // one spanning both.
        while (matcher.find()) {
            String group = matcher.group(1);
            int start = matcher.start();
            int end = matcher.end();
            matchedGroups.add(new MatchedGroup(group, start, end));
        }

        // Append the text between matches and a styled tag for each match, in order
        int last = 0;
        for (int i = 0; i < matchedGroups.size(); i++) {
            MatchedGroup group = matchedGroups.get(i);
            // Plain text between the previous marker's end and this marker's start is
            // HTML-escaped, so characters such as < or & show literally. For "Ask {{city}} now",
            // the marker spans 4 to 12, so "Ask " is appended first.
            descriptionBuilder.append(TextUtils.htmlEncode(description.substring(last, group.startIndex)));
            // The mask drops the alpha byte so the value fits six hex digits: a colour int
            // 0xFF112233 becomes 0x112233 and formats as "#112233".
            int backgroundColor = ContextCompat.getColor(getContext(), colors[i % colors.length]) & 0xFFFFFF;
            // A 6px circle placed absolutely 6px from the pill's left edge and centred vertically;
            // the pill's 18px left padding leaves room for it.
            String dotStyle = "<div style=\"position: absolute; height: 6px; width: 6px; background:" + String.format("#%06X", backgroundColor) + "; border-radius: 50%; left: 6px; top: 50%; transform: translateY(-50%);\"></div>";
            String replacement = "<div style=\"position: relative; display: inline-block; background: #FFFFFF; height: 22px; line-height :22px; font-size: 12px; margin: 0px 5px; align-items: center; padding: 2px 8px 2px 18px; border-radius: 8px;\">" +
                    dotStyle + TextUtils.htmlEncode(group.text) +
                    "</div>";
            descriptionBuilder.append(replacement);
            last = group.endIndex;
        }
        // The rest after the last marker; with no markers, last is still 0 and the whole
        // description is escaped as one piece.
        descriptionBuilder.append(TextUtils.htmlEncode(description.substring(last)));

        descriptionBuilder.append("</div>");
        // A transparent editor background lets the wrapper div's own background colour show.
        tvGuideDescription.setTextBackgroundColor(Color.TRANSPARENT);
        tvGuideDescription.setHtml(descriptionBuilder.toString());
    }

    /**
     * startIndex and endIndex span the whole marker, braces included; text is only the inner part.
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

    /**
     * The list is not copied. Taps in the adapter change the canBeClick flags on these same beans.
     */
    public void setGuideData(List<GuideResponse.OptionBean> list) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1608655550")) {
            $surgeon.surgeon$dispatch("-1608655550", new Object[]{this, list});
            return;
        }
        this.guide = list;
        adapter.setData(list);
    }

    /**
     * Returns this for chaining. The adapter calls this listener on every permitted tap, so it
     * needs to be set before the options are shown.
     */
    public RecommendQuestionView setonItemClick(ItemClick click) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1976221112")) {
            return (RecommendQuestionView) $surgeon.surgeon$dispatch("-1976221112", new Object[]{this, click});
        }
        this.itemClick = click;
        adapter.setItemClick(click);
        return this;
    }

    public void styleTextWithIconAndBackground(TextView textView, String text) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1420899585")) {
            $surgeon.surgeon$dispatch("1420899585", new Object[]{this, textView, text});
        }
    }

    /**
     * Caches the title and icon views of one item_guide row.
     */
    public static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView textView;
        KAliyunImageView imageView;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_guide);
            imageView = itemView.findViewById(R.id.icon_guide);
        }
    }

    public static class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {
        private static transient ISurgeon $surgeonFlag;
        private RecommendQuestionView questionView;
        private List<GuideResponse.OptionBean> guide;

        public void setItemClick(ItemClick itemClick) {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "-374274489")) {
                $surgeon.surgeon$dispatch("-374274489", new Object[]{this, itemClick});
                return;
            }
            this.itemClick = itemClick;
        }

        private ItemClick itemClick;

        public QuestionAdapter(RecommendQuestionView recommendQuestionView) {
            questionView = recommendQuestionView;
        }

        @NonNull
        @Override
        public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "2069097595")) {
                return (QuestionHolder) $surgeon.surgeon$dispatch("2069097595", new Object[]{this, parent, viewType});
            }
            // attachToRoot is false because the RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_guide, parent, false);
            return new QuestionHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionHolder holder, @SuppressLint("RecyclerView") int position) {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "-219512997")) {
                $surgeon.surgeon$dispatch("-219512997", new Object[]{this, holder, position});
                return;
            }
            final GuideResponse.OptionBean optionBean = guide.get(position);
            holder.textView.setText(optionBean.getLabel());

            // Visibility is set in both branches because holders are reused; a row without an icon
            // could otherwise keep a previous row's visible icon.
            if (TextUtils.isEmpty(optionBean.getIcon())) {
                holder.imageView.setVisibility(GONE);
            } else {
                holder.imageView.setVisibility(VISIBLE);
                Glide.with(holder.imageView).load(optionBean.getIcon()).into(holder.imageView);
            }
            // A new listener is made on every bind and captures this row's bean, so a reused
            // holder never fires for an earlier item.
            holder.itemView.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon $surgeon = $surgeonFlag;
                    if (InstrumentAPI.support($surgeon, "863735220")) {
                        $surgeon.surgeon$dispatch("863735220", new Object[]{this, v});
                        return;
                    }
                    // Once a chosen option with a child guide has locked the list, taps on any
                    // option return here without calling the listener.
                    if (!optionBean.canBeClick()) {
                        return;
                    }
                    itemClick.onItemClick(optionBean);
                    // Options stay clickable only when the chosen one has no child guide
                    boolean last = optionBean.getChildGuilde() == null;
                    // Every bean is updated, the tapped one included. No rebind is needed, because
                    // onBindViewHolder does not read the flag.
                    for (GuideResponse.OptionBean bean : guide) {
                        bean.setCanBeClick(last);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "-2000496803")) {
                return (Integer) $surgeon.surgeon$dispatch("-2000496803", new Object[]{this});
            }
            // A null list counts as zero rows.
            return guide != null ? guide.size() : 0;
        }

        public void setData(List<GuideResponse.OptionBean> list) {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "1915787295")) {
                $surgeon.surgeon$dispatch("1915787295", new Object[]{this, list});
                return;
            }
            this.guide = list;
            // Rebinds every row, which also replaces all click listeners with ones for the new
            // beans.
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the bean of the tapped option, and only when that option was still clickable.
     */
    public interface ItemClick {
        void onItemClick(GuideResponse.OptionBean questionBean);
    }
}
