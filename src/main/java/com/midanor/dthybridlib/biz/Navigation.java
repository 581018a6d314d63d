/*
 * Every bridge method here first asks host(function) for the hosting HybridActivity and does
 * nothing more when it gets null. Otherwise it reads the JSON parameters, using defaults for
 * absent keys, applies them to the title bar and answers success at once. setMenu answers nothing
 * now: it stores the callback under Hybrid.CALLBACK_MENU for the activity to answer later.
 * setTransparent answers failure for a mode it cannot read.
 */
package com.midanor.dthybridlib.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.bean.MenuItemBean;
import com.midanor.dthybridlib.internal.bean.TransparentHeaderMode;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.utils.Hybrid;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's calls biz.navigation.*: the title bar.
 */
public class Navigation extends HybridModule {

    public Navigation(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * biz.navigation.setTitle {title}
     */
    public void setTitle(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            // An absent title reads as an empty string, which is still set.
            host.setHeadTitle(parse(params).optString("title"));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setRight {show, enable, href}: a text button whose tap runs href in the page.
     */
    public void setRight(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            JSONObject json = parse(params);
            // Absent show or enable default to true, so {href} alone gives a visible, tappable
            // button; an absent href becomes an empty string.
            host.setTextMenu(json.optString("href"), json.optBoolean("show", true), json.optBoolean("enable", true));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setMenu {groupId, title, items: [{id, text, icon}]}: a tap answers {id} here.
     */
    public void setMenu(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            JSONObject json = parse(params);
            JSONArray items = json.optJSONArray("items");
            // An absent or non-array items gives an empty menu; otherwise Gson maps each object's
            // id, text and icon onto a MenuItemBean.
            List<MenuItemBean> list = items == null ? new ArrayList<MenuItemBean>()
                    : new Gson().<List<MenuItemBean>>fromJson(items.toString(), new TypeToken<List<MenuItemBean>>() {
            }.getType());
            // There is no succeed call here; the stored callback is left for the activity to
            // answer when an item is tapped.
            host.putCallback(Hybrid.CALLBACK_MENU, function);
            host.setMenuGroup(json.optString("groupId"), json.optString("title"), list);
        }
    }

    /**
     * biz.navigation.setVisible {visible}
     */
    public void setVisible(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            // {} keeps the bar shown, since visible defaults to true.
            host.setHeaderVisible(parse(params).optBoolean("visible", true));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setColor {color}: "#RRGGBB" or "#AARRGGBB".
     */
    public void setColor(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.setHeaderBackgroundColor(parse(params).optString("color"));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setBackground {url}: a picture behind the title bar.
     */
    public void setBackground(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.setHeaderBackground(parse(params).optString("url"));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setTransparent {mode: NONE, TRANSPARENT or GRADIENT, progress 0-100}
     */
    public void setTransparent(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            JSONObject json = parse(params);
            TransparentHeaderMode mode;
            try {
                // The mode must match a constant exactly, case included: an absent mode means
                // NONE, while "gradient" throws and ends in failure with the bar unchanged.
                mode = TransparentHeaderMode.valueOf(json.optString("mode", "NONE"));
            } catch (IllegalArgumentException e) {
                fail(function, "unknown mode");
                return;
            }
            // An absent progress is 0.
            host.setHeaderTransparent(mode, json.optInt("progress"));
            succeed(function);
        }
    }

    /**
     * biz.navigation.setSegments {titles: [...], current}
     */
    public void setSegments(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            JSONObject json = parse(params);
            JSONArray titles = json.optJSONArray("titles");
            List<String> list = new ArrayList<>();
            // The null check in the loop condition turns absent titles into an empty list;
            // optString turns a non-string entry such as 2 into "2".
            for (int i = 0; titles != null && i < titles.length(); i++) {
                list.add(titles.optString(i));
            }
            // An absent current selects index 0.
            host.setSegmentedTitles(list, json.optInt("current"));
            succeed(function);
        }
    }
}
