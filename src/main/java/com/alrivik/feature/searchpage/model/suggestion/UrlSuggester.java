/*
 * Finds url suggestions for a keyword among a set of source items, held in a HashSet so that
 * sources sharing a url are stored once. collectSuggestions matches the keyword against each title
 * and against the main label of each url's host. Each hit becomes a SuggestionItem paired with its
 * source, goes into a list kept best-first by compareTuples, and the first maxResults are appended
 * to the caller's collection. maxResults starts at 0, so setMaxResults must be called before
 * collecting or nothing is added.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.UrlParser;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class UrlSuggester {
    private static final String TAG = UrlSuggester.class.getSimpleName();
    /**
     * 用于suggestion排序的compare function的返回值
     */
    static final int MATCH_LESS = -1; //the first is less than the second
    static final int MATCH_REPLACE = 2; //replace operation
    static final int MATCH_SKIP = -2; //skip processing the result
    static final int MATCH_GREATER = 1; //the second is less than the first

    private int maxResults = 0;
    private HashSet<SuggestionSourceItem> sourceItems = new HashSet<>();

    /**
     * 对于相等的项，判定为应该去除的项
     */
    static int compareTuples(Tuple<SuggestionItem, SuggestionSourceItem> left, Tuple<SuggestionItem, SuggestionSourceItem> right) {
        // An earlier title match ranks higher. A missing match (-1) counts as Integer.MAX_VALUE,
        // and match is the right start minus the left start: left 0 and right 3 give 3, so left is
        // greater, and two missing matches give 0.
        int match = -(left.first.titleMatchStart >= 0 ? left.first.titleMatchStart : Integer.MAX_VALUE) + (right.first.titleMatchStart >= 0 ? right.first.titleMatchStart : Integer.MAX_VALUE);
        if (match == 0) {
            int lurl = left.first.urlMatchStart >= 0 ? left.first.urlMatchStart : Integer.MAX_VALUE;
            int rurl = right.first.urlMatchStart >= 0 ? right.first.urlMatchStart : Integer.MAX_VALUE;
            if (StringUtils.isNotEmpty(left.first.url)) {
                if (left.first.url.startsWith("https")) {
                    lurl -= 8;
                } else if (left.first.url.startsWith("http")) {
                    lurl -= 7;
                }
            }

            if (StringUtils.isNotEmpty(right.first.url)) {
                if (right.first.url.startsWith("https://")) {
                    rurl -= 8;
                } else if (right.first.url.startsWith("http://")) {
                    rurl -= 7;
                }
            }
            match = -lurl + rurl;
        }
        // On a full tie, a new item with a null title is dropped. If title and url are also equal
        // ignoring case, only the item whose source weight is higher is kept, and on equal weight
        // the existing item stays.
        if (match == 0 && left.first.title == null) {
            return MATCH_SKIP;
        } else if (match == 0 && left.first.title.equalsIgnoreCase(right.first.title) && left.first.url.equalsIgnoreCase(right.first.url)) {
            //left item has higher priority
            return left.second.getWeight() - right.second.getWeight() > 0 ? MATCH_REPLACE : MATCH_SKIP;
        }
        // Remaining ties fall to source weight, then frequency, then time, with the larger value
        // ranking higher.
        if (match == 0) {
            match = left.second.getWeight() - right.second.getWeight();
        }
        if (match == 0) {
            match = left.second.getFrequency() - right.second.getFrequency();
        }
        if (match == 0) {
            match = Long.compare(left.second.getTime(), right.second.getTime());
        }
        // Never reports equality: a complete tie counts as less, so the new item goes after the
        // existing one.
        return match > 0 ? MATCH_GREATER : MATCH_LESS;
    }

    /**
     * find match index
     *
     * @param keyword the string to be matched
     * @param rawUrl  url to be matched
     * @return -1 if there's no match, otherwise start index
     */
    static int findMatchIndex(String keyword, String rawUrl) {

        if (StringUtils.isEmpty(rawUrl)) {
            return -1;
        }

        // Urls whose host the parser rejects with IllegalArgumentException count as no match.
        try {
            String url = new UrlParser(rawUrl).getHost();

            String matchString = url;
            int prefix = 0;
            String[] segs = url.split("\\.");
            if (segs.length == 3) {
                matchString = segs[1];
                prefix += segs[0].length() + 1;
            } else if (segs.length == 2) {
                matchString = segs[0];
            }

            // contains is case-sensitive and the host is not lowercased here, so only a lowercase
            // host label can match the lowercased keyword.
            if (matchString.contains(keyword)) {
                return matchString.indexOf(keyword) + rawUrl.indexOf(url) + prefix;
            } else {
                return -1;
            }
        } catch (IllegalArgumentException e) {
        }
        return -1;
    }

    /**
     * Check whether a source item has already been added
     */
    private boolean isExcluded(SuggestionSourceItem item) {
        return sourceItems.contains(item);
    }

    /**
     * insert a element in sorted array, greater elements are at front of less ones
     */
    private void insertSorted(Tuple<SuggestionItem, SuggestionSourceItem> newSuggestion, ArrayList<Tuple<SuggestionItem, SuggestionSourceItem>> suggestions) {
        // Keeps the list best-first. The scan starts at the tail and moves toward the head while
        // the new item is greater, then inserts right after the first item it is less than: [A, B]
        // with a new item greater than B but less than A becomes [A, new, B]. REPLACE overwrites
        // that item in place, and SKIP drops the new one.
        if (suggestions.isEmpty()) {
            suggestions.add(newSuggestion);
        } else {
            int size = suggestions.size();
            for (int i = size - 1; i >= 0; i--) {
                int match = compareTuples(newSuggestion, suggestions.get(i));
                if (match == MATCH_GREATER) {
                    if (i == 0) {
                        suggestions.add(0, newSuggestion);
                        break;
                    } else {
                        continue;
                    }
                } else if (match == MATCH_LESS) {
                    suggestions.add(i + 1, newSuggestion);
                    break;
                } else if (match == MATCH_REPLACE) {
                    suggestions.remove(i);
                    suggestions.add(i, newSuggestion);
                    break;
                } else if (match == MATCH_SKIP) {
                    break;
                }
            }
        }
    }

    /**
     * Add a list of suggestion source items, items already added will be ignored
     */
    public UrlSuggester addSources(List<SuggestionSourceItem> items) {
        Should.notNull(items);
        for (SuggestionSourceItem item : items) {
            // Membership is by url, so an incoming item with the url of an existing one is ignored
            // and the existing one stays.
            if (!isExcluded(item)) {
                sourceItems.add(item);
            }
        }
        return this;
    }

    /**
     * Clear source items
     */
    public void clearSources() {
        sourceItems.clear();
    }

    /**
     * Set source items to be searched for suggestions.
     * call this method with null or empty list can clear current items
     *
     * @param items a list of SuggestionSourceItem
     * @return self for chain operation
     */
    public UrlSuggester setSources(List<SuggestionSourceItem> items) {
        if (items == null || items.isEmpty()) {
            sourceItems.clear();
        } else {
            // Replaces the whole set; items in the list that share a url collapse to the first one
            // listed.
            sourceItems = new HashSet<>(items);
        }
        return this;
    }

    /**
     * Set max results to be filled up in collectSuggestions
     */
    public UrlSuggester setMaxResults(int value) {
        Should.isTrue(value > 0);
        maxResults = value;
        return this;
    }

    /**
     * Collect suggestions matching to keyword to target container
     */
    public void collectSuggestions(@NonNull String keyword, @NonNull Collection<SuggestionItem> suggestions) {
        Should.notNull(keyword);
        Should.notNull(suggestions);
        // This check runs before trimming, so a keyword of only spaces trims to empty and then
        // matches at index 0 of every non-null title.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (sourceItems.isEmpty()) {
            return;
        }

        ArrayList<Tuple<SuggestionItem, SuggestionSourceItem>> newSuggestions = new ArrayList<>();
        // The keyword and the titles are both lowercased, so a title match ignores case.
        keyword = keyword.trim().toLowerCase();
        String title;
        String rawUrl;
        Tuple<SuggestionItem, SuggestionSourceItem> suggestion;
        int titleMatchIndex;
        int urlMatchIndex;
        for (SuggestionSourceItem source : sourceItems) {
            title = source.getTitle();
            rawUrl = source.getUrl();
            titleMatchIndex = title != null ? title.toLowerCase().indexOf(keyword) : -1;
            urlMatchIndex = findMatchIndex(keyword, rawUrl);
            // Either a title hit or a url hit is enough, so a source with a null title can still
            // match through its url.
            if (titleMatchIndex >= 0 || urlMatchIndex >= 0) {
                SuggestionItem item = new SuggestionItem();
                item.sourceType = source.getType();
                item.order = source.getOrder();
                item.type = SuggestionItem.Type.TITLE_AND_URL;
                item.title = title;
                item.url = rawUrl;
                item.titleMatchStart = titleMatchIndex;
                item.titleMatchLen = keyword.length();
                item.urlMatchStart = urlMatchIndex;
                item.urlMatchLen = keyword.length();
                suggestion = new Tuple<>(item, source);
                insertSorted(suggestion, newSuggestions);
            }
        }

        // Appends without clearing the target, so entries already in suggestions are kept.
        int finalCount = Math.min(newSuggestions.size(), maxResults);
        for (int i = 0; i < finalCount; i++) {
            suggestions.add(newSuggestions.get(i).first);
        }
    }
}
