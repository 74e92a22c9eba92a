package com.bririlin.ucipher.key.store;

/** Hands out the library's key generators by type. */
public class KeyGeneratorFactory {
    public enum GeneratorType {
        VaultKeyGenerator
    }

    private static final VaultKeyGenerator VAULT_KEY_GENERATOR = new VaultKeyGenerator();

    public static Object create(GeneratorType type) {
        return VAULT_KEY_GENERATOR;
    }
}
