package com.midanor.dthybridlib.bottom;

import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dthybridlib.bottom.bean.Collection;

/**
 * Request bodies of the bottom bar's calls, made from the page shown.
 */
public class RequestParamUtil {

    /**
     * Collection types of the backend: "1" news (also any page that is no campaign), "6" campaign
     * pages.
     */
    private static final String TYPE_NEWS = "1";
    private static final String TYPE_ACTIVITY = "6";

    private RequestParamUtil() {
    }

    /**
     * The page as a collection entry; asking for it tells whether it is collected.
     */
    public static Collection getCollectionStatusParam(HybridInfo hybridInfo) {
        String type = hybridInfo.getType() == HybridInfo.Type.ACTIVITY ? TYPE_ACTIVITY : TYPE_NEWS;
        return new Collection(type, hybridInfo.getNewsOrSubjectId(), hybridInfo.getTitle(), hybridInfo.getUrl());
    }
}
