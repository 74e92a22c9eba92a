// Stand-in for the mtop gateway SDK's EnvModeEnum (mtopsdk.mtop.domain): the gateway environment an
// instance talks to.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST_SANDBOX
}
