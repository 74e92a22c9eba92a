package com.alrivik.feature.personal.mianpage;

/** What the avatar page opens with: the address of the avatar it shows. */
public class PersonalAvatarEditPageParam {
    public String avatarUrl;
}
