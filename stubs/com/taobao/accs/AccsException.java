// Stand-in for the ACCS push channel SDK's AccsException (com.taobao.accs): a client that can't be
// set up or found.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
