package com.alrivik.feature.personal.mianpage;

/** What the nickname page opens with: the nickname it shows for editing. */
public class PersonalNickNamePageParam {
    public String nickname;
}
