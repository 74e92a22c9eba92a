// Stand-in for the UC encryption SDK's methods (com.uc.encrypt): the ciphers a caller may ask for.
// No keys are held here (see EncryptHelper), so none of them encrypts anything.
package com.uc.encrypt;

public enum EncryptMethod {
    SECURE_AES128
}
