/*
 * Process-wide holder for the SDK's init data and feature bean; the single instance is created on
 * the first getInstance through the holder class's static initialization. Both getters substitute
 * a new empty bean when nothing was set, so they never return null.
 */
package lorlelin;

import com.sdk.qrcode.entity.SdkInitDataBean;
import com.sdk.qrcode.entity.SdkInitFunBean;

public class SdkConfig {

    private SdkInitDataBean initData;
    private SdkInitFunBean initFunBean;

    private SdkConfig() {
    }

    public static class SingletonHolder {
        private static final SdkConfig INSTANCE = new SdkConfig();

        private SingletonHolder() {
        }

        public static SdkConfig getInstance() {
            return INSTANCE;
        }
    }

    public static SdkConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 初始化
     */
    public void setInitData(SdkInitDataBean initData) {
        this.initData = initData;
    }

    public SdkInitDataBean getInitData() {
        // A read before setInitData creates an empty bean, which a later setInitData replaces.
        if (initData == null) {
            initData = new SdkInitDataBean();
        }
        return initData;
    }

    /**
     * 初始化配置
     */
    public SdkInitFunBean getInitFunBean() {
        if (initFunBean == null) {
            initFunBean = new SdkInitFunBean();
        }
        return initFunBean;
    }

    public void setInitFunBean(SdkInitFunBean initFunBean) {
        this.initFunBean = initFunBean;
    }
}
