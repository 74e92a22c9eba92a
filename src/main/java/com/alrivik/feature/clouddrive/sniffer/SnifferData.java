/*
 * Holds one sniff result: a name, a completion flag and an ordered list of sections, each with a
 * type and a list of items. Sections come in through addSections, which appends, or through
 * mergeSections, which folds items into an equal section already held. removeSection,
 * clearSections and updateVideoPageItem change the list in place. Counts and type checks walk the
 * same list on every call, with nothing cached. Each method first offers the call to the static
 * instrumentation hook under its own key, and runs its body only when the hook does not take it.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 嗅探数据
 */
public class SnifferData {
    /**
     * Shared by all instances; each method checks its own key against this hook before touching
     * the fields.
     */
    private static transient ISurgeon $surgeonFlag;

    private String name;
    private boolean complete;
    /**
     * The list is final, and getSections returns it directly, so callers that change the returned
     * list change this object's sections.
     */
    private final List<SnifferSection> sections = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1223504891);
    }

    public boolean isComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return complete;
    }

    public void setComplete(boolean complete) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, complete});
            return;
        }
        this.complete = complete;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public List<SnifferSection> getSections() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return sections;
    }

    public boolean isEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Emptiness counts items, not sections: two sections with zero items each give
        // getItemCount 0, so isEmpty returns true.
        return getItemCount() <= 0;
    }

    public void addSections(List<SnifferSection> sections) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, sections});
            return;
        }
        // Appends every given section as is, without comparing it to those already held, so equal
        // sections can end up listed twice; mergeSections is the variant that combines them.
        this.sections.addAll(sections);
    }

    public void mergeSections(List<SnifferSection> sections) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sections});
            return;
        }
        // Each incoming section is matched against the current list by SnifferSection.equals using
        // a linear search, so the cost grows with both list sizes. Unmatched sections are appended
        // to this.sections during the loop, so a later incoming section equal to an earlier one
        // merges into it. For example, with no A held, incoming [A1, A2] adds A1 and then moves
        // A2's items into A1.
        for (SnifferSection newSection : sections) {
            SnifferSection sectionTarget = null;
            for (SnifferSection section : this.sections) {
                if (section.equals(newSection)) {
                    sectionTarget = section;
                    break;
                }
            }
            if (sectionTarget != null) {
                // On a match only the items move over; the incoming section object itself is not
                // added.
                sectionTarget.addItems(newSection.items);
            } else {
                this.sections.add(newSection);
            }
        }
    }

    public void removeSection(SnifferItem.Type type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, type});
            return;
        }
        // The explicit iterator lets matching sections be removed during the walk; removing
        // through the list inside a for-each would throw ConcurrentModificationException. Every
        // section of the given type is removed, not only the first.
        Iterator<SnifferSection> iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            SnifferSection section = iterator.next();
            if (section.type == type) {
                iterator.remove();
            }
        }
    }

    public void clearSections() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        this.sections.clear();
    }

    public void updateVideoPageItem(SnifferItem sniffItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, sniffItem});
            return;
        }
        // Only VIDEO_PAGE sections are searched, and every item there whose pageUrl matches is
        // updated, not just the first; when nothing matches, the call changes nothing.
        for (SnifferSection section : sections) {
            if (section.type == SnifferItem.Type.VIDEO_PAGE) {
                for (SnifferItem current : section.items) {
                    if (StringUtils.equals(current.pageUrl, sniffItem.pageUrl)) {
                        current.url = sniffItem.url;
                        // Marking Success records that this page item now holds the url taken from
                        // the given item.
                        current.deepSniffStatus = SnifferItem.DeepSniffStatus.Success;
                    }
                }
            }
        }
    }

    public SnifferItem getFirstItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (SnifferItem) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Requires a first section with at least one item; with no sections, or an empty first
        // section, List.get throws IndexOutOfBoundsException. A false isEmpty does not guarantee
        // this, because the items may sit in a later section.
        return sections.get(0).items.get(0);
    }

    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Integer) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // Sums item counts across all sections and recomputes them on every call: sections of 2
        // and 3 items give 5.
        int count = 0;
        for (SnifferSection section : sections) {
            count += section.items.size();
        }
        return count;
    }

    public boolean hasVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // The has-methods only test that a section of the type exists, so a VIDEO section holding
        // no items still makes hasVideo return true.
        SnifferSection section = getSection(SnifferItem.Type.VIDEO);
        return section != null;
    }

    public boolean hasCloud() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        SnifferSection section = getSection(SnifferItem.Type.CLOUD);
        return section != null;
    }

    public boolean hasAudio() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        SnifferSection section = getSection(SnifferItem.Type.AUDIO);
        return section != null;
    }

    public boolean hasDoc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        SnifferSection section = getSection(SnifferItem.Type.DOC);
        return section != null;
    }

    public boolean hasSeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        SnifferSection section = getSection(SnifferItem.Type.SEED);
        return section != null;
    }

    public boolean hasVideoPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        SnifferSection section = getSection(SnifferItem.Type.VIDEO_PAGE);
        return section != null;
    }

    public SnifferSection getSection(SnifferItem.Type type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (SnifferSection) surgeon.surgeon$dispatch("20", new Object[]{this, type});
        }
        // Returns the first section whose type matches by enum identity, or null when none does.
        // If addSections stored two sections of one type, the later one is never returned here.
        for (SnifferSection section : sections)
            if (section.type == type) {
                return section;
            }
        return null;
    }
}
