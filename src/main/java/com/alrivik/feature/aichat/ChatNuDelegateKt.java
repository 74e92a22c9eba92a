/*
 * Holds one private JSON sample string: a data_id, a data_type and an items array whose single
 * entry has a pool of type/title/content records, a welcome_text object and a mid. Every scalar
 * value in it is a quoted string, numeric-looking ones included.
 */
package com.alrivik.feature.aichat;

import org.jetbrains.annotations.NotNull;

public final class ChatNuDelegateKt {
    @NotNull
    private static final String MOCK_JSON_DATA = " {\n  \"data_id\": \"61479\",\n  \"data_type\": \"1\",\n  \"items\": [\n    {\n      \"pool\": [\n        {\n          \"type\": \"布网1\",\n          \"title\": \"布网1\",\n          \"content\": \"布网1\"\n        },\n        {\n          \"type\": \"布网2\",\n          \"title\": \"布网2-1\",\n          \"content\": \"布网2-1\"\n        }\n      ],\n      \"welcome_text\": {\n        \"title\": \"我从NU\",\n        \"content\": \"我从布网来\"\n      },\n      \"mid\": \"1763021751\"\n    }\n  ]\n}";
}
