package com.obderen.component.common.api;

import com.obderen.component.common.rxhttp.exception.ApiException;
import com.obderen.gungunbook.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The current domain is ApiConfig.bookHost; the host list holds the book hosts of the host
 * setting (realm.json) in order. applyDomain moves bookHost to the next one, if there is one.
 */
public class DomainClient {

    private static final DomainClient INSTANCE = new DomainClient();

    private final List<String> hosts = new ArrayList<>();

    public static DomainClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setHosts(List<String> bookHosts) {
        hosts.clear();
        hosts.addAll(bookHosts);
    }

    public synchronized void applyDomain(ApiException e) {
        int next = hosts.indexOf(ApiConfig.bookHost) + 1;
        if (next > 0 && next < hosts.size()) {
            ApiConfig.bookHost = hosts.get(next);
        }
    }
}
