/*
 * Separate service class the manager starts for the :sandboxed_privilege_process0 process.
 */
package com.alrivik.feature.searchweb.service;

public class SearchSgsRenderDaemonService0 extends SearchSgsDaemonService {
}
