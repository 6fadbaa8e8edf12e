/*
 * Runs on its own thread once started. It builds a client with 5-second connect and read timeouts
 * and walks the list in order. It stops at the first address that returns any HTTP response,
 * whatever the status. The index picks both the ApiDnsManager field and the preference key. If no
 * address answers, nothing changes.
 */
package com.galvivo.utils;

import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.image.UnsafeOkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries the candidate addresses of one server role in order and takes the first that answers at
 * all: it becomes ApiDnsManager's domain of that role and is stored for the next start.
 */
public class DomainChecker extends Thread {
    /**
     * Position i is the preference key for role index i, matching the cases in apply.
     */
    private static final String[] KEYS = {"config_domain_data", "config_domain_statistic", "config_domain_other", "config_domain_res"};

    private final List<String> domains;
    private final int index;

    public DomainChecker(List<String> domains, int index) {
        this.domains = domains;
        this.index = index;
    }

    @Override
    public void run() {
        OkHttpClient client = UnsafeOkHttpClient.newBuilder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
        for (String domain : domains) {
            // Null or unparsable entries are skipped, and the next one is tried.
            HttpUrl url = domain == null ? null : HttpUrl.parse(domain);
            if (url == null) {
                continue;
            }
            // Try-with-resources closes the response; only the fact that the call completed
            // matters.
            try (Response ignored = client.newCall(new Request.Builder().url(url).build()).execute()) {
                apply(domain);
                return;
            } catch (Exception e) {
                // not reachable: try the next one
            }
        }
    }

    private void apply(String domain) {
        switch (index) {
            case 0:
                ApiDnsManager.dataDomain = domain;
                break;
            case 1:
                ApiDnsManager.statisticDomain = domain;
                break;
            case 2:
                ApiDnsManager.otherDomain = domain;
                break;
            case 3:
                ApiDnsManager.resDomain = domain;
                break;
            // An index outside 0 to 3 changes no field and stores nothing, so KEYS is never read
            // out of range.
            default:
                return;
        }
        SPTools.getInstance().putString(KEYS[index], domain);
    }
}
