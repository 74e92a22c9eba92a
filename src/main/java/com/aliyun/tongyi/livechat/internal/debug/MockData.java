/*
 * Serves mock JSON strings for debug testing from one singleton. Four card getters look up a
 * stored card in MockCardStorage on every call. When no card is stored, they read a bundled
 * classpath resource as UTF-8 text. Six command getters return a string cached by a Kotlin lazy
 * delegate, whose initializer reads its own resource once. Every method first asks
 * InstrumentAPI.support whether $surgeonFlag handles its index string and, if it does, returns
 * that dispatch result instead. Read failures of any kind are swallowed, so callers get "{}"
 * rather than an exception.
 */
package com.aliyun.tongyi.livechat.internal.debug;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * Mock data loader for debug testing.
 *
 * Card getters:
 * 1. MockCardStorage: stored card data, if present
 * 2. Bundled JSON resources: fallback if no stored data exists
 *
 * Command payloads are loaded lazily from bundled JSON resources.
 * Any failure while reading yields an empty JSON object.
 */
public final class MockData {
    /**
     * Read by all sixteen methods before they do their own work. Each method passes a distinct
     * index string, "1" through "16", so a dispatch handler can tell which method was called.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Sole instance, created in the static initializer before the lazy delegates are built; the
     * private constructor keeps it unique.
     */
    @NotNull
    public static final MockData INSTANCE;

    private MockData() {
    }

    /**
     * Returns the stored "eleme_order_card" entry when MockCardStorage has one, otherwise the text
     * of mock_model_card_message.json, otherwise "{}". Nothing is cached here, so a card stored
     * later takes effect on the next call, and every miss re-reads the resource.
     */
    @NotNull
    public final String getElemeOrderCardJson() {
        ISurgeon surgeon = $surgeonFlag;
        // When support reports true the whole body is skipped. The dispatch receives this as its
        // only argument, and its result is cast to String, so any other type fails with
        // ClassCastException.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        MockCardStorage storage = MockCardStorage.INSTANCE;
        // A null result means no stored card. Any non-null string, including an empty one, is
        // returned as is and takes precedence over the bundled file.
        String cached = storage.readCard("eleme_order_card");
        if (cached != null) {
            return cached;
        }
        // Default result for every failure path: no class loader, no matching resource, or any
        // Throwable raised while opening, reading or closing.
        String json = "{}";
        try {
            ClassLoader loader = getClass().getClassLoader();
            // getClassLoader returns null for classes loaded by the bootstrap loader; that case
            // ends with "{}" instead of a NullPointerException.
            if (loader == null) {
                return json;
            }
            // Resolved from the class loader's root with no leading slash; a name that matches
            // nothing yields null rather than an exception.
            InputStream inputStream = loader.getResourceAsStream("mock_model_card_message.json");
            if (inputStream == null) {
                return json;
            }
            // Decodes as UTF-8 whatever the platform default is, buffering 8192 chars at a time.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                // readText consumes the reader to the end. An empty resource gives an empty
                // string, which is returned in place of "{}".
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                // Mirrors Kotlin's use: the reader is closed before the error is rethrown, and any
                // failure from close is attached as suppressed. The rethrow lands in the outer
                // catch, so the method still returns "{}".
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            // The success path closes the reader, and with it the stream, as well. Because json is
            // assigned only after this line, a failure from close here is caught below and
            // discards the text just read.
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Same lookup as getElemeOrderCardJson with storage key "sg_dx_order", fallback resource
     * mock_sg_dx_order_card.json and dispatch index "2".
     */
    @NotNull
    public final String getSgDxOrderJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        MockCardStorage storage = MockCardStorage.INSTANCE;
        // Storage is checked before any resource access, so a stored card is served even when the
        // class loader is null.
        String cached = storage.readCard("sg_dx_order");
        if (cached != null) {
            return cached;
        }
        String json = "{}";
        try {
            ClassLoader loader = getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_sg_dx_order_card.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Uses storage key "sg_dx_order_fulfill". On a miss it reads
     * mock_contract_mcp_card_message.json, whose name differs from the key, so renaming either one
     * means changing this method. Dispatch index is "3".
     */
    @NotNull
    public final String getSgDxOrderFulfillJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        MockCardStorage storage = MockCardStorage.INSTANCE;
        String cached = storage.readCard("sg_dx_order_fulfill");
        if (cached != null) {
            return cached;
        }
        String json = "{}";
        try {
            ClassLoader loader = getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_contract_mcp_card_message.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Uses storage key "eleme_address_card", fallback resource mock_address_card_message.json and
     * dispatch index "4"; read and close handling match the other card getters.
     */
    @NotNull
    public final String getElemeAddressCardJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        MockCardStorage storage = MockCardStorage.INSTANCE;
        String cached = storage.readCard("eleme_address_card");
        if (cached != null) {
            return cached;
        }
        String json = "{}";
        try {
            ClassLoader loader = getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_address_card_message.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Holders for the six command payloads. Each is built in the static initializer and runs its
     * loader only on the first getValue. Kotlin's default lazy is synchronized, so concurrent
     * first calls load once. The result, including a "{}" fallback after a failed read, is kept
     * for as long as the class stays loaded, and MockCardStorage is never consulted for these.
     */
    @NotNull
    private static final Lazy voiceAlipayJson$delegate;
    @NotNull
    private static final Lazy payConfirmJson$delegate;
    @NotNull
    private static final Lazy cardCloseJson$delegate;
    @NotNull
    private static final Lazy locationPermissionJson$delegate;
    @NotNull
    private static final Lazy connectionErrorJson$delegate;
    @NotNull
    private static final Lazy orderCancelJson$delegate;

    /**
     * Returns the cached voice payload. The first call runs loadVoiceAlipayJson through the
     * delegate; later calls return the same string without touching the resource.
     */
    @NotNull
    public final String getVoiceAlipayJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return (String) voiceAlipayJson$delegate.getValue();
    }

    /**
     * Same delegate pattern over payConfirmJson$delegate with dispatch index "6"; a dispatch that
     * takes over skips the delegate, leaving it unloaded.
     */
    @NotNull
    public final String getPayConfirmJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return (String) payConfirmJson$delegate.getValue();
    }

    /**
     * Returns cardCloseJson$delegate's value, loaded on first use, with dispatch index "7".
     */
    @NotNull
    public final String getCardCloseJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return (String) cardCloseJson$delegate.getValue();
    }

    /**
     * Returns locationPermissionJson$delegate's value, loaded on first use, with dispatch index
     * "8".
     */
    @NotNull
    public final String getLocationPermissionJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return (String) locationPermissionJson$delegate.getValue();
    }

    /**
     * Returns connectionErrorJson$delegate's value, loaded on first use, with dispatch index "9".
     */
    @NotNull
    public final String getConnectionErrorJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return (String) connectionErrorJson$delegate.getValue();
    }

    /**
     * Returns orderCancelJson$delegate's value, loaded on first use, with dispatch index "10".
     */
    @NotNull
    public final String getOrderCancelJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return (String) orderCancelJson$delegate.getValue();
    }

    /**
     * Initializer for voiceAlipayJson$delegate, reached through getVoiceAlipayJson. Because it is
     * static, its dispatch gets an empty argument array instead of an instance.
     */
    @NotNull
    private static final String loadVoiceAlipayJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        String json = "{}";
        try {
            // INSTANCE.getClass() is MockData.class, so this uses the same loader as the card
            // getters. INSTANCE is already set because the delegate runs only after class
            // initialization has finished.
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            // A missing mock_model_cmd_voice_alipay.json gives "{}", which the delegate then
            // keeps, so adding the file later does not change the value while the class stays
            // loaded.
            InputStream inputStream = loader.getResourceAsStream("mock_model_cmd_voice_alipay.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Initializer for payConfirmJson$delegate, reading mock_model_cmd_pay_confirm.json. Read and
     * close handling match the card getters, so any failure leaves "{}".
     */
    @NotNull
    private static final String loadPayConfirmJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[0]);
        }
        String json = "{}";
        try {
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_model_cmd_pay_confirm.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Initializer for cardCloseJson$delegate, reading mock_model_cmd_card_close.json with dispatch
     * index "13"; its result is computed once and cached.
     */
    @NotNull
    private static final String loadCardCloseJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[0]);
        }
        String json = "{}";
        try {
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_model_cmd_card_close.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Initializer for locationPermissionJson$delegate, reading
     * mock_model_cmd_request_location_permission.json with dispatch index "14"; its result is
     * computed once and cached.
     */
    @NotNull
    private static final String loadLocationPermissionJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[0]);
        }
        String json = "{}";
        try {
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_model_cmd_request_location_permission.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Initializer for connectionErrorJson$delegate, reading mock_client_connection_error.json with
     * dispatch index "15"; its result is computed once and cached.
     */
    @NotNull
    private static final String loadConnectionErrorJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[0]);
        }
        String json = "{}";
        try {
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_client_connection_error.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    /**
     * Initializer for orderCancelJson$delegate, reading mock_model_cmd_order_cancel.json with
     * dispatch index "16". An empty file is cached as an empty string, not "{}".
     */
    @NotNull
    private static final String loadOrderCancelJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[0]);
        }
        String json = "{}";
        try {
            ClassLoader loader = MockData.INSTANCE.getClass().getClassLoader();
            if (loader == null) {
                return json;
            }
            InputStream inputStream = loader.getResourceAsStream("mock_model_cmd_order_cancel.json");
            if (inputStream == null) {
                return json;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable readError) {
                CloseableKt.closeFinally(reader, readError);
                throw readError;
            }
            CloseableKt.closeFinally(reader, null);
            if (text != null) {
                json = text;
            }
        } catch (Throwable ignored) {
            // fall back to the empty JSON object
        }
        return json;
    }

    static {
        // Runs before any static field is assigned, so anything it triggers on this thread would
        // still see INSTANCE and the delegates as null.
        ReportUtil.addClassCallTime(1184984109);
        // Assigned before the delegates are built. Their lambdas read INSTANCE only when first
        // evaluated, by which point initialization is complete.
        INSTANCE = new MockData();
        // Each lazy wraps its loader without calling it, so loading the class reads no resource;
        // each file is opened on the first call to its matching getter.
        voiceAlipayJson$delegate = LazyKt.lazy(() -> loadVoiceAlipayJson());
        payConfirmJson$delegate = LazyKt.lazy(() -> loadPayConfirmJson());
        cardCloseJson$delegate = LazyKt.lazy(() -> loadCardCloseJson());
        locationPermissionJson$delegate = LazyKt.lazy(() -> loadLocationPermissionJson());
        connectionErrorJson$delegate = LazyKt.lazy(() -> loadConnectionErrorJson());
        orderCancelJson$delegate = LazyKt.lazy(() -> loadOrderCancelJson());
    }
}
