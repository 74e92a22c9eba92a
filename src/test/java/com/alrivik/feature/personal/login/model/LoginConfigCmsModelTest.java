/*
 * Feeds CMS deliveries straight into the singleton model's change callback under the key
 * cms_mini_login_panel, then looks an entry up by an AccountDefine. The singleton keeps the last
 * delivery, so an @After step overwrites it after each test.
 */
package com.alrivik.feature.personal.login.model;

import com.alrivik.business.stat.ut.AccountDefine;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The sign-in panel's config is looked up by the account's scene; an entry that names no scene
 * is passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginConfigCmsModelTest {

    private static LoginConfigCmsData entry(String scene, String title) {
        LoginConfigCmsData data = new LoginConfigCmsData();
        data.loginScene = scene;
        data.title = title;
        return data;
    }

    /**
     * Replaces the model's whole entry list with the given entries, in order.
     */
    private static void deliver(LoginConfigCmsData... entries) {
        CMSMultiData<LoginConfigCmsData> delivery = new CMSMultiData<>();
        delivery.setBizDataList(Arrays.asList(entries));
        LoginConfigCmsModel.getInstance().onMultiDataChanged("cms_mini_login_panel", delivery, false);
    }

    @After
    public void forgetConfig() {
        // Leaves the singleton with a single placeholder entry, so config from one test does not
        // carry over into the next.
        deliver(entry("none", null));
    }

    @Test
    public void anEntryWithoutSceneIsPassedOver() {
        // The scene-less entry is delivered first. The lookup must pass over it and match the
        // second entry by the entry id of the account's LoginEntry.
        deliver(entry(null, "无场景"), entry(AccountDefine.LoginEntry.QUARK_AI.entryId, "登录后使用 AI"));
        AccountDefine<?, ?, ?, ?> account = new AccountDefine<>(AccountDefine.Style.POPUP, AccountDefine.CallMethod.JS,
                AccountDefine.LoginEntry.QUARK_AI, AccountDefine.BindEntry.QUARK_AI);
        assertEquals("登录后使用 AI", LoginConfigCmsModel.getInstance().findByAccount(account).title);
    }
}
