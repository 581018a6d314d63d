/*
 * Splits a fixed-layout QR hex string into named fields by character offset, and checks its status
 * against a comma-separated list. validateQrStatus gets the fields from parseFields, picks the
 * status that goes with the later of the two handle dates, and matches it against the list.
 * substringRange and substringFrom clip their offsets and accept negative ones counted from the
 * end, so short input yields short or empty fields instead of exceptions. formatWithSpaces splits
 * text into groups of four.
 */
package lorlelin;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Map;

/**
 * @描述 二维码内容解析
 */

public class QrCodeParser {

    public static final String TAG = "w";
    /**
     * 解析二维码状态
     *
     * @param qrCode
     */
    public static String validateQrStatus(String qrCode,String statusStr) {
        // Returns null if either argument is empty. Otherwise it returns "1" (status not listed),
        // "2" (listed) or "3" (parsing failed).
        if(!TextUtils.isEmpty(statusStr) && !TextUtils.isEmpty(qrCode)){
            //返回结果(1-二维码状态不在statusStr中;2-二维码状态在statusStr中;3-解析异常)
            String result = "1";
            try{
                Map<String, String> mapContent = parseFields(qrCode);
                String qrHandleDateStr = mapContent.get("QR_HANDLE_DATE");
                String localQrHandleDateStr = mapContent.get("LOCAL_QR_HANDLE_DATE");
                // Both dates are parsed as base-16 longs. With an 80-character QR the local date
                // slices to "", so parseLong throws and the result is "3".
                long qrHandleDate = Long.parseLong(qrHandleDateStr,16);
                long localQrHandleDate = Long.parseLong(localQrHandleDateStr,16);
                String qrStatus = "";
                // The local status wins only when the local date is strictly later; equal dates
                // use QR_STATUS. Example: QR date "0000000A" (10) and local "0000000B" (11) select
                // LOCAL_QR_STATUS.
                if (qrHandleDate < localQrHandleDate) {
                    qrStatus = mapContent.get("LOCAL_QR_STATUS");
                }else {
                    qrStatus = mapContent.get("QR_STATUS");
                }
                boolean isOut = false;
                // Each list item must equal the status ignoring case, with no trimming, so the
                // list "01, 02" does not match a status of "02".
                String[] statusArray = statusStr.split(",");
                for (String status : statusArray) {
                    if (qrStatus.equalsIgnoreCase(status)) {
                        isOut = true;
                        break;
                    }
                }
                if(isOut) {
                    result = "2";
                } else {
                    result = "1";
                }
            }catch (Exception e){
                e.printStackTrace();
                return "3";
            }
            return result;
        }
        return null;
    }

    /**
     * 解析二维码
     * @param qrCode
     * @return
     */
    public static Map<String, String> parseFields(String qrCode) {
        // Offsets are character positions in the hex text; the last field takes everything from
        // 334 onward. Fields past the end of shorter input come back "" through the clipping
        // helpers, and null input gives null values.
        final ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("ITP_USR_ID", substringRange(qrCode, 0, 8));//ITP用户ID
        map.put("QR_STATUS", substringRange(qrCode, 8, 10));//二维码状态
        map.put("LAST_STATION_CODE", substringRange(qrCode, 10, 14));//上次处理的站点编码
        map.put("QR_HANDLE_DATE", substringRange(qrCode, 14, 22));//上次处理的时间（二维码有效期终止time_stamp：GMT时间(天以下)）
        map.put("TIME_STAMP", substringRange(qrCode, 22, 30));//时间戳（GMT时间(天以下)）
        map.put("TICKET_LOGIC_NO", substringRange(qrCode, 30, 46));//交易商户逻辑卡ID
        map.put("TICKET_TYPE", substringRange(qrCode, 46, 50));//票卡类型
        map.put("TRANS_SEQ", substringRange(qrCode, 50, 58));//最近一次扣款操作交易序列号
        map.put("ISSUE_CHANNEL_CODE", substringRange(qrCode, 58, 60));//二维码发行渠道编号
        map.put("SIGN_CHANNEL_CODE", substringRange(qrCode, 60, 62));//二维码签名渠道编号
        map.put("SIGNATURE_TYPE", substringRange(qrCode, 62, 64));//签名方式
        map.put("ITP_SIGNATURE", substringRange(qrCode, 64, 80));//ITP签名
        map.put("LOCAL_QR_STATUS", substringRange(qrCode, 80, 82));//本地二码状态
        map.put("LOCAL_LAST_STATION_CODE", substringRange(qrCode, 82, 86));//本地上次处理站点编码
        map.put("LOCAL_QR_HANDLE_DATE", substringRange(qrCode, 86, 94));//本地上次处理时间（本地二维码有效期）
        map.put("LOCAL_TRANS_SEQ", substringRange(qrCode, 94, 102));//本地交易序列号（本地二维码交易序列号）
        map.put("LOCAL_GEN_TIME", substringRange(qrCode, 102, 110));//本地二维码生产时间
        map.put("LOCAL_TIME_STAMP", substringRange(qrCode, 110, 112));//本地时间戳：GMT时间(天以下)
        map.put("APP_RANDOM_NUMBER", substringRange(qrCode, 112, 124));//APP随机数
        map.put("APP_RANDOM_ALGORITHM", substringRange(qrCode, 124, 126));//随机数算法标识
        map.put("SIGNATURE_ALGORITHM", substringRange(qrCode, 126, 128));//签名算法标识
        map.put("USER_SIGNATURE", substringRange(qrCode, 128, 256));//用户签名
        map.put("USER_PUB_PK_LEN", substringRange(qrCode, 256, 258));//用户公钥证书长度
        map.put("PUB_KEY_IDX", substringRange(qrCode, 258, 260));//公钥索引
        map.put("USER_PK", substringRange(qrCode, 260, 324));//用户公钥
        map.put("Y_BIT", substringRange(qrCode, 324, 326));//Y比特
        map.put("USER_PUB_KEY_VALIDITY", substringRange(qrCode, 326, 334));//用户公钥证书有效期时间戳（不负责解析，原样保存即可）
        map.put("USER_PK_SIGN", substringFrom(qrCode, 334));//用户公钥签名
        map.toString();
        return map;
    }

    /**
     * 按四位一截取
     * @param str
     * @return
     */
    public static String formatWithSpaces(String str){
        // Groups of four joined by single spaces. "ABCDEFGHIJ" gives "ABCD EFGH IJ" and "ABCDEFGH"
        // gives "ABCD EFGH" with no trailing space; null or empty gives "".
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(str)){
            while (str.length() > 4){
                builder.append(str.substring(0,4));
                str = str.substring(4);
                if (!TextUtils.isEmpty(str)) {
                    builder.append(" ");
                }
            }
            if (!TextUtils.isEmpty(str)) {
                builder.append(str);
            }
        }
        return builder.toString();
    }

    /**
     * start起始开始的全部参数
     * @param str
     * @param start
     * @return
     */
    public static String substringFrom(String str, int start) {
        // A negative start counts from the end: "ABCDEF" with -2 gives "EF". A start past the end
        // gives "".
        if (str == null) {
            return null;
        }
        if (start < 0) {
            start = str.length() + start;
        }
        if (start < 0) {
            start = 0;
        }
        if (start > str.length()) {
            return "";
        }
        return str.substring(start);
    }

    /**
     * Both indexes may count back from the end, end is clipped to the length, and a reversed range
     * gives "". For "ABCDEF": (2,10) gives "CDEF", and (-3,-1) becomes (3,5), giving "DE".
     */
    public static String substringRange(String str, int start,int end) {
        if (str == null) {
            return null;
        }
        if (end < 0) {
            end = str.length() + end;
        }
        if (start < 0) {
            start = str.length() + start;
        }
        if (end > str.length()) {
            end = str.length();
        }
        if (start > end) {
            return "";
        }
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        return str.substring(start, end);
    }
}
