package com.galvivo.download.m3u8;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class M3U8ProxyServer$1 implements X509TrustManager {
	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		// Delegates to the platform's default validation instead of accepting every chain.
		defaultTrustManager().checkClientTrusted(certs, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		defaultTrustManager().checkServerTrusted(certs, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns no accepted issuers, whatever the default manager holds.
		return new X509Certificate[0];
	}

	// Platform default trust manager that validates the certificate chains
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			// A fresh factory is built on every check, and no result is cached.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		// Reached only when the factory returns no X509 trust manager at all.
		throw new CertificateException("No default X509TrustManager");
	}
}
