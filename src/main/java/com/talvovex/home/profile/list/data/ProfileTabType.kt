package com.talvovex.home.profile.list.data

/** The tabs of the AI studio profile page: the user's works, creations in progress, liked and used. */
enum class ProfileTabType {
    WORKS,
    CREATION,
    LIKED,
    USED
}
