package com.aliyun.tongyi.voicechatv1

import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatState
import com.aliyun.tongyi.voicechatv1.mainchat.UserChangeSelectShowDigitalHumanLambda
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.AvatarMode
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main voice call's avatar rule: the digital human shows only with its config, its first
 * frame, the user's choice and no error; the user's switch (as the page's digital human button
 * sets it) clears an earlier error and decides between the digital human and the picture.
 */
@RunWith(RobolectricTestRunner::class)
class MainVoiceChatStateTest {

    private fun stateWithDigitalHuman(firstFrame: Boolean) = MainVoiceChatState(
        avatarState = MainVoiceChatAvatarState(
            isUserSelectShowDigitalHuman = false,
            isDigitalHumanError = true,
            isReceivedFirstFrame = firstFrame,
            isHasDigitalHumanConfig = true,
        )
    )

    @Test
    fun userSwitchClearsTheErrorAndChoosesBetweenDigitalHumanAndPicture() {
        val on = UserChangeSelectShowDigitalHumanLambda(true).invoke(stateWithDigitalHuman(firstFrame = true))
        assertFalse(on.avatarState.isDigitalHumanError)
        assertFalse(on.digitalHumanState.isDigitalHumanError)
        assertTrue(on.digitalHumanState.isUserSelectShowDigitalHuman)
        assertEquals(AvatarMode.DIGITAL_HUMAN, on.avatarState.calculateAvatarMode())

        val off = UserChangeSelectShowDigitalHumanLambda(false).invoke(on)
        assertEquals(AvatarMode.IMAGE, off.avatarState.calculateAvatarMode())
    }

    @Test
    fun digitalHumanIsEnabledBeforeItsFirstFrameButThePictureShowsUntilThen() {
        val chosen = UserChangeSelectShowDigitalHumanLambda(true).invoke(stateWithDigitalHuman(firstFrame = false))
        assertTrue(chosen.avatarState.isStateEnableDigitalHuman())
        assertEquals(AvatarMode.IMAGE, chosen.avatarState.calculateAvatarMode())

        val noConfig = chosen.copy(avatarState = chosen.avatarState.copy(isHasDigitalHumanConfig = false, isReceivedFirstFrame = true))
        assertEquals(AvatarMode.IMAGE, noConfig.avatarState.calculateAvatarMode())
    }
}
