package com.bririlin.kmp_ai_studio.http.data;

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData;

import java.util.List;

/** A page of a note list (a user's published works). */
public class NoteListData {
    private List<ASHomeIdeaTemplateData> list;

    public List<ASHomeIdeaTemplateData> getTemplateList() {
        return list;
    }
}
