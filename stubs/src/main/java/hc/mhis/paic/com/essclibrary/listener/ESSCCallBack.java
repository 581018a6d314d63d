// Stand-in for the electronic social security card (ESSC) SDK's result listener: gets the SDK's
// JSON result (see EsscSDK).
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
