/*
 * Runs the form-data encryptor against a local HttpServer that answers the vault routes under
 * /api/v1/quark_pwd/ and holds the created account in memory. The server address goes into the
 * tongyi.server.url system property and a user id into process-safe preferences before the first
 * encrypt, which must create the account. Decrypt is then checked twice, the second time after two
 * local preference files are cleared. The property and user id are restored and the server stopped
 * in finally.
 */
package com.alrivik.feature.saveform.storage;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in account's saved password: the password box's encryptor (CloudFormDataStorageHandler)
 * encrypts it under the vault key that the cipher library derives over the network (a new account
 * is created on the vault server), and decrypts it again, also on a phone that has lost its local
 * keys (the vault key comes back from the server's copy).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFormDataStorageHandlerTest {

    @Test
    public void aPasswordIsKeptEncryptedUnderTheAccountsVaultKeyAndReadBack() throws Exception {
        // One-element array so the handler lambda can keep the account that user/create posts and
        // user/get later returns; null until then.
        JSONObject[] account = new JSONObject[1];
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/v1/quark_pwd/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            JSONObject answer = new JSONObject();
            try {
                // user/get answers with one code while no account is held and another once it is,
                // with the held account (or null) as data.
                if (path.endsWith("/user/get")) {
                    answer.put("code", account[0] == null ? 5000008 : 2000000).put("data", account[0]);
                } else if (path.endsWith("/muk_params/create")) {
                    answer.put("code", 2000000).put("data", new JSONObject().put("muk_secret", "muk-secret")
                            .put("muk_salt", "muk-salt").put("muk_cal_cnt", 2000));
                } else if (path.endsWith("/user/create")) {
                    // The request body itself becomes the held account, given a vault id in its
                    // default_vault, and that vault is sent back.
                    account[0] = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    account[0].getJSONObject("default_vault").put("vault_id", "vault-9");
                    answer.put("code", 2000000).put("data",
                            new JSONObject().put("default_vault", account[0].getJSONObject("default_vault")));
                }
            } catch (JSONException e) {
                // Wrapped because the handler may throw only IOException.
                throw new IOException(e);
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            // Every route, even an unmatched one, gets status 200 with the exact body length; an
            // unmatched path gets an empty JSON object.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        // The previous value is saved so finally can restore it, or clear it when there was none.
        String before = System.getProperty("tongyi.server.url");
        System.setProperty("tongyi.server.url", "http://localhost:" + server.getAddress().getPort());
        ProcessSafeSPUtil.putString("account_uid", "u-cipher-26");
        try {
            // The first encrypt has no account to use yet, so it must create one on the server, as
            // the null check below confirms.
            String stored = FormDataStorageManager.getInstance().getEncryptor().encrypt("hunter2");
            assertNotEquals("hunter2", stored);
            assertNotNull(account[0]);
            // The server keeps the private key sealed, not as a bare key.
            String encRsaPri = account[0].getJSONObject("rsa").getString("enc_rsa_pri");
            // The sealed private key must be non-empty and must not begin with the prefix checked
            // here.
            assertTrue(encRsaPri.length() > 0 && !encRsaPri.startsWith("MII"));
            assertEquals("hunter2", FormDataStorageManager.getInstance().getEncryptor().decrypt(stored));

            // Another phone: no local vault key or vault id; the key is opened from the server's copy.
            Context context = RuntimeEnvironment.getApplication();
            // commit is synchronous, so both files are empty before the decrypt below reads them;
            // stored is the same ciphertext as before.
            context.getSharedPreferences("ucipher_vault_keys", Context.MODE_PRIVATE).edit().clear().commit();
            context.getSharedPreferences("B2045FF6777A136A1E06C5A2402B7B1C", Context.MODE_PRIVATE).edit().clear().commit();
            assertEquals("hunter2", FormDataStorageManager.getInstance().getEncryptor().decrypt(stored));
        } finally {
            // Resets the user id to an empty string rather than removing the key.
            ProcessSafeSPUtil.putString("account_uid", "");
            if (before == null) {
                System.clearProperty("tongyi.server.url");
            } else {
                System.setProperty("tongyi.server.url", before);
            }
            // A delay of 0 stops the server at once, without waiting for exchanges still in
            // progress.
            server.stop(0);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or less, which at end of stream
     * is -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
