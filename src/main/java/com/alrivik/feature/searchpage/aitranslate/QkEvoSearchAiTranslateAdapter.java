/*
 * Lists language names as bold single-line chips in a RecyclerView and tracks one selected index,
 * highlighting that row and reporting selection changes to one listener. A user click moves the
 * selection, refreshes every row with a selection-only payload and reports isSelected true.
 * setSelectedIndex and setData report isSelected false and leave redrawing to the caller. Binding
 * happens in the payload overload of onBindViewHolder, which RecyclerView calls: a full bind also
 * sizes each chip, while a payload bind only updates text and colours. Most methods pass through
 * the static $surgeonFlag hook when InstrumentAPI.support accepts their key.
 */
package com.alrivik.feature.searchpage.aitranslate;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.cms.AiTranslateData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoSearchAiTranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static transient ISurgeon $surgeonFlag;
    // Payload that only refreshes the selection state of an item
    private static final int SELECTION_PAYLOAD = 1;
    /**
     * Replaced by reference in setData and may become null there; getItemCount and getLanguage
     * treat null as empty.
     */
    private List<AiTranslateData.LanguageData> languages = new ArrayList<>();
    /**
     * Index into languages of the highlighted row; 0 until a click or setSelectedIndex changes it.
     */
    private int selectedIndex = 0;
    private onItemSelectChangeListener selectChangeListener;

    static {
        ReportUtil.addClassCallTime(1909237620);
    }

    public QkEvoSearchAiTranslateAdapter(){
        // The stable ids are the positions themselves (see getItemId).
        setHasStableIds(true);
    }

    private void onItemClick(ContentViewHolder contentViewHolder, View view) {
        // holder.position is the position recorded by the holder's latest bind, so it becomes the
        // new selection. Every row is then rebound with the selection payload, which clears the
        // old highlight and draws the new one.
        selectedIndex = contentViewHolder.position;
        refreshItemSelection();
        if (selectChangeListener != null) {
            selectChangeListener.onItemSelectChange(languages.get(selectedIndex),contentViewHolder.position,true);
        }
    }

    public int indexOfLanguage(String language){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, language});
        }
        // Returns the first index whose langName equals language, skipping null entries. An empty
        // list or no match returns 0, which looks the same as a match on the first entry.
        if(!languages.isEmpty()){
            for(int i = 0; i < languages.size(); i++){
                AiTranslateData.LanguageData languageData = languages.get(i);
                if(languageData != null && TextUtils.equals(languageData.langName,language)){
                    return i;
                }
            }
        }
        return 0;
    }

    public AiTranslateData.LanguageData getLanguage(int index){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (AiTranslateData.LanguageData) surgeon.surgeon$dispatch("3", new Object[]{this, index});
        }
        // Returns null for a null list or an index at or past the end; with 3 languages, index 3
        // yields null.
        if (languages != null && languages.size() > index) {
           return languages.get(index);
        }
        return null;
    }

    public int getSelectedIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return selectedIndex;
    }

    public void refreshItemSelection(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Sends the selection payload to each row: with 3 items, rows 0, 1 and 2 get
        // notifyItemChanged with SELECTION_PAYLOAD. Bound rows then restyle without their layout
        // params being rebuilt.
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                notifyItemChanged(i, SELECTION_PAYLOAD);
            }
        }
    }

    public void setSelectChangeListener(onItemSelectChangeListener selectChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, selectChangeListener});
            return;
        }
        this.selectChangeListener = selectChangeListener;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // A null list counts as empty.
        return languages != null ? languages.size() : 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, selectedIndex});
            return;
        }
        // Stores the index and reports the language at it with isSelected false, but triggers no
        // redraw. The caller must notify, as reset in the language view does. With an empty or
        // null list, no callback fires.
        this.selectedIndex = selectedIndex;
        if(selectChangeListener != null){
            if(!CollectionUtil.isEmpty(languages)){
                selectChangeListener.onItemSelectChange(languages.get(this.selectedIndex),this.selectedIndex,false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // There is no local binding here; all binding happens in the payload overload.
            surgeon.surgeon$dispatch("5", new Object[]{this, holder, position});
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("4", new Object[]{this, parent, viewType});
        }
        // Each row inflates search_page_ai_translate_item, whose text view the holder looks up.
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_translate_item, parent, false));
    }

    public void setData(List<AiTranslateData.LanguageData> languages) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, languages});
            return;
        }
        // Keeps the caller's list and, if it has items, reports the entry at the current
        // selectedIndex with isSelected false. No rows are refreshed here.
        this.languages = languages;
        if(selectChangeListener != null){
            if(!CollectionUtil.isEmpty(languages)){
                selectChangeListener.onItemSelectChange(this.languages.get(selectedIndex),selectedIndex,false);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, holder, position, payloads});
            return;
        }
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Missing or null entries bind as empty text.
        contentViewHolder.bind(selectedIndex, position, languages.size() > position && languages.get(position) != null ? languages.get(position).langName : "");
        // A full bind (no payload, or a first payload other than SELECTION_PAYLOAD) also gives the
        // row a fixed 78×32dp size with 16dp side margins. A selection-only bind skips this step.
        if (payloads.isEmpty() || ((int) payloads.get(0)) != SELECTION_PAYLOAD) {
            final int width = ResHelper.dpToPx(78);
            final int height = ResHelper.dpToPx(32);
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);
            layoutParams.leftMargin = ResHelper.dpToPx(16);
            layoutParams.rightMargin = ResHelper.dpToPx(16);
            contentViewHolder.rootView.setLayoutParams(layoutParams);
        }
        // The click listener is replaced on each bind, and at click time it reads the position the
        // holder last recorded.
        contentViewHolder.textView.setOnClickListener(it -> {
            onItemClick(contentViewHolder, it);
        });
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this, position});
        }
        // The item id is simply the position.
        return position;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public View rootView;
        public TextView textView;
        /**
         * The adapter position written by bind; onItemClick reads it as the clicked index.
         */
        public int position;

        static {
            ReportUtil.addClassCallTime(363281471);
        }

        public ContentViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            rootView = itemView;
            textView = itemView.findViewById(R.id.search_page_ai_translate_tv);
            // One-time styling: bold, single line, ellipsized at the end, and centred.
            textView.setTypeface(null, Typeface.BOLD);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
        }

        public void bind(int selectedIndex, int position, String language) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, selectedIndex, position, language});
                return;
            }
            this.position = position;
            textView.setText(language);
            // The selected row gets white text on a blue rounded background with a 14dp radius;
            // every other row gets black text with no background.
            if (selectedIndex == position) {
                textView.setTextColor(ResHelper.getColorWithAlpha("White_Constant",1.0f));
                textView.setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPx(14), ResHelper.getColor("Button_Blue")));
            } else {
                textView.setTextColor(ResHelper.getColorWithAlpha("Text_Black",1.0f));
                textView.setBackground(null);
            }
        }
    }

    public interface onItemSelectChangeListener{
        /**
         * isSelected is true only for user clicks; setData and setSelectedIndex pass false.
         */
        void onItemSelectChange(AiTranslateData.LanguageData languageData,int index,boolean isSelected);
    }
}
