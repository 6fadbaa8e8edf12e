/*
 * Chooses the API host names. applyDomainConfig copies stored domains, or BaseConfig defaults,
 * into ApiDnsManager. It then hands each of the four domain kinds its candidate list from
 * GlobalConfig to a DomainChecker. isDomainConfigChanged compares the domain entries of the
 * current config with those of a new one, and the four index constants link each kind across
 * GlobalConfig keys, SPTools keys and checkers.
 */
package com.galvivo.global;

import com.galvivo.net.ApiDnsManager;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DomainChecker;
import com.galvivo.utils.SPTools;

import java.util.Arrays;
import java.util.List;

public class UrlConfigHelper {

    /**
     * Domain kind indices, used as DomainChecker ids and as getDomainByIndex arguments.
     */
    private static final int MSG_DOMAIN_DATA = 0;
    private static final int MSG_DOMAIN_STATISTIC = 1;
    private static final int MSG_DOMAIN_OTHER = 2;
    private static final int MSG_DOMAIN_RES = 3;

    public static void applyDomainConfig() {
        ApiDnsManager.dataDomain = getDomainByIndex(MSG_DOMAIN_DATA);
        ApiDnsManager.statisticDomain = getDomainByIndex(MSG_DOMAIN_STATISTIC);
        ApiDnsManager.otherDomain = getDomainByIndex(MSG_DOMAIN_OTHER);
        ApiDnsManager.resDomain = getDomainByIndex(MSG_DOMAIN_RES);
        // Without a config entry, each list falls back to the single BaseConfig domain of that
        // kind.
        List<String> data = GlobalConfig.getInstance().getList("config.domain.data", String.class, Arrays.asList(BaseConfig.dataDomain));
        List<String> statistic = GlobalConfig.getInstance().getList("config.domain.statistic", String.class, Arrays.asList(BaseConfig.statisticDomain));
        List<String> other = GlobalConfig.getInstance().getList("config.domain.other", String.class, Arrays.asList(BaseConfig.otherDomain));
        List<String> res = GlobalConfig.getInstance().getList("config.domain.res", String.class, Arrays.asList(BaseConfig.resDomain));

        new DomainChecker(data, MSG_DOMAIN_DATA).start();
        new DomainChecker(statistic, MSG_DOMAIN_STATISTIC).start();
        new DomainChecker(other, MSG_DOMAIN_OTHER).start();
        new DomainChecker(res, MSG_DOMAIN_RES).start();
    }

    public static boolean isDomainConfigChanged(GlobalConfigModel newConfig) {

        // An empty default is passed for each current value, and the four values are joined in a
        // fixed order before comparing.
        String value = (GlobalConfig.getInstance().getValue(
                "config.domain.data", "") + GlobalConfig.getInstance().getValue("config.domain.statistic", "")
                + GlobalConfig.getInstance().getValue("config.domain.other", "") + GlobalConfig.getInstance().getValue("config.domain.res", ""));

        // An absent key in newConfig adds the text "null" here, because Java string concatenation
        // renders null that way.
        String newValue = newConfig.getConfigValue("config.domain.data")
                + newConfig.getConfigValue("config.domain.statistic")
                + newConfig.getConfigValue("config.domain.other")
                + newConfig.getConfigValue("config.domain.res");
        return (newValue != null) && (!newValue.equals(value));
    }

    public static String getDomainByIndex(int domain) {
        // Any index outside 0 to 3 returns BaseConfig.dataDomain; for example, getDomainByIndex(7)
        // does.
        String domainStr = BaseConfig.dataDomain;
        switch (domain) {
            case MSG_DOMAIN_DATA:
                // Stored values use underscore keys, unlike the dotted GlobalConfig keys.
                domainStr = SPTools.getInstance().getString("config_domain_data", BaseConfig.dataDomain);
                break;
            case MSG_DOMAIN_STATISTIC:
                domainStr = SPTools.getInstance().getString("config_domain_statistic", BaseConfig.statisticDomain);
                break;
            case MSG_DOMAIN_OTHER:
                domainStr = SPTools.getInstance().getString("config_domain_other", BaseConfig.otherDomain);
                break;
            case MSG_DOMAIN_RES:
                domainStr = SPTools.getInstance().getString("config_domain_res", BaseConfig.resDomain);
                break;
        }
        return domainStr;
    }

}
