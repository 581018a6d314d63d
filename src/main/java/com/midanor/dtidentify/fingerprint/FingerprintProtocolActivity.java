/*
 * Shows the fingerprint-unlock user agreement on a read-only screen. The overridden hooks supply
 * the layout, look up the back icon, title and body views, fill the title and body with constant
 * text, and make the back icon close the screen. Other screens open it through the static intent
 * factory. Nothing in this class reads or writes stored settings; it only displays text.
 */
package com.midanor.dtidentify.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.R;
import com.midanor.dtidentify.controller.IdentifyController;

public class FingerprintProtocolActivity extends BaseActivity {

    /**
     * These view references are filled by findView and stay null until it runs, so initView and
     * initListener depend on findView having run first.
     */
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvProtocol;
    private IdentifyController identifyController;

    /**
     * Builds an explicit intent for this screen with no extras. The caller starts it, as the
     * fingerprint settings screen does from its protocol link.
     */
    public static Intent sIntentForFingerprintProtocolActivity(Context context) {
        return new Intent(context, FingerprintProtocolActivity.class);
    }

    @Override
    protected int initLayout() {
        // The layout must contain the ids iv_left, tv_title and tv_finger_protocol. If one is
        // missing, findViewById returns null and the later setText or listener call fails.
        return R.layout.dtidentify_activity_fingerprint_protocol;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvProtocol = findViewById(R.id.tv_finger_protocol);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title and the agreement body are fixed literals, so changing the wording means
        // editing these constants.
        mTvTitle.setText("用户指纹密码协议");
        mTvProtocol.setText("一、总则\n" +
                "1、用户指纹密码协议（以下简称“本协议”）是示范信息服务中心（以下简称“示范" +
                "中心”）与用户（以下简称“您”）就示例通APP“指纹解锁”服务（以下简称“指纹服" +
                "务”）的使用所订立的合约。您通过网络页面点击开启“指纹密码”，即表示您同意接受本" +
                "协议的全部约定内容。\n" +
                "2、在接受本协议之前，请您仔细阅读本协议的全部内容。如果您不同意本协议的任意内" +
                "容，或者无法准确理解该条款的含义，请不要进行任何操作。\u2003\u2003\n" +
                "二、定义\n" +
                "1、示例通APP：由示范中心开发并运营的为用户提供本市政务服务、生活服务的" +
                "平台。\n" +
                "2、指纹解锁：指用户开通指纹解锁功能后，用户通过存在其手机或其他智能端设备中的指" +
                "纹验证即可登录示例通APP的服务。\n" +
                "三、双方权利义务\n" +
                "1、您的指纹特征由您录入指纹当时的载体（如手机或其他智能终端设备）及其系统保存，" +
                "示例通APP不会保存您的指纹特征。\n" +
                "2、您理解并同意，在您开通指纹服务前，您已经充分了解您的指纹验证通过后即可直接" +
                "登陆示例通APP。\n" +
                "3、您在开通指纹服务后，通过存在您手机或其他智能端设备中的指纹验证方式向示例通" +
                "APP发出的指令，将不可撤回或撤销，且成为示例通APP执行您登录或进行其他操作的唯一指" +
                "令；请您注意保管好手机或其他智能终端设备，避免他人在您的手机或其他智能终端设备中存" +
                "入其指纹使您遭受损失，如果因为您保管不善，导致您遭受上述损失全部由您自行承担，您" +
                "应当对示例通APP执行经由您的手机或其他智能终端设备，" +
                "并且通过指纹而向示例通APP发出的指令所产生的结果独立承担责任。\n" +
                "4、您理解并同意，对于您指纹特征的采集、识别、验证、比对等均由您使用的手机或其" +
                "他智能终端及其系统完成。如因部分型号的手机或智能终端在识别、比对和验证逻辑问题" +
                "（如将其他用途的指纹识别成解锁指纹），而给您造成损失的，请您与您使用的手机厂商" +
                "协商解决，示例通APP无须对此承担任何责任。\n" +
                "5、除本协议另有规定外，示例通APP应在技术上确保指纹解锁服务的有效、正常运行，" +
                "保证您的正常使用。\n" +
                "6、除本协议另有规定外，示例通APP在提前公告的情况下（公告方式包括但不限示例通APP" +
                "站内信、示例通门户网站），可以单方面终止向您提供指纹服务，并不承担任何赔偿责任。" +
                "示例通APP在终止提供指纹服务后，若发现您之前存在违法或违反本协议目的的使用行为，" +
                "示范中心仍可据此要求您承担相应赔偿责任并保留通过司法途径予以解决的权利。\n" +
                "四、协议修改\n" +
                "1、示范中心将有权随时修改本协议的有关条款，一旦相关内容发生变动，示范" +
                "中心将会通过示例通APP公告方式向您提示修改内容。\n" +
                "2、如果您不同意示范中心对本协议相关条款所做的修改，您应立即停止使用示例通A" +
                "PP提供的本项服务。如果您继续使用示例通APP提供的服务，则视为您接受并认可本协议" +
                "相关条款的修改。\n" +
                "五、争议的解决\n" +
                "双方在履行本协议的过程中，如发生争议，应协商解决。协商不成的，任何一方均可向" +
                "示范中心所地有管辖权的人民法院提起诉讼。\n" +
                "六、免责条款\n" +
                "您同意因下列原因导致示例通APP无法正常提供服务，示例通APP不承担责任：\n" +
                "1、示例通APP系统正常停机维护或升级；\n" +
                "2、因台风、地震、洪水、雷电或恐怖袭击等不可抗力原因；\n" +
                "3、因病毒、木马、恶意程序攻击、网络拥堵、系统不稳定、系统或设备故障、通讯" +
                "故障、电力故障、银行原因 、第三方服务瑕疵或政府行为等原因；\n" +
                "4、其他不可归因于示例通APP的原因。\n" +
                "尽管有前款约定，示例通APP将采取合理行动积极促使服务恢复正常。\n" +
                "七、协议的解释与生效\n" +
                "本协议自您在示例通APP客户端点击开启“指纹密码”时即开始生效。");
    }

    @Override
    protected void initListener() {
        // The back icon only finishes this activity, which returns to whichever screen started it.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new controller bound to this activity is built on every resume and replaces the one
        // from the previous resume.
        identifyController = new IdentifyController(this);
    }
}
