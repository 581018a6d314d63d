package com.midanor.dthybridlib.internal.bean;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Settings of the web page screens, one instance for the process. HybridConfigCreator fills it;
 * the screens, the bottom bar and the bridge's client read it.
 */
public final class HybridConfig {

    private static final HybridConfig INSTANCE = new HybridConfig();

    public String customUserAgent;
    public boolean debuggable;
    public String uploadSite;
    public String collectSite;
    public String evaluateSite;
    public String subscribeSite;
    public String newsSite;
    /**
     * Sites (host, port and path, without the scheme) whose pages get the refresh token appended.
     */
    public Set<String> uaaSites = Collections.emptySet();
    public Map<String, Integer> menuIcons = Collections.emptyMap();
    public boolean shareWeiBo = true;
    public boolean shareWeiXin = true;
    public boolean shareDD = true;
    public boolean shareAlipay = true;
    public String jssdkUrl;
    /**
     * Most services one user may subscribe to.
     */
    public int subscribeNum = 7;

    private HybridConfig() {
    }

    public static HybridConfig getInstance() {
        return INSTANCE;
    }

    public static HybridConfig getDefaultInstance() {
        return INSTANCE;
    }
}
