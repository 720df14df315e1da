/*
 * Stand-in for libmsaoaidsec.so, the native part of the MSA OAID SDK (vendor AAR, not served).
 * BaseApplication.initOaidSdk loads it with System.loadLibrary("msaoaidsec") before the SDK runs;
 * the Java stand-in (stubs/java/com/bun/miitmdid) needs nothing from it, so it exports nothing
 * but its version.
 */
int msaoaidsec_stub_version(void) {
    return 20211214;
}
