package com.icbc.bas.face.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 语言切换. The check's language setting: 0 Mandarin (simplified Chinese), 1 Cantonese
 * (traditional Chinese, Hong Kong), 2 English; the prompt sounds follow the same numbers.
 */
public class I18NUtils {

    private static final Locale[] LOCALES = {
            Locale.SIMPLIFIED_CHINESE, new Locale("zh", "HK"), Locale.ENGLISH
    };

    /**
     * Sets the context's resources to the language's locale; an unknown number leaves them as
     * they are.
     */
    public static void changeLanguage(int language, Context context) {
        if (language < 0 || language >= LOCALES.length) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(LOCALES[language]);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
