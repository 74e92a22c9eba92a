package com.bririlin.ucipher;

/** The host's transport cipher: request bodies are encrypted with it, "ec=1" responses decrypted. */
public interface ICipher {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
