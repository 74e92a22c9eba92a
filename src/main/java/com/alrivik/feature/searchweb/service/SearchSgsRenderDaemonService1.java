/*
 * Separate service class the manager starts for the :sandboxed_privilege_process1 process.
 */
package com.alrivik.feature.searchweb.service;

public class SearchSgsRenderDaemonService1 extends SearchSgsDaemonService {
}
