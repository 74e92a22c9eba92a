/*
 * Tests key derivation in the cipher library. One test runs a DeriveAuditor followed by a
 * DeriveSaveAuditor on a set of request params and checks the key and ciphertext it returns. It
 * then calls UCipherSDK with the same three ids, once before the save and once after. The other
 * test calls KeyDeriver.derive with an empty first id and expects a failed response with error
 * code 2.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;

import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSDK;
import com.bririlin.ucipher.encrypt.EncryptConstants;
import com.bririlin.ucipher.encrypt.EncryptParameterSpec;
import com.bririlin.ucipher.encrypt.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The cipher library: a derived vault key is saved, then found in the cache and used to encrypt. */
@RunWith(RobolectricTestRunner.class)
public class KeyDeriverTest {
    /**
     * Robolectric's application context, shared by every library call in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedKeyIsFoundInTheCacheAndEncryptsBothWays() throws Exception {
        try {
            // Before anything is saved, this call must throw UCipherException; if it returns,
            // fail() ends the test.
            UCipherSDK.getInstance().b(context, "vault-1", "quark_pwd", "LOCAL_FORM_ALIAS", "pw", false);
            fail("nothing is cached yet");
        } catch (UCipherException expected) {
        }

        // Thirty-two bytes is the length of a 256-bit AES key, matching the AES-256-GCM spec used
        // to decrypt below.
        byte[] vaultKey = new byte[32];
        Arrays.fill(vaultKey, (byte) 7);
        // The same three ids are used in the UCipherSDK calls before and after, so those calls
        // refer to the key saved here.
        DeriveRequestParams params = new DeriveRequestParams("vault-1", "quark_pwd", "LOCAL_FORM_ALIAS");
        params.setSalt("salt");
        params.setPassword("muk-secret");
        params.setCached(true);
        params.setVaultToken("vault-token");
        params.setKeyBytes(vaultKey);
        params.setPlainText("private key");
        params.setEncodedKey("sealed elsewhere");
        DeriveAuditor derive = new DeriveAuditor();
        // setNext links the save step after the derive step, so process runs both in turn.
        derive.setNext(new DeriveSaveAuditor());
        // A one-element array lets the lambda store the response, since a local captured by a
        // lambda must be effectively final.
        DeriveResponseParams[] result = new DeriveResponseParams[1];
        // The assertions read result[0] straight after process returns, so the response must be
        // delivered synchronously.
        derive.process(context, params, value -> result[0] = value);

        assertTrue(result[0].isSuccess());
        assertArrayEquals(vaultKey, result[0].getSecretKey().getEncoded());
        // The chain must have set cipherText and secretKey on params; decrypting them with the GCM
        // transformation and prefix must give the plain text back.
        assertEquals("private key", EncryptUtil.decrypt(params.getCipherText(), params.getSecretKey(),
                new EncryptParameterSpec(EncryptConstants.QK_AES_256_GCM_CIPHERTEXT_PREFIX,
                        EncryptConstants.AES_GCM_TRANSFORMATION)));

        // After the save, the call must return a value other than its input, and passing that
        // value to a with the same ids must give "pw" back.
        String cipher = UCipherSDK.e().b(context, "vault-1", "quark_pwd", "LOCAL_FORM_ALIAS", "pw", false);
        assertNotEquals("pw", cipher);
        assertEquals("pw", UCipherSDK.e().a(context, "vault-1", "quark_pwd", "LOCAL_FORM_ALIAS", cipher, false));
    }

    @Test
    public void missingParamsStopTheChainWithCode2() throws Exception {
        // An empty first id counts as missing, so the response must be a failure with error code
        // 2.
        DeriveResponseParams response = KeyDeriver.derive(context, "", "quark_pwd", "alias", true);
        assertFalse(response.isSuccess());
        assertEquals(2, response.getErrorCode());
    }
}
