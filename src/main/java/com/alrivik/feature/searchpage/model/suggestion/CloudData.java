/*
 * Holds one merged cloud suggestion result: the keyword it answers, the cloud associate items, and
 * an optional token suggestion item. PaaSuggestionServiceImpl creates one per cloud reply and
 * builds another when it combines that reply with the token lookup.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import androidx.annotation.Keep;

import com.alrivik.feature.searchpage.data.cloudassociate.CloudAssociateItem;

import java.util.ArrayList;

@Keep
public class CloudData {
	private ArrayList<CloudAssociateItem> cloudAssociateItems;
	private String keyword;
	private SuggestionItem tokenSuggestionItem;

	public CloudData() {
	}

	/**
	 * Leaves the token item null. The zip step in PaaSuggestionServiceImpl sets it afterwards
	 * through the setter.
	 */
	public CloudData(String keyword, ArrayList<CloudAssociateItem> items) {
		this.keyword = keyword;
		cloudAssociateItems = items;
	}

	public ArrayList<CloudAssociateItem> getCloudAssociateItems() {
		return cloudAssociateItems;
	}

	public String getKeyword() {
		return keyword;
	}

	public SuggestionItem getTokenSuggestionItem() {
		return tokenSuggestionItem;
	}

	public void setCloudAssociateItems(ArrayList<CloudAssociateItem> cloudAssociateItems) {
		this.cloudAssociateItems = cloudAssociateItems;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTokenSuggestionItem(SuggestionItem tokenSuggestionItem) {
		this.tokenSuggestionItem = tokenSuggestionItem;
	}
}
