/*
 * Extends the base liveness settings with prompt switches and a language choice. These are read
 * from the JSON object the base constructor already parsed, and they are added to the intent after
 * the base extras.
 */
package com.icbc.bas.face.main;

import android.content.Intent;

import com.icbc.bas.face.base.BASFaceBaseConfig;

/**
 * Face配置类
 */
public class BASFaceConfig extends BASFaceBaseConfig{
    public static final String BAS_LIVE_TIPS_ENABLE = "tipsEnable";
    public static final String BAS_LIVE_FACETIPS_ENABLE = "faceTipsEnable";
    public static final String BAS_LIVE_LANGUAGE = "language";
    public static final int DEFAULT_TIPS_SWITCH = 1;
    public static final int DEFAULT_FACETIPS_SWITCH = 1;

    public static final int DEFAULT_LIVE_LANGUAGE = 0;

    private boolean mIsTipsEnable;
    private boolean mIsFaceTipsEnable;
    private int mLanguage;

    public BASFaceConfig(String lvConfig) {
        super(lvConfig);
        // mConfigObject is never null here, because the base constructor substitutes an empty
        // object for blank or malformed input. Both tip switches default to 1, so they are on
        // unless set to 0.
        mIsTipsEnable = mConfigObject.optInt(
                BAS_LIVE_TIPS_ENABLE, DEFAULT_TIPS_SWITCH) != 0;
        mIsFaceTipsEnable = mConfigObject.optInt(
                BAS_LIVE_FACETIPS_ENABLE, DEFAULT_FACETIPS_SWITCH) != 0;

        // The language defaults to 0 and is passed through without any range check.
        mLanguage =  mConfigObject.optInt(BAS_LIVE_LANGUAGE, DEFAULT_LIVE_LANGUAGE);
    }

    public boolean isFaceTipsEnable() {
        return mIsFaceTipsEnable;
    }

    public boolean isTipsEnable() {
        return mIsTipsEnable;
    }

    public int getLiveLangeuage(){
        return mLanguage;
    }
    @Override
    public Intent setupConfig(Intent intent) {
        super.setupConfig(intent);
        intent.putExtra(BAS_LIVE_TIPS_ENABLE, isTipsEnable());
        intent.putExtra(BAS_LIVE_FACETIPS_ENABLE, isFaceTipsEnable());
        intent.putExtra(BAS_LIVE_LANGUAGE, getLiveLangeuage());
        return intent;
    }
}
