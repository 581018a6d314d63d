/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key and IV
 * strings as raw bytes and carrying ciphertext as Base64 text. Any failure, including null
 * arguments, a bad key or IV length, or a wrong key on decrypt, is caught and returned as null.
 */
package lorlelin;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

  public static final String TAG = "z0";

  private static final String CHARSET_NAME = "UTF-8";
  private static final String KEY_ALGORITHM = "AES";
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

  /**
   * 数据包 AES解密<br />
   * 核心内容的加密: 1,AES解密
   *
   * @param code  Base64编码的密文
   * @param keys  AES密钥
   * @param ivStr CBC模式的向量
   * @return 解密后的明文, 出错时返回null
   */
  public static String decrypt(String code, String keys, String ivStr) {
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      // The key is used as its UTF-8 bytes, so it must come to 16, 24 or 32 bytes; for example a
      // 16-character ASCII key gives AES-128, while 15 characters makes init throw and the method
      // return null.
      byte[] raw = keys.getBytes(CHARSET_NAME);
      SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
      // The IV bytes come from the platform default charset and must total exactly 16, the AES
      // block size.
      IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

      byte[] result = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));
      return new String(result, CHARSET_NAME);

    } catch (Exception ex) {
      String message = "------------------\u6570\u636e\u5305\u89e3\u5bc6\u51fa\u9519------------------" + ex.toString();

      return null;
    }
  }


  /**
   * 数据包 AES加密<br />
   * 核心内容的加密: 1,AES加密<br />
   *
   * @param msg 明文
   * @param key AES密钥
   * @param iv  CBC模式的向量
   * @return Base64编码的密文, 出错时返回null
   */
  public static String encrypt(String msg, String key, String iv) {

    try {

      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      byte[] raw = key.getBytes(CHARSET_NAME);
      SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
      IvParameterSpec ivParam = new IvParameterSpec(iv.getBytes());
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
      byte[] encrypted = cipher.doFinal(msg.getBytes(CHARSET_NAME));

      // Base64.DEFAULT breaks the output into lines and ends it with a newline, which decode
      // accepts.
      return Base64.encodeToString(encrypted, Base64.DEFAULT);

    } catch (Exception ex) {
      String message = "------------------\u6570\u636e\u52a0\u5bc6\u51fa\u9519------------------" + ex.toString();
      return null;
    }
  }


}
