package com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory;

import com.bririlin.qc.api.QcMimeType;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatQAItemDef {
    /**
     * The first two entries carry empty lists, so they name no supported key.
     */
    UnSupportQAItemFactory(CollectionsKt.<String>emptyList()),
    ErrorQAItemFactory(CollectionsKt.<String>emptyList()),
    RequestTextQAItemFactory(CollectionsKt.listOf(QcMimeType.TEXT.getType())),
    TimeTitleItemFactory(CollectionsKt.listOf("_timeTitle_")),
    TestChatMessageFactory(CollectionsKt.listOf("__test__")),
    FileCardSendChatQAItemFactory(CollectionsKt.listOf(QcMimeType.FILE.getType())),
    ImageCardSendChatMessageFactory(CollectionsKt.listOf(QcMimeType.IMAGE.getType())),
    MixedMediaCardSendChatMessageFactory(CollectionsKt.listOf(QcMimeType.MIXED.getType())),
    VideoCardSendChatMessageFactory(CollectionsKt.listOf(QcMimeType.VIDEO.getType())),
    SendingChatMessageFactory(CollectionsKt.listOf("_sending_")),
    AuditErrorMessageFactory(CollectionsKt.listOf("__AuditError__")),
    DSAnswerFactory(CollectionsKt.listOf("__DeepSearch__")),
    NormalAnswerFactory(CollectionsKt.listOf("__AnswerNormal__")),
    /**
     * Lists the same key as NormalAnswerFactory, so the key alone does not tell these two entries
     * apart.
     */
    DebugAnswerFactory(CollectionsKt.listOf("__AnswerNormal__"))
    ;

    /**
     * Built once from values() when the enum loads, so the order written here is the order callers
     * see.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ChatQAItemDef(List<String> supportMessageList) {
        this.supportMessageList = supportMessageList;
    }

    @NotNull
    private final List<String> supportMessageList;

    @NotNull
    public final List<String> getSupportMessageList() {
        return supportMessageList;
    }

    @NotNull
    public static EnumEntries<ChatQAItemDef> getEntries() {
        return $ENTRIES;
    }
}
